/*
 * Shows either help or about-us text in a fragment whose layout holds a title view and a content
 * view. Once the view exists, the shared Constants.fromHelp flag chooses the help text; otherwise
 * the layout's own text stays. setLanguage then swaps in the English strings when the stored
 * language is ENG.
 */
package com.ixnodex.poorworld.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnodex.poorworld.R;
import com.ixnodex.poorworld.Utils.Constants;

public class HelpFragment extends Fragment{

    /**
     * Bound in onViewCreated and null before that, so setLanguage must not run until the view
     * exists.
     */
    TextView help_title, help_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_help, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        help_title = view.findViewById(R.id.help_title);
        help_content = view.findViewById(R.id.help_content);
        // The flag is read when the view is created, so it must be set before this fragment is
        // shown.
        if (Constants.fromHelp){
            help_title.setText("Poor World - Օգնություն");
            help_content.setText(R.string.help_text_hy);
        }
        setLanguage();
    }

    public void setLanguage(){
        // When no LANG key is stored, the default never equals ENG, so the text set earlier stays.
        String lang = getActivity().getSharedPreferences(Constants.My_PREFERENCES, Context.MODE_PRIVATE).getString("LANG", "");

        if (lang.equals("ENG")){
            if (Constants.fromHelp){
                help_title.setText("Poor World - Help");
                help_content.setText(Constants.Eng_HELP_Text);
            }else {
                help_title.setText("Poor World - About us");
                help_content.setText(Constants.Eng_About_us_text);
            }
        }
    }
}
