/*
 * Checks StartActivity against the stub server. The grid must list the server's apps without this
 * app's own package. Tapping an app opens its store page, and tapping the start area goes to bank
 * selection. The list is cached in shared preferences and keyed by day: a launch on the same day
 * shows it without the network, while a launch on another day fetches it again. A fresh server
 * starts before each test and stops after it. The second test restarts the server itself and
 * reassigns the field, so @After stops the live one.
 */
package com.telbetra.minipassbook.banktransaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The app grid from the replacement server, its day cache and its taps. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Private preferences named after the package; the asserts below find the activity's
     * "todaydate" and "applist" entries here.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    /**
     * Locale.US keeps the month abbreviation in English, giving the same form as the stale
     * "01-Jan-2000" written below.
     */
    private final String today = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(new Date());
    private final List<String> serverApps = Arrays.asList("EMI Calculator", "GST Calculator", "Currency Converter");
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // Launched as LanguageActivity does; waits (Volley) until the grid has an adapter unless told not to.
    private Activity launch(boolean wait) throws InterruptedException {
        Activity a = Robolectric.buildActivity(StartActivity.class, new Intent(app, StartActivity.class)).setup().get();
        // Volley delivers responses through the main looper. The loop therefore sleeps 10 ms at a
        // time and runs queued main-thread work until the grid has an adapter or 10 s of real time
        // have passed. On timeout it returns anyway, and the caller's asserts then fail. With wait
        // false it returns right after setup.
        long deadline = System.currentTimeMillis() + 10000;
        while (wait && grid(a).getAdapter() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    private static GridView grid(Activity a) {
        return a.findViewById(R.id.gv_apps);
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row each time.
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_app_name))
                    .getText().toString());
        }
        return names;
    }

    private static Intent tapApp(Activity a, int position) {
        // The listener gets a null view, and the position doubles as the row id.
        grid(a).performItemClick(null, position, position);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsServerAppsAndTapsOpenStoreOrBankSelection() throws Exception {
        Activity start = launch(true);
        assertEquals(serverApps, names(grid(start)));

        Intent market = tapApp(start, 1);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.gstcalculator", market.getDataString());

        start.findViewById(R.id.rl_start).performClick();
        assertEquals(BankSelAct.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ownPackageIsLeftOutAndTheListIsCachedForTheDay() throws Exception {
        launch(true);
        assertEquals(today, prefs.getString("todaydate", ""));
        JSONArray cached = new JSONArray(prefs.getString("applist", ""));
        // Three entries, the same count as the server apps listed in the grid.
        assertEquals(3, cached.length());
        for (int i = 0; i < cached.length(); i++) {
            assertNotEquals(app.getPackageName(), cached.getJSONObject(i).getString("package"));
        }

        // Same day, server gone: the cached list is shown at once, and its taps use it.
        server.stop();
        Activity second = launch(false);
        assertEquals(serverApps, names(grid(second)));
        assertEquals("market://details?id=com.example.currencyconverter", tapApp(second, 2).getDataString());

        // Cached on another day: fetched again, and today's date stored.
        server = StubServer.start();
        // A stale date and a one-entry list: the third launch must replace "Old App" with the
        // server's apps and store today's date.
        prefs.edit().putString("todaydate", "01-Jan-2000").putString("applist",
                "[{\"name\":\"Old App\",\"icon_link\":\"\",\"package\":\"com.example.old\"}]").commit();
        Activity third = launch(true);
        assertEquals(serverApps, names(grid(third)));
        assertEquals(today, prefs.getString("todaydate", ""));
    }
}
