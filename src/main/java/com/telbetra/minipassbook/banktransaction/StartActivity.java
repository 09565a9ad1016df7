/*
 * Shows a grid of other apps listed by a remote server and opens the store page of the one tapped.
 * The list is fetched with Volley at most once per calendar day while the network is available. It
 * is stored in package-private preferences together with the date it was fetched, and a later
 * launch on the same day rebuilds the grid from that cache. onCreate initialises the ImageLoader
 * singleton and writes the "itr" and "idf" preferences that fetchAppList needs to build its URL.
 * Tapping the root layout leaves for BankSelAct.
 */
package com.telbetra.minipassbook.banktransaction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telbetra.minipassbook.banktransaction.utils.LocaleHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends AppCompatActivity {

    ProgressBar progressBar;
    TextView notFoundView;
    SharedPreferences prefs;
    RelativeLayout rootLayout;
    GridView appGrid;

    /**
     * Preference keys under which the fetch date and the filtered app list are stored together.
     */
    String dateKey = "todaydate";
    String appsKey = "applist";
    /**
     * todayDate is computed in onCreate. storedDate is the date last saved, and savedApps is the
     * cached JSON text that the click handler parses again.
     */
    String todayDate, storedDate, savedApps;
    String selectedPackage;
    /**
     * appsArray is the server's "data" array. filteredApps is that array without this app's own
     * package, and it backs the grid after a fresh fetch.
     */
    JSONArray appsArray, filteredApps;
    JSONObject responseJson;

    /**
     * Adapts a JSONArray of app objects, each read for "name", "icon_link" and "package". The
     * context must be an Activity, because getView casts it to get a LayoutInflater.
     */
    public class AppListAdapter extends BaseAdapter {

        String appName, iconUrl;
        JSONArray apps;
        Context context;
        ImageLoader imageLoader;

        public AppListAdapter(Context c, JSONArray apps) {
            this.context = c;
            this.apps = apps;
            // Uses the singleton initialised in onCreate. Every adapter here is created after that
            // init call.
            imageLoader = ImageLoader.getInstance();
            new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }

        @Override
        public int getCount() {
            return apps.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the JSON object. Callers read the entry from the
            // array themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            // Inflates a new row on every call instead of reusing the recycled view passed in.
            view = layoutInflater.inflate(R.layout.list_apps, viewGroup, false);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.iconView = (ImageView) view.findViewById(R.id.iv_app_logo);
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_app_name);

            try {
                JSONObject jsonObject = apps.getJSONObject(i);
                appName = jsonObject.getString("name");
                iconUrl = jsonObject.getString("icon_link");

                // Empty text or the literal "null" leaves the row's default text. The icon check
                // works the same way.
                if (!appName.equals("") && !appName.equals("null")) {
                    viewHolder.nameView.setText(appName);
                }

                if (!iconUrl.equals("") && !iconUrl.equals("null")) {
                    imageLoader.displayImage(iconUrl, viewHolder.iconView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;

        }

        class ViewHolder {
            ImageView iconView;
            TextView nameView;
        }
    }

    /**
     * Shows the spinner, then issues one GET whose listeners hide it. Success fills the grid and
     * refreshes the cache. A failure, or a status other than "1", shows the not-found view.
     */
    private void fetchAppList() {
        progressBar.setVisibility(View.VISIBLE);

        // The URL is concatenated from a string resource, literal fragments, the idf and itr
        // preferences and getApiPath. Those preferences must be written before this call, which
        // onCreate does.
        String URL = getString(R.string.hpod) + "ap" + getStoredIdf()
                + "ple/all" + getApiPath() + "nate14" + getStoredItr();

        StringRequest appListRequest = new StringRequest(
                Request.Method.GET,
                URL,
                new Response.Listener<String>() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResponse(String response) {
                        Log.d("StartActivity", "responce....."+response);
                        progressBar.setVisibility(View.GONE);

                        try {
                            responseJson = new JSONObject(response);

                            // The status is compared as the string "1". A JSONException here is
                            // only logged, so the spinner is hidden but neither the grid nor the
                            // not-found view appears.
                            if (responseJson.getString("status").equals("1")) {

                                appsArray = responseJson.getJSONArray("data");

                                Log.d("ARY DATA:::","ary is:"+appsArray);

                                filteredApps = new JSONArray();

                                for (int i = 0; i < appsArray.length(); i++) {
                                    // Example: if "data" holds three apps and one has this app's
                                    // package name, filteredApps and the grid get two.
                                    if (!appsArray.getJSONObject(i).getString("package").equals(getPackageName())) {
                                        filteredApps.put(appsArray.getJSONObject(i));
                                    }
                                }

                                appGrid.setAdapter(new AppListAdapter(StartActivity.this, filteredApps));

                                // Write the filtered JSON array in preferences
                                SharedPreferences.Editor editor = prefs.edit();
                                // The date is saved next to the list, so the next launch on the
                                // same day takes the cache branch in onCreate.
                                editor.putString(dateKey, todayDate);
                                editor.putString(appsKey, filteredApps.toString());
                                editor.apply();

                            } else {
                                notFoundView.setVisibility(View.VISIBLE);
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        notFoundView.setVisibility(View.VISIBLE);
                        error.printStackTrace();
                    }
                });
        // Creates a new request queue for every fetch.
        Volley.newRequestQueue(this).add(appListRequest);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is passed through LocaleHelper.onAttach before it is attached.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Create global configuration and initialize ImageLoader
        // with this configuration
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();

        // The configuration must be applied before any adapter calls displayImage. The disk cache
        // is 100 * 1024 * 1024 = 104,857,600 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .diskCacheSize(100 * 1024 * 1024) // 100 Mb
                .build();

        ImageLoader.getInstance().init(config);
        // apply() updates the in-memory preferences at once, so getStoredItr sees this value when
        // fetchAppList runs later in onCreate.
        editor.putString("itr","8275android.php");
        editor.apply();
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        // US locale keeps month abbreviations the same on every device, so the saved and current
        // date strings compare equal on the same day whatever the system language.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        todayDate = df.format(c.getTime());
        Log.d("StartActivity","date is = "+todayDate);

        appGrid = (GridView)findViewById(R.id.gv_apps);
        progressBar = (ProgressBar) findViewById(R.id.progress_view);
        notFoundView = (TextView) findViewById(R.id.not_found);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_start);

        // A tap on the background skips the app list and goes to BankSelAct.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                i = new Intent(getApplicationContext(), BankSelAct.class);
                startActivity(i);
                finish();
            }
        });

        // The empty default never equals todayDate, so a first launch always takes the fetch
        // branch.
        storedDate = prefs.getString(dateKey, "");
        prefs.getBoolean("first", true);
        editor.putString("idf","ps.exam");
        editor.apply();

        // Reuse the cached list when it was already fetched today
        if (storedDate.equals(todayDate)) {
            Log.d("StartActivity", "Today matches 2,3,.... times");
            // Kept in the field because the click handler parses the same text again to find the
            // tapped package.
            savedApps = prefs.getString(appsKey, "");
            try {
                JSONArray filteredApps = new JSONArray(savedApps);
                appGrid.setAdapter(new AppListAdapter(StartActivity.this, filteredApps));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // If the cache is stale and there is no network, nothing is requested and the grid
            // stays empty.
            if (BankSelAct.isNetworkAvailable(this)) {
                Log.d("StartActivity", "1st time call...");
                fetchAppList();
            }
        }

        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // storedDate is not changed after a fetch. The grid therefore maps positions to
                // savedApps when it came from the cache, and to the filteredApps field when it was
                // fetched this session; both match the array the adapter shows.
                if(storedDate.equals(todayDate)) {
                    try {
                        JSONArray filteredApps = new JSONArray(savedApps);
                        JSONObject obj = filteredApps.getJSONObject(position);
                        selectedPackage = obj.getString("package");

                        if (!selectedPackage.equals("") && !selectedPackage.equals("null")) {
                            // Opens the store app through the market scheme, in a separate task
                            // that is kept out of history. If no activity can handle it, it falls
                            // back to the store's web page for the same package.
                            Uri uri = Uri.parse("market://details?id=" + selectedPackage);
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + selectedPackage)));
                            }
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    try {
                        JSONObject obj = filteredApps.getJSONObject(position);
                        selectedPackage = obj.getString("package");
                        if (!selectedPackage.equals("") && !selectedPackage.equals("null")) {
                            Uri uri = Uri.parse("market://details?id=" + selectedPackage);
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + selectedPackage)));
                            }
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * These values are written in onCreate. Empty defaults apply only if they were never saved.
     */
    private String getStoredIdf() {
        return prefs.getString("idf","");
    }

    private String getStoredItr() {
        return prefs.getString("itr","");
    }

    /**
     * A constant path fragment that fetchAppList inserts between the other URL pieces.
     */
    private String getApiPath() {
        return "b/alter";
    }
}
