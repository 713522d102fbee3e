package com.obnobex.theholyprayers_malayalam;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.obnobex.theholyprayers_malayalam.AppUtils.VerseModel;
import com.obnobex.theholyprayers_malayalam.AppUtils.VerseUtils;
import com.obnobex.theholyprayers_malayalam.NavigationBase.MainActivity;
import com.obnobex.theholyprayers_malayalam.NavigationBase.UrlFetch;
import com.obnobex.theholyprayers_malayalam.NavigationBase.UrlFetchAds;
import com.obnobex.theholyprayers_malayalam.NavigationBase.UrlFetchImageSets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.server.ContentServer;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Remote content through the stand-in server (stubs/server): image set, ads, today's verse. */
@RunWith(RobolectricTestRunner.class)
public class RemoteContentTest {

    /** The data file's served lines (without '#' notes). */
    private static List<String> served(String file) throws Exception {
        List<String> out = new ArrayList<>();
        for (String l : Files.readAllLines(Paths.get("stubs/server/data", file)))
            if (!l.trim().isEmpty() && !l.startsWith("#")) out.add(l);
        return out;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    private static void select(MainActivity main, int id) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.navigation)).getMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    /** Records callbacks, each as the verse or "error", or "off main" when not on the main thread. */
    static class Calls extends CopyOnWriteArrayList<Object> implements VerseUtils.VerseCallback {
        public void onComplete(VerseModel v) { add(Looper.myLooper() == Looper.getMainLooper() ? v : "off main"); }
        public void onError() { add(Looper.myLooper() == Looper.getMainLooper() ? "error" : "off main"); }
    }

    private static Calls verseCalls() throws InterruptedException {
        Calls calls = new Calls();
        VerseUtils.getTodaysVerseFromServer(calls);
        waitFor(() -> !calls.isEmpty());
        Thread.sleep(100); // a second callback would be posted right after the first
        ShadowLooper.idleMainLooper();
        return calls;
    }

    @Test
    public void urlFetchGivesOneOfTodaysImagesAndVerseScreenShowsIt() throws Exception {
        ContentServer.start();
        String url = new UrlFetch().execute().get(10, SECONDS);
        JSONArray today = new JSONObject(String.join("\n", served("BackgroundImageSet.json")))
                .getJSONArray(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date()));
        List<String> todays = new ArrayList<>();
        for (int i = 0; i < today.length(); i++) todays.add(today.getString(i));
        assertTrue(url, todays.contains(url));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(main, R.id.drawer_item_3);
        ImageView bg = main.findViewById(R.id.imgVwBG);
        waitFor(() -> bg.getDrawable() != null);
        assertTrue(MainActivity.resImagUrl, todays.contains(MainActivity.resImagUrl));
    }

    @Test
    public void adsFillMainActivityAndSettingsShowsOneAdWithItsLink() throws Exception {
        ContentServer.start();
        MainActivity.adsArray = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> MainActivity.adsArray != null);
        JSONArray ads = new JSONArray(String.join("\n", served("Ads.json")));
        assertEquals(ads.length(), MainActivity.adsArray.size());
        select(main, R.id.drawer_item_5);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rellayAds).getVisibility());
        String name = ((TextView) main.findViewById(R.id.txtvwAppName)).getText().toString();
        JSONObject ad = null;
        for (int i = 0; i < ads.length(); i++) if (ads.getJSONObject(i).getString("AppName").equals(name)) ad = ads.getJSONObject(i);
        assertTrue(name, ad != null);
        assertEquals(ad.getString("AppDesc"), ((TextView) main.findViewById(R.id.txtvwAppDesc)).getText().toString());
        assertEquals(ad.getString("Rate"), ((TextView) main.findViewById(R.id.btnRate)).getText().toString());
        for (int id : new int[]{R.id.btnInstall, R.id.rellayAds}) {
            main.findViewById(id).performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(ad.getString("AppLink"), open.getDataString());
        }
        waitFor(() -> ((ImageView) main.findViewById(R.id.imgvwAppIcon)).getDrawable() != null);
    }

    @Test
    public void imageSetsAreFlattenedAndNonArrayValuesSkipped() throws Exception {
        ContentServer.start();
        List<String> urls = new UrlFetchImageSets().execute().get(10, SECONDS);
        JSONObject set = new JSONObject(String.join("\n", served("BackgroundImageSet.json")));
        List<String> expected = new ArrayList<>();
        int arrays = 0;
        for (Iterator<String> k = set.keys(); k.hasNext(); ) {
            Object v = set.get(k.next());
            if (!(v instanceof JSONArray)) continue;
            arrays++;
            for (int i = 0; i < ((JSONArray) v).length(); i++) expected.add(((JSONArray) v).getString(i));
        }
        assertTrue(arrays < set.length()); // the data holds a value that is not an array too
        Collections.sort(urls);
        Collections.sort(expected);
        assertEquals(expected, urls);
    }

    @Test
    public void todaysVerseArrivesOnceOnMainThread() throws Exception {
        ContentServer.start();
        Calls calls = verseCalls();
        assertEquals(1, calls.size());
        List<String> verses = served("verses.jsonl");
        JSONObject day = new JSONObject(verses.get(LocalDate.now().getDayOfYear() % verses.size()));
        VerseModel v = (VerseModel) calls.get(0);
        assertEquals(day.getString("MalayalamVerse"), v.getContentText());
        assertEquals(day.getString("MalayalamBookName"), v.getBookName());
        assertEquals(day.getString("ImageUrl"), v.getImgUrl());
        assertEquals(day.getString("TextColor"), v.getContentColor());
    }

    @Test
    public void non200OrServerDownGivesErrorEmptyResultsAndNoAdRow() throws Exception {
        ContentServer.start();
        ContentServer.setVerseStatus(500);
        try {
            assertEquals(Collections.singletonList("error"), verseCalls());
        } finally {
            ContentServer.setVerseStatus(200);
        }
        ContentServer.stop();
        try {
            assertEquals(Collections.singletonList("error"), verseCalls());
            assertEquals("", new UrlFetch().execute().get(10, SECONDS));
            assertTrue(new UrlFetchAds().execute().get(10, SECONDS).isEmpty());
            assertTrue(new UrlFetchImageSets().execute().get(10, SECONDS).isEmpty());

            MainActivity.adsArray = null;
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> MainActivity.adsArray != null);
            select(main, R.id.drawer_item_5);
            assertEquals(View.GONE, main.findViewById(R.id.rellayAds).getVisibility());
        } finally {
            ContentServer.start();
        }
    }
}
