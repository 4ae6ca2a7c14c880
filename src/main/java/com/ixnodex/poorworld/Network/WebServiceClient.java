/*
 * Talks to the pins web service through one shared RestTemplate. getPins and getVersion post a
 * fixed body and turn the JSON reply into model objects with Gson. addPins posts a form that
 * describes a new pin. Every call first runs initRestTemplate. Once addPins has set the custom
 * error handler on the shared template, error replies in all three calls arrive as a
 * CustomException that carries the server's body.
 */
package com.ixnodex.poorworld.Network;

import android.os.StrictMode;
import android.util.Log;

import com.ixnodex.poorworld.Models.GetPins;
import com.ixnodex.poorworld.Models.GetVersions;
import com.ixnodex.poorworld.Utils.Constants;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.ResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

public class WebServiceClient {

    /**
     * Created lazily and kept for the life of the process, so an error handler set on it stays in
     * force for every later request.
     */
    private static RestTemplate restTemplate;

    public static GetPins getPins(){
        initRestTemplate();
        GetPins getPins;

        // The body is the literal text parameters with empty headers, so the request sends no
        // filter.
        HttpEntity<String> entity = new HttpEntity<>("parameters", new HttpHeaders());

        try {
            HttpEntity<String> responseData = restTemplate.exchange(Constants.PINS_URL, HttpMethod.POST, entity, String.class);

            Log.d("CITY JSON Client", responseData.getBody());
            Gson gson = new Gson();
            // Gson maps the JSON key poors to the field of the same name. Malformed JSON throws,
            // lands in the catch and gives null.
            getPins = gson.fromJson(responseData.getBody(), GetPins.class);
        }catch (Exception e){
            // The custom error handler carries the server's response body in the cause; any other
            // failure gives no pins
            getPins = null;
            // RestTemplate wraps an IOException thrown by the error handler, so the
            // CustomException shows up as the cause. This happens only after addPins has installed
            // that handler.
            if (e.getCause() instanceof CustomException) {
                CustomException customException = (CustomException) e.getCause();
                String body = customException.getBody();
                Gson gson = new Gson();
                getPins = gson.fromJson(body, GetPins.class);
            }
            Log.v("Error getCurrentOrder", e.getMessage());
        }

        return getPins;
    }

    /**
     * Follows the same flow as getPins against the version endpoint. It returns null on failure,
     * or the parsed error body when the custom handler is set.
     */
    public static GetVersions getVersion(){
        initRestTemplate();
        GetVersions getVersions;

        HttpEntity<String> entity = new HttpEntity<>("parameters", new HttpHeaders());

        try {
            HttpEntity<String> responseData = restTemplate.exchange(Constants.GET_VERSIONS_URL, HttpMethod.POST, entity, String.class);

            Log.d("CITY JSON Client", responseData.getBody());
            Gson gson = new Gson();
            getVersions = gson.fromJson(responseData.getBody(), GetVersions.class);
        }catch (Exception e){
            getVersions = null;
            if (e.getCause() instanceof CustomException) {
                CustomException customException = (CustomException) e.getCause();
                String body = customException.getBody();
                Gson gson = new Gson();
                getVersions = gson.fromJson(body, GetVersions.class);
            }
            Log.v("Error getCurrentOrder", e.getMessage());
        }

        return getVersions;
    }

    public static boolean addPins(String name, String about, double latitude, double longitude, String photoPath, String address){
        initRestTemplate();
        boolean isadded = false;

        // Stamps the pin with the device clock in its default time zone, in 24-hour time, to the
        // second.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = df.format(Calendar.getInstance().getTime());

        MultiValueMap<String, String> formData = new LinkedMultiValueMap<String, String>();
        formData.add("name", name);
        formData.add("address", address);
        // String.valueOf gives Java's decimal text, so 40.5 is sent as 40.5 but 0.0001 is sent as
        // 1.0E-4.
        formData.add("longitude", String.valueOf(longitude));
        formData.add("latitude", String.valueOf(latitude));
        formData.add("link", "");
        formData.add("description", about);
        formData.add("date", date);

        HttpEntity<Object> entity = new HttpEntity<>(formData, new HttpHeaders());

        // Set on the shared template, so it also applies to all later getPins and getVersion
        // calls.
        restTemplate.setErrorHandler(new CustomResponseErrorHandler());

        try {
            ResponseEntity<String> response = restTemplate.exchange(Constants.ADD_PINS_URL, HttpMethod.POST, entity, String.class);

            Log.d("CITY JSON Client", response.getBody());
            // Reached only when no exception escaped; an error status becomes an exception in the
            // handler and leaves false.
            isadded = true;
        }catch (Exception e){
            Log.v("Error getCurrentOrder", e.getMessage());
        }

        return isadded;
    }

    public static class CustomResponseErrorHandler
            implements ResponseErrorHandler {
        private ResponseErrorHandler errorHandler = new     DefaultResponseErrorHandler();

        /**
         * Keeps the default rule, so only 4xx and 5xx statuses reach handleError.
         */
        public boolean hasError(ClientHttpResponse response)
                throws IOException {

            return errorHandler.hasError(response);

        }

        public void handleError(ClientHttpResponse response) throws IOException {

            // Reads the whole error body in the platform charset and joins lines without
            // separators, so a two-line reply a and b becomes ab.
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getBody()));
            StringBuilder responseBody = new StringBuilder();
            String line = null;
            while((line = reader.readLine()) != null){
                responseBody.append(line);
            }

            CustomException customException = new CustomException();
            customException.setBody(responseBody.toString());
            throw customException;
        }
    }

    /**
     * Extends IOException so handleError can throw it within its declared signature. body stays
     * empty until setBody is called.
     */
    public static class CustomException extends IOException{

        private String body = "";

        public CustomException(){
            super();
        }

        public CustomException(String message){
            super(message);
        }

        public CustomException(String message, Throwable cause){
            super(message, cause);
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }

    /**
     * The thread policy is reset on every call, but the template and its extra string converter
     * are built only on the first call.
     */
    public static void initRestTemplate(){
        // Allow network calls on the calling thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        if (restTemplate == null) {
            restTemplate = new RestTemplate(true);
            restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        }
    }
}
