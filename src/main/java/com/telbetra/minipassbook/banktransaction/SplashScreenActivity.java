/*
 * Shows a splash screen, seeds the shared ad unit IDs in ApiUrls from string resources and, when
 * Firebase is initialised, overwrites them from Remote Config before loading the splash
 * interstitial. Three paths can lead to the next screen: the interstitial failing to load, it
 * loading, or a 10-second timer. The shared navigated flag lets only the first of them start an
 * activity and finish. The destination is LanguageActivity while no language is saved in the
 * default preferences, and BankSelAct with the "ads" extra otherwise.
 */
package com.telbetra.minipassbook.banktransaction;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import constants.ApiUrls;

import java.util.concurrent.atomic.AtomicBoolean;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Runs the 10-second fallback timer. It is kept so onDestroy can cancel the pending callback.
     */
    Handler handler;
    SharedPreferences prefs;
    /**
     * Set by whichever path navigates first, and by onDestroy. Each path checks it before starting
     * an activity.
     */
    AtomicBoolean navigated;
    FirebaseRemoteConfig remoteConfig;

    /**
     * Called from onCreate only after remoteConfig has been assigned, so the null check is false
     * only when Firebase was not initialised.
     */
    private void fetchRemoteConfig() {

        if (remoteConfig != null) {
            // activate() applies values fetched on an earlier launch, so splashId can already hold
            // a remote value before the new fetch completes. This listener updates splashId and
            // nothing else.
            remoteConfig
                    .activate()
                    .addOnCompleteListener(
                            new OnCompleteListener<Boolean>() {
                                @Override
                                public void onComplete(Task<Boolean> task) {
                                    ApiUrls.splashId =
                                            remoteConfig.getString("id_splash");
                                }
                            });

            // Both listeners are registered against this activity, so they are dropped once it
            // stops. A failed fetch still loads the splash ad, using the IDs seeded in onCreate.
            remoteConfig.fetchAndActivate()
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            loadSplashAd();
                        }
                    })
                    .addOnCompleteListener(
                            this,
                            new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(Task<Boolean> task) {
                            // A failed fetch is left to the failure listener above.
                            if (!task.isSuccessful())
                                return;
                            Log.d("ASD", "Config params updated----");

                            // Every ad ID is overwritten from its Remote Config key. Keys the
                            // server does not send fall back to the defaults from
                            // remote_config_defaults. langAdType is only ever set here, never in
                            // onCreate.
                            ApiUrls.mainNativeId = remoteConfig.getString("id_main_native");
                            ApiUrls.balanceNativeId = remoteConfig.getString("id_balance_native");
                            ApiUrls.appOpenId = remoteConfig.getString("id_app_open");
                            ApiUrls.smsBackId = remoteConfig.getString("id_sms_back");
                            ApiUrls.exitAdId = remoteConfig.getString("id_exit_ad");
                            ApiUrls.smsBannerId = remoteConfig.getString("id_sms_banner");
                            ApiUrls.pdfBannerId = remoteConfig.getString("id_pdf_banner");
                            ApiUrls.splashId = remoteConfig.getString("id_splash");
                            ApiUrls.balanceBannerId = remoteConfig.getString("id_balance_banner");
                            ApiUrls.exitBannerId = remoteConfig.getString("id_exit_banner");
                            ApiUrls.mainBannerId = remoteConfig.getString("id_main_banner");
                            ApiUrls.langAdType = remoteConfig.getString("lang_ad_type");
                            ApiUrls.langNativeId = remoteConfig.getString("id_lang_native");
                            ApiUrls.langBannerId = remoteConfig.getString("id_lang_banner");

                            loadSplashAd();
                        }
                    });
        }
    }

    /**
     * Requests the interstitial asynchronously. Whether it loads or fails, the callback runs the
     * same navigation step, so the ad result never blocks leaving the splash.
     */
    private void loadSplashAd() {

        // Restores the resource ID when a config listener has left splashId null.
        if (ApiUrls.splashId == null) {
            ApiUrls.splashId = getString(R.string.splash);
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, ApiUrls.splashId,adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // If the timer or onDestroy has already set the flag, the failure is ignored and
                // no second activity is started.
                if (!navigated.get()) {
                    navigated.set(true);
                    // An empty default means that a device with no saved language, for example on
                    // first launch, goes to LanguageActivity.
                    if (prefs.getString("language", "").equals("")) {
                        startActivity(new Intent(SplashScreenActivity.this, LanguageActivity.class));
                    } else {
                        startActivity(new Intent(SplashScreenActivity.this, BankSelAct.class).putExtra("ads", true));
                    }
                    finish();
                }
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                // The loaded ad is stored in ApiUrls even if navigation already happened, so a
                // later screen can still read it.
                ApiUrls.loadedSplashAd = ad;
                if (!navigated.get()) {
                    navigated.set(true);
                    if (prefs.getString("language", "").equals("")) {
                        startActivity(new Intent(SplashScreenActivity.this, LanguageActivity.class));
                    } else {
                        startActivity(new Intent(SplashScreenActivity.this, BankSelAct.class).putExtra("ads", true));
                    }
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // Forces light mode before any further UI is shown.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        navigated = new AtomicBoolean(false);

        // Defaults come first so every ID has a value when Remote Config is unavailable or its
        // fetch fails.
        ApiUrls.mainNativeId = getString(R.string.main_native_adm);
        ApiUrls.balanceNativeId = getString(R.string.balnce_native_adm);
        ApiUrls.appOpenId = getString(R.string.app_open);
        ApiUrls.smsBackId = getString(R.string.adm_back_yes);
        ApiUrls.exitAdId = getString(R.string.exit_ad_admob);
        ApiUrls.smsBannerId = getString(R.string.sms_banner);
        ApiUrls.splashId = getString(R.string.splash) ;
        ApiUrls.pdfBannerId = getString(R.string.pdf_banner);
        ApiUrls.langNativeId = getString(R.string.lang_native);
        ApiUrls.balanceBannerId = getString(R.string.balance_banner);
        ApiUrls.exitBannerId = getString(R.string.exit_banner);
        ApiUrls.mainBannerId = getString(R.string.main_banner);
        ApiUrls.langBannerId = getString(R.string.lang_banner);

        // Without a FirebaseApp, neither config nor ad is requested, and only the timer moves the
        // user on.
        if (!FirebaseApp.getApps(this).isEmpty()){
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
            remoteConfig.setConfigSettingsAsync(configSettings);
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            fetchRemoteConfig();
        }

        handler = new Handler();
        // This is the fallback path. If after 10000 ms neither ad callback has navigated, it runs
        // the same language check and finishes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("ASD", "Start From---Handler 8000" + navigated.get());
                if (!navigated.get()) {
                    navigated.set(true);
                    if (prefs.getString("language", "").equals("")) {
                        startActivity(new Intent(SplashScreenActivity.this, LanguageActivity.class));
                    } else {
                        startActivity(new Intent(SplashScreenActivity.this, BankSelAct.class).putExtra("ads", true));
                    }
                    finish();
                }

            }
        }, 10000);

    }

    /**
     * Leaving the splash ends it: no pending path may open the next screen after this.
     */
    @Override
    protected void onDestroy() {
        // Setting the flag stops a late ad callback from opening a screen. Clearing the handler
        // removes the pending timer.
        navigated.set(true);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
