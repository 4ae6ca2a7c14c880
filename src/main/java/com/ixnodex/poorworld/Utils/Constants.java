/*
 * Holds app-wide settings, endpoint addresses and English UI strings as mutable static fields
 * shared across the app.
 */
package com.ixnodex.poorworld.Utils;

public class Constants {

    public static String APP_NAME = "Poor World";
    public static String My_PREFERENCES = "My_PREFERENCES";

    /**
     * A system property named BASE_URL overrides the default. The endpoint addresses below are
     * built from it once, when the class loads, so changing BASE_URL later leaves them unchanged.
     */
    public static String BASE_URL = System.getProperty("BASE_URL", "http://pins-service.example");
    public static String PINS_URL = BASE_URL + "/viewpoors.php";
    public static String ADD_PINS_URL = BASE_URL + "/addpoors.php";
    public static String GET_VERSIONS_URL = BASE_URL + "/getversion.php";

    /**
     * Read by HelpFragment when its view is created: true shows help text, false keeps the
     * about-us text.
     */
    public static boolean fromHelp = false;

    public static String APP_VERSION = "";

    public static String Eng_ADD = "Add Poor";
    public static String Eng_MAP = "Map";
    public static String Eng_About = "About us";
    public static String Eng_Help = "Help";

    public static String Eng_ADD_POOR_PEOPLE = "Add poor people";
    public static String Eng_Name = "Name";
    public static String Eng_About_Him = "About Him";
    public static String Eng_Cancel = "Cancel";
    public static String Eng_Address = "Address";
    public static String Eng_Added = "Added";

    /**
     * Used by HelpFragment when the stored language is ENG.
     */
    public static String Eng_HELP_Text = "With move map you can see poor peoples direction on the map. When you touch on markers you will go page where you can see the poor people data (About, Address, Name, Photo, direction). If you want add poor people touch on Add poor button.";
    public static String Eng_About_us_text = "The app for find and add poor people in the world. User can see all about that poor people(address, location on map, image, name and about them). And i think app will have users who will want help them.";

}
