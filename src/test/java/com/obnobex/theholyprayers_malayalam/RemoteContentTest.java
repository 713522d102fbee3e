/*
 * Checks, under Robolectric, how the app loads remote content from ContentServer: today's
 * background image URL, the flattened list of all image sets, the ad list shown in Settings, and
 * today's verse. Expected values are read from the server's data files through served, so the
 * assertions follow whatever those files hold. Background tasks are awaited with get(10, SECONDS),
 * and main-thread work is driven by idling the looper in waitFor and select. Tests that stop the
 * server restart it in a finally block so that later tests find it running.
 */
package com.obnobex.theholyprayers_malayalam;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.obnobex.theholyprayers_malayalam.AppUtils.VerseModel;
import com.obnobex.theholyprayers_malayalam.AppUtils.VerseUtils;
import com.obnobex.theholyprayers_malayalam.JapangalMalayalam.MalayalamJapangalListFragment;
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
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import stubs.server.ContentServer;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Remote content through the stand-in server (stubs/server): image set, ads, today's verse. */
@RunWith(RobolectricTestRunner.class)
public class RemoteContentTest {

    /** The data file as served (without '#' note lines). */
    private static String served(String file) throws Exception {
        // The multiline flag makes ^ match at every line start, so each line beginning with '#' is
        // removed together with its newline before trimming; for example "# note\n[1]\n" becomes
        // "[1]".
        return Files.readString(Paths.get("stubs/server/data", file)).replaceAll("(?m)^#.*\n", "").trim();
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about 10 seconds in all, idling the main looper
     * each round so that posted callbacks can run. It idles once more at the end and fails the
     * test if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Selects the drawer item as a tap would, then advances the paused main looper by 250 ms so
     * that delayed fragment transactions and posts have run before the caller asserts.
     */
    private static void select(MainActivity main, int id) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.navigation)).getMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    /** Each callback: the verse or "error"; "off main" when not on the main thread. */
    static class Calls extends CopyOnWriteArrayList<Object> implements VerseUtils.VerseCallback {
        /**
         * Each callback checks the current looper, so a delivery from a worker thread is stored as
         * "off main" and fails the equality checks. The copy-on-write list lets the test thread
         * read the list while another thread adds to it.
         */
        public void onComplete(VerseModel v) { add(Looper.myLooper() == Looper.getMainLooper() ? v : "off main"); }
        public void onError() { add(Looper.myLooper() == Looper.getMainLooper() ? "error" : "off main"); }
    }

    /**
     * Starts a verse fetch and waits for the first callback. It then sleeps and idles once more so
     * that any duplicate callback is also recorded, which lets callers assert exactly one entry.
     */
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
        // UrlFetch is an AsyncTask; get blocks for up to 10 seconds and throws if no result
        // arrives by then.
        String url = new UrlFetch().execute().get(10, SECONDS);
        // The English weekday name, such as "Monday", picks today's array. Joining it with commas
        // keeps each entry as a quoted JSON string, so checking for JSONObject.quote(url) matches
        // a whole entry rather than part of one.
        String todays = new JSONObject(served("BackgroundImageSet.json"))
                .getJSONArray(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date())).join(",");
        assertTrue(url, !url.isEmpty() && todays.contains(JSONObject.quote(url)));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(main, R.id.drawer_item_3);
        ImageView bg = main.findViewById(R.id.imgVwBG);
        waitFor(() -> bg.getDrawable() != null);
        // The screen records the URL it loaded in the static MainActivity.resImagUrl, so that
        // value must also be one of today's entries.
        assertTrue(MainActivity.resImagUrl, todays.contains(JSONObject.quote(MainActivity.resImagUrl)));
    }

    @Test
    public void adsFillMainActivityAndSettingsShowsOneAdWithItsLink() throws Exception {
        ContentServer.start();
        // Setting the static list to null lets waitFor detect when this activity's fetch fills it;
        // a list left over from an earlier test would satisfy the wait at once.
        MainActivity.adsArray = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> MainActivity.adsArray != null);
        JSONArray ads = new JSONArray(served("Ads.json"));
        assertEquals(ads.length(), MainActivity.adsArray.size());
        select(main, R.id.drawer_item_5);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rellayAds).getVisibility());
        String name = text(main, R.id.txtvwAppName);
        JSONObject ad = null;
        // Finds the ad whose AppName matches the name shown on screen; if two entries share a
        // name, the last one wins.
        for (int i = 0; i < ads.length(); i++) if (ads.getJSONObject(i).getString("AppName").equals(name)) ad = ads.getJSONObject(i);
        assertTrue(name, ad != null);
        assertEquals(ad.getString("AppDesc"), text(main, R.id.txtvwAppDesc));
        assertEquals(ad.getString("Rate"), text(main, R.id.btnRate));
        // Both the install button and the whole ad row must open the ad's AppLink with
        // ACTION_VIEW. getNextStartedActivity consumes one started intent per click.
        for (int id : new int[]{R.id.btnInstall, R.id.rellayAds}) {
            main.findViewById(id).performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(ad.getString("AppLink"), open.getDataString());
        }
        // The app icon loads asynchronously, so the test ends by waiting until it is drawn.
        waitFor(() -> ((ImageView) main.findViewById(R.id.imgvwAppIcon)).getDrawable() != null);
    }

    @Test
    public void imageSetsAreFlattenedAndNonArrayValuesSkipped() throws Exception {
        ContentServer.start();
        List<String> urls = new UrlFetchImageSets().execute().get(10, SECONDS);
        JSONObject set = new JSONObject(served("BackgroundImageSet.json"));
        List<String> expected = new ArrayList<>();
        // Builds the expected list from every array value in the file; values that are not arrays
        // are skipped, as the fetch is expected to skip them.
        for (Iterator<String> k = set.keys(); k.hasNext(); ) {
            Object v = set.get(k.next());
            if (!(v instanceof JSONArray)) continue;
            for (int i = 0; i < ((JSONArray) v).length(); i++) expected.add(((JSONArray) v).getString(i));
        }
        // Sorting both lists removes any dependence on JSON key order or fetch order while still
        // keeping duplicate URLs.
        Collections.sort(urls);
        Collections.sort(expected);
        assertEquals(expected, urls);
    }

    @Test
    public void todaysVerseArrivesOnceOnMainThread() throws Exception {
        ContentServer.start();
        Calls calls = verseCalls();
        assertEquals(1, calls.size());
        String[] verses = served("verses.jsonl").split("\n");
        // The verse is picked by day of year modulo the number of lines; for example, day 45 with
        // 30 lines selects index 15.
        JSONObject day = new JSONObject(verses[LocalDate.now().getDayOfYear() % verses.length]);
        VerseModel v = (VerseModel) calls.get(0);
        // Joining the four fields checks all of them in one assertion, and the message shows both
        // full strings when they differ.
        assertEquals(day.getString("MalayalamVerse") + day.getString("MalayalamBookName") + day.getString("ImageUrl")
                + day.getString("TextColor"), v.getContentText() + v.getBookName() + v.getImgUrl() + v.getContentColor());
    }

    @Test
    public void verseScreenLeftBeforeItsImageFetchEndsKeepsTheAppRunning() throws Exception {
        // With the server stopped, the fetches get no content; the finally block restarts the
        // server for the other tests.
        ContentServer.stop();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            MainActivity.resImagUrl = "";
            // fetches run one at a time: this holds the verse screen's fetch until the screen is left
            CountDownLatch gate = new CountDownLatch(1);
            // This blocking task occupies the serial executor until gate.countDown, so the verse
            // screen's fetch cannot start or finish early.
            AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { gate.await(); } catch (InterruptedException e) { } });
            select(main, R.id.drawer_item_3);
            // The screen is switched to drawer_item_2 while the fetch is still held, so the fetch
            // finishes only after the verse screen has been left.
            select(main, R.id.drawer_item_2);
            gate.countDown();
            // A new UrlFetch is queued behind the held one. Because the executor runs tasks in
            // order, waiting for it guarantees the earlier fetch has finished, and the following
            // idle delivers its result.
            new UrlFetch().execute().get(10, SECONDS);
            ShadowLooper.idleMainLooper();
            // The test passes only if the late result neither crashed the activity nor replaced
            // the fragment that is now shown.
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MalayalamJapangalListFragment);
        } finally {
            ContentServer.start();
        }
    }

    @Test
    public void serverDownGivesErrorEmptyResultsAndNoAdRow() throws Exception {
        ContentServer.stop();
        try {
            // With the server down, the verse fetch must report exactly one error, on the main
            // thread.
            assertEquals(Collections.singletonList("error"), verseCalls());
            // A failed UrlFetch yields an empty string, and the two list fetches yield empty lists
            // rather than null.
            assertEquals("", new UrlFetch().execute().get(10, SECONDS));
            assertTrue(new UrlFetchAds().execute().get(10, SECONDS).isEmpty());
            assertTrue(new UrlFetchImageSets().execute().get(10, SECONDS).isEmpty());

            MainActivity.adsArray = null;
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // adsArray is still set after a failed fetch, so the wait ends. Settings then hides
            // the ad row completely (GONE).
            waitFor(() -> MainActivity.adsArray != null);
            select(main, R.id.drawer_item_5);
            assertEquals(View.GONE, main.findViewById(R.id.rellayAds).getVisibility());
        } finally {
            ContentServer.start();
        }
    }
}
