package com.obnobex.theholyprayers_malayalam.NavigationBase;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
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

    String imageURl = "https://images.example/_functions/BackgroundImageSet";
    String resURLImage = "";

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        try {
            URL url = new URL(imageURl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();
            StringBuffer buffer = new StringBuffer();
            if (inputStream == null) {
                return resURLImage;
            }
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line + "\n");
            }

            if (buffer.length() == 0) {
                return resURLImage;
            }
            String response = buffer.toString();
            JSONObject jobj = new JSONObject(response);

            // A missing day or a value that is not an array gives null here, so "" is returned.
            JSONArray arrayImage = jobj.optJSONArray(getCurrentDayofWeek());
            if (arrayImage != null && arrayImage.length() > 0) {
                resURLImage = arrayImage.getString(new Random().nextInt(arrayImage.length()));
            }
        } catch (IOException | JSONException | RuntimeException e) {
            Log.e("UrlFetch", "Error ", e);
            resURLImage = "";
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("UrlFetch", "Error closing stream", e);
                }
            }
        }
        return resURLImage;
    }

    /**
     * English weekday name such as "Monday", matching the keys of the image set.
     */
    private String getCurrentDayofWeek() {
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        return simpleDateformat.format(new Date());
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
