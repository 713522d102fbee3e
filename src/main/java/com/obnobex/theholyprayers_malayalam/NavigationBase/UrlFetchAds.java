package com.obnobex.theholyprayers_malayalam.NavigationBase;

import android.os.AsyncTask;
import android.util.Log;

import com.obnobex.theholyprayers_malayalam.model.AdsModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the JSON array of app promotions; the result is an empty list on any error.
 */
public class UrlFetchAds extends AsyncTask<Void, Void, ArrayList<AdsModel>> {

    String adsURl = "https://images.example/_functions/Ads";

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ArrayList<AdsModel> doInBackground(Void... params) {
        ArrayList<AdsModel> adsList = new ArrayList<>();
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        try {
            URL url = new URL(adsURl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();
            StringBuffer buffer = new StringBuffer();
            if (inputStream == null) {
                return adsList;
            }
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line + "\n");
            }

            if (buffer.length() == 0) {
                return adsList;
            }
            String response = buffer.toString();
            JSONArray jarray = new JSONArray(response);

            for (int i = 0; i < jarray.length(); i++) {
                JSONObject jobj = jarray.getJSONObject(i);
                AdsModel adsModel = new AdsModel();
                adsModel.setIconUrl(jobj.optString("IconUrl", ""));
                adsModel.setAppName(jobj.optString("AppName", ""));
                adsModel.setAppDesc(jobj.optString("AppDesc", ""));
                adsModel.setAppLink(jobj.optString("AppLink", ""));
                adsModel.setRate(jobj.optString("Rate", ""));
                adsList.add(adsModel);
            }
        } catch (IOException | JSONException | RuntimeException e) {
            Log.e("UrlFetchAds", "Error ", e);
            adsList = new ArrayList<>();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("UrlFetchAds", "Error closing stream", e);
                }
            }
        }
        return adsList;
    }

    @Override
    protected void onPostExecute(ArrayList<AdsModel> result) {
        super.onPostExecute(result);
    }
}
