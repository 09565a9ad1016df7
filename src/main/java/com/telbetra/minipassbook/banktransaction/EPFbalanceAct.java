/*
 * Offers three ways to check an EPF balance: a phone call to a fixed number, a prefilled SMS, and
 * a web view of the online passbook login, each wired to a button in onCreate. Calling needs
 * CALL_PHONE, and checkCallPermission either confirms it or requests it with code 1, after which
 * onRequestPermissionsResult places the same call. Back presses from the system, the header arrow
 * or the action bar home item all open showBackDialog, whose OK button shows a preloaded
 * interstitial or finishes at once. onCreate also loads a banner ad and registers a call-state
 * listener when READ_PHONE_STATE is already granted.
 */
package com.telbetra.minipassbook.banktransaction;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telbetra.minipassbook.banktransaction.utils.LocaleHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import constants.ApiUrls;

public class EPFbalanceAct extends AppCompatActivity {
    /**
     * Null until the interstitial load callback in onCreate delivers an ad; onBackDialogOkClicked
     * uses that null check to choose between showing the ad and finishing directly.
     */
    private InterstitialAd interstitialAd;

    TelephonyManager telephonyManager;
    PhoneStateListener phoneStateListener;
    RelativeLayout callButton, smsButton, onlineButton;
    /**
     * Set true by the call-state listener when the phone goes off-hook and reset to false when it
     * returns to idle.
     */
    boolean isOffHook = false;

    private void onHeaderBackClicked(View view) {
        onBackPressed();
    }

    /**
     * When the permission is missing, checkCallPermission requests it and returns false, so a
     * first tap only raises the prompt and the call is placed later from
     * onRequestPermissionsResult. The second self-check runs right before ACTION_CALL, which
     * throws a SecurityException if started without CALL_PHONE.
     */
    private void dialBalanceNumber(View view) {
        if (checkCallPermission()) {

            Intent phoneIntent = new Intent(Intent.ACTION_CALL);
            phoneIntent.setData(Uri.parse("tel:" + "01122901406"));
            if (ContextCompat.checkSelfPermission(EPFbalanceAct.this, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(phoneIntent);
        }
    }

    private void onSmsButtonClicked(View view) {
        sendBalanceSms();
    }

    /**
     * Opens Show_Web_View on the passbook login page; the title, ispass and isFile extras are
     * passed for that activity to read.
     */
    private void onOnlineButtonClicked(View view) {
        Intent intent = new Intent(getApplicationContext(), Show_Web_View.class);
        intent.putExtra("title", "Check Balance Online");
        intent.putExtra("ispass", true);
        intent.putExtra("isFile", true);
        intent.putExtra("url", "https://passbook.epfindia.gov.in/MemberPassBook/Login.jsp");
        startActivity(intent);
    }

    /**
     * The dialog is dismissed before the ad shows or the activity finishes, so it is not left
     * attached to a closing window. When the ad is shown, finish happens in the dismissal callback
     * set in onCreate, not here.
     */
    private void onBackDialogOkClicked(AlertDialog customDialog, View view) {
        customDialog.dismiss();
        if (interstitialAd != null) {
            interstitialAd.show(EPFbalanceAct.this);
        } else {
            finish();
        }
    }

    /**
     * Tries the store app through the market scheme first. If no app handles that URI, the
     * ActivityNotFoundException falls back to the store web page for the same package name. The
     * flags launch the listing in its own document task and keep it out of history.
     */
    private void onBackDialogRateClicked(AlertDialog customDialog, View view) {
        customDialog.dismiss();
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * ACTION_SENDTO with an smsto URI limits the handlers to messaging apps, and the sms_body
     * extra prefills the fixed keyword text. If no such app is installed, a toast is shown instead
     * of an uncaught exception.
     */
    private void sendBalanceSms() {
        String sms = "EPFOHO UAN ENG";
        Uri result = Uri.parse("smsto:" + "7738299899");
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, result);
        smsIntent.putExtra("sms_body", sms);
        try {
            startActivity(smsIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "No SMS app found..", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Wraps the base context with LocaleHelper before any layout is inflated, so resources are
     * resolved through the context that LocaleHelper returns.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    /**
     * Below API 23 the permission is granted at install time, so the method returns true directly.
     * On newer versions a missing grant starts an asynchronous request with code 1 and returns
     * false. Callers must stop at that point, because the user's answer arrives later in
     * onRequestPermissionsResult.
     */
    public boolean checkCallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("Permission...", "Permission Granted...");
                return true;
            } else {
                Log.v("Permission...", "Permission revoked...");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                // request permission
                return false;
            }
        } else {
            //permission is automatically granted on sdk<23 upon installation
            Log.v("Permission...", "Permission Granted...");
            return true;
        }
    }

    /**
     * Shown on every back press. The dialog background is fully transparent, so only the
     * inflated layout is visible, not the default dialog frame.
     */
    public void showBackDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.back_dialog, null);
        AlertDialog customDialog = new AlertDialog.Builder(this).create();

        customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        customDialog.setView(dialogView);

        // Both handlers close over customDialog so that each can dismiss this particular dialog
        // instance before acting.
        dialogView.findViewById(R.id.okey).setOnClickListener(view -> onBackDialogOkClicked(customDialog, view));

        dialogView.findViewById(R.id.rate).setOnClickListener(view -> onBackDialogRateClicked(customDialog, view));

        customDialog.show();
    }

