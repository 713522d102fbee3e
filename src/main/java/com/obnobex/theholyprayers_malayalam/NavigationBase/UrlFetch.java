package com.obnobex.theholyprayers_malayalam.NavigationBase;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the JSON object of image URL arrays keyed by weekday name and returns one random URL of
 * today's array, or "" when there is none.
 */
public class UrlFetch extends AsyncTask<Void, Void, String> {

    /**
     * Per-instance fields, so each AsyncTask run starts with resURLImage as "".
     */
    String imageURl = "https://images.example/_functions/BackgroundImageSet";
    String resURLImage = "";

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            String response = fetch(imageURl);
            // An empty body returns "" before parsing, since new JSONObject("") would throw.
            if (response.length() == 0) {
                return resURLImage;
            }
            JSONObject jobj = new JSONObject(response);

            // A missing day or a value that is not an array gives null here, so "" is returned.
            JSONArray arrayImage = jobj.optJSONArray(getCurrentDayofWeek());
            // An empty array is skipped because nextInt(0) would throw.
            if (arrayImage != null && arrayImage.length() > 0) {
                // The index runs from 0 to length - 1. For example, 4 URLs give an index of 0 to
                // 3.
                resURLImage = arrayImage.getString(new Random().nextInt(arrayImage.length()));
            }
        } catch (IOException | JSONException | RuntimeException e) {
            Log.e("UrlFetch", "Error ", e);
            // Resetting keeps the contract that any failure returns "", so callers only test for
            // empty.
            resURLImage = "";
        }
        return resURLImage;
    }

    /**
     * GETs the address and returns its body, lines joined with "\n"; UrlFetchAds reads through it
     * too.
     */
    static String fetch(String address) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(address).openConnection();
        try {
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            StringBuilder buffer = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Every line, the last one included, gets a "\n". A one-line body "{}" comes
                    // back as "{}\n".
                    buffer.append(line).append("\n");
                }
            }
            return buffer.toString();
        } finally {
            // Runs even when reading throws, so the connection is always released.
            urlConnection.disconnect();
        }
    }

    /**
     * English weekday name such as "Monday", matching the keys of the image set.
     */
    private String getCurrentDayofWeek() {
        // Locale.ENGLISH keeps names such as "Monday" whatever the device language. The day
        // follows the device's default time zone.
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        return simpleDateformat.format(new Date());
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
