/*
 * Runs on the AsyncTask background thread: it downloads the promotions endpoint through
 * UrlFetch.fetch and maps each object of the top-level JSON array to an AdsModel. Any failure
 * yields an empty list rather than null, so callers can iterate the result without a check.
 */
package com.obnobex.theholyprayers_malayalam.NavigationBase;

import android.os.AsyncTask;
import android.util.Log;

import com.obnobex.theholyprayers_malayalam.model.AdsModel;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the JSON array of app promotions; the result is an empty list on any error.
 */
public class UrlFetchAds extends AsyncTask<Void, Void, ArrayList<AdsModel>> {

    /**
     * The body at this address must be a JSON array. An object at the top level throws
     * JSONException and ends in an empty list.
     */
    String adsURl = "https://images.example/_functions/Ads";

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ArrayList<AdsModel> doInBackground(Void... params) {
        ArrayList<AdsModel> adsList = new ArrayList<>();
        try {
            String response = UrlFetch.fetch(adsURl);
            // An empty body returns the empty list before parsing, since parsing it would throw.
            if (response.length() == 0) {
                return adsList;
            }
            JSONArray jarray = new JSONArray(response);

            for (int i = 0; i < jarray.length(); i++) {
                // getJSONObject throws for an element that is not an object, and that discards the
                // whole list.
                JSONObject jobj = jarray.getJSONObject(i);
                AdsModel adsModel = new AdsModel();
                // A missing key gives "", so every field is set even for sparse entries.
                adsModel.setIconUrl(jobj.optString("IconUrl", ""));
                adsModel.setAppName(jobj.optString("AppName", ""));
                adsModel.setAppDesc(jobj.optString("AppDesc", ""));
                adsModel.setAppLink(jobj.optString("AppLink", ""));
                adsModel.setRate(jobj.optString("Rate", ""));
                adsList.add(adsModel);
            }
        } catch (IOException | JSONException | RuntimeException e) {
            Log.e("UrlFetchAds", "Error ", e);
            // The list is replaced, not kept, so entries parsed before the failure are dropped. An
            // error on the third element returns none of the first two.
            adsList = new ArrayList<>();
        }
        return adsList;
    }

    @Override
    protected void onPostExecute(ArrayList<AdsModel> result) {
        super.onPostExecute(result);
    }
}