    /**
     * Because of this override, the screen closes only through the dialog's OK button, either
     * directly or after the interstitial is dismissed.
     */
    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_check);

        ((ImageView) findViewById(R.id.headerBack)).setOnClickListener(this::onHeaderBackClicked);
        ((TextView) findViewById(R.id.headerTitle)).setText(R.string.balance_check);

        telephonyManager = (TelephonyManager) getSystemService(
                Context.TELEPHONY_SERVICE);

        callButton = findViewById(R.id.btn_call);
        smsButton = findViewById(R.id.btn_sms);
        onlineButton = findViewById(R.id.btn_online);

        callButton.setOnClickListener(this::dialBalanceNumber);
        smsButton.setOnClickListener(this::onSmsButtonClicked);
        onlineButton.setOnClickListener(this::onOnlineButtonClicked);

        // Creating the listener does not subscribe it to anything; it receives events only after
        // telephonyManager.listen is called at the end of onCreate.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        Log.d("ASD", "ASD---Hang up");
                        if (isOffHook) {
                            isOffHook = false;
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        isOffHook = true;
                        Log.d("ASD", "ASD---Off Hook");
                        break;
                }
            }
        };

        // The banner view is built in code and added to this container. Its listener hides the
        // container when a load fails and shows it when a load succeeds.
        LinearLayout adContainer = findViewById(R.id.native_ad_container);
        BaseAdView adView = new AdView(this);

        // Ad unit ids are cached in static ApiUrls fields; a value already set there takes
        // precedence over the string resource.
        if (ApiUrls.bannerAdId == null) ApiUrls.bannerAdId = getString(R.string.sms_banner);
        adView.setAdUnitId(ApiUrls.bannerAdId);

        adView.setAdSize(AdSize.BANNER);

        adContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Code to be executed when an ad request fails.
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                adContainer.setVisibility(View.VISIBLE);
            }
        });

        // Loaded during onCreate. Until onAdLoaded runs, interstitialAd stays null, and the back
        // dialog's OK button finishes the activity directly.
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        if (ApiUrls.interstitialAdId == null) ApiUrls.interstitialAdId = getString(R.string.adm_back_yes);

        InterstitialAd.load(this, ApiUrls.interstitialAdId, interstitialAdRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        super.onAdLoaded(ad);
                        interstitialAd = ad;
                        // Finishing on dismissal means that closing the ad shown from the back
                        // dialog also ends the activity.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                finish();
                            }
                        });
                    }
                });

        // If READ_PHONE_STATE is missing, both it and CALL_PHONE are requested with code 3, and
        // the call-state listener is not registered in this pass.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE}, 3);
        } else {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

    }

    /**
     * The call-state listener is registered once, in onCreate, so it is released here.
     */
    @Override
    protected void onDestroy() {
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    /**
     * The action bar home arrow goes through the same back dialog as the system back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Request code 1 comes from checkCallPermission. When the first result is granted, the same
     * call as dialBalanceNumber is placed, so the user does not have to tap again. Any other
     * request code falls through with no action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent phoneIntent = new Intent(Intent.ACTION_CALL);
                    phoneIntent.setData(Uri.parse("tel:" + "01122901406"));
                    if (ContextCompat.checkSelfPermission(EPFbalanceAct.this, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(phoneIntent);
                } else {
                    Toast.makeText(getApplicationContext(), "Permission Denied..", Toast.LENGTH_LONG).show();
                }
        }
    }
}
