/*
 * Fetches today's verse with an HTTP GET on a background thread, reads the whole response body,
 * parses it as a JSON object and copies four of its fields into a VerseModel. The result or the
 * failure is handed back through VerseCallback by posting to the main looper, so callers can touch
 * views directly inside the callback.
 */
package com.obnobex.theholyprayers_malayalam.AppUtils;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class VerseUtils {

        /**
         * Runs the request on a new single-thread executor, whose thread ends with the request, and
         * always delivers exactly one callback, onComplete or onError, on the main thread.
         */
        public static void getTodaysVerseFromServer(VerseCallback callback) {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                try {
                    URL url = new URL("https://verses.example/app/api/GetTodaysVerse");
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.connect();

                    int responseCode = urlConnection.getResponseCode();

                    // Any status other than 200, including other 2xx codes, skips parsing and
                    // falls through to the onError post below.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = urlConnection.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder buffer = new StringBuilder();
                        String line;
                        // readLine strips line breaks, so the lines are joined without separators;
                        // JSON needs no newlines between its tokens.
                        while ((line = bufferedReader.readLine()) != null) {
                            buffer.append(line);
                        }
                        bufferedReader.close();
                        // A body that is not a JSON object throws here and is reported as onError
                        // through the catch below.
                        JSONObject jsonObject = new JSONObject(buffer.toString());
                        // Extract data from JSON
                        String imageUrl = jsonObject.optString("ImageUrl");
                        // optString returns an empty string for a missing key, so absent fields
                        // give a VerseModel with empty values rather than an error.
                        String malayalamVerse = jsonObject.optString("MalayalamVerse");
                        String malayalamBookName = jsonObject.optString("MalayalamBookName");
                        String textColor = jsonObject.optString("TextColor");

                        // Create VerseModel object with the extracted data
                        VerseModel verse = new VerseModel(imageUrl, malayalamVerse, malayalamBookName, textColor);

                        // Post the result to the main thread
                        new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(verse));
                        // Returning here stops the onError post below from also firing after a
                        // success.
                        return;
                    }
                    new Handler(Looper.getMainLooper()).post(callback::onError);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Handle the error and post it to the main thread
                    new Handler(Looper.getMainLooper()).post(callback::onError);
                }
            });
            // shutdown does not wait: the already-queued task still runs to completion, and then
            // the executor's thread ends.
            executor.shutdown();
        }

        public interface VerseCallback {
            void onComplete(VerseModel verse);
            void onError();
        }
    }
