/*
 * Downloads a JSON object from a fixed endpoint inside an AsyncTask and flattens every
 * array-valued entry into one list of strings. doInBackground does all the work, and the pre- and
 * post-execute hooks only call the superclass. The result depends on the path taken. It is null
 * when no input stream is obtained or the body is empty. It is an empty list when the request or
 * the parse fails. Otherwise it holds the collected strings.
 */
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
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UrlFetchImageSets extends AsyncTask<Void, Void, ArrayList<String>> {

    String imageURl = "https://images.example/_functions/BackgroundImageSet";
    String resURLImage = "";

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        ArrayList<String> imageURLs = new ArrayList<>();
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        try {
            URL url = new URL(imageURl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            urlConnection.getContentLength();
            InputStream inputStream = urlConnection.getInputStream();
            StringBuffer buffer = new StringBuffer();
            if (inputStream == null) {
                return null;
            }
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line is re-terminated with a newline, which only adds whitespace inside the
                // JSON text.
                buffer.append(line + "\n");
            }

            if (buffer.length() == 0) {
                return null;
            }
            String response = buffer.toString();
            JSONObject jobj = new JSONObject(response);

            // Strings from all keys go into the one list, key by key in the iterator's order, so
            // which key a string came from is not kept.
            Iterator<String> keys = jobj.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    // A value that is not a JSON array fails this cast; the ClassCastException is
                    // caught below and that key adds nothing.
                    JSONArray arrayImage = (JSONArray) jobj.get(key);
                    if (arrayImage != null) {
                        for (int i = 0; i < arrayImage.length(); i++) {
                            imageURLs.add(arrayImage.getString(i));
                        }
                    }
                } catch (JSONException | ClassCastException e) {
                    // Entries that can't be read, or are not arrays, are skipped
                }
            }
        } catch (IOException | JSONException e) {
            // Failures caught here happen while reading or parsing, before the key loop adds
            // anything, so the method then returns an empty list rather than null.
            Log.e("UrlFetchImageSets", "Error ", e);
        } finally {
            // The finally block also runs on the early null returns, so the connection is released
            // on every path.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("UrlFetchImageSets", "Error closing stream", e);
                }
            }
        }
        return imageURLs;
    }

    private String getCurrentDayofWeek() {
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE");
        return simpleDateformat.format(new Date());
    }

    @Override
    protected void onPostExecute(ArrayList<String> result) {
        super.onPostExecute(result);
    }
}
