/*
 * Exercises the EPF balance screen: the call button before and after CALL_PHONE is granted, the
 * SMS and online buttons and the intents they start, the back-press confirmation dialog, the toast
 * when no SMS app exists, and the lifetime of the call-state listener. Started intents are read
 * from the activity shadow's queue, where each getNextStartedActivity consumes one, so the checks
 * have to follow the click order.
 */
package com.telbetra.minipassbook.banktransaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** EPF balance: call, prefilled SMS, the online check in a web view, and the back dialog. */
@RunWith(RobolectricTestRunner.class)
public class EpfBalanceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void callSmsOnlineAndBackDialog() {
        Activity epf = Robolectric.buildActivity(EPFbalanceAct.class, new Intent(app, EPFbalanceAct.class))
                .setup().get();
        // Idling runs any work posted during setup before the first click.
        shadowOf(Looper.getMainLooper()).idle();

        // No CALL_PHONE yet: the permission is asked for, no call is placed.
        epf.findViewById(R.id.btn_call).performClick();
        // The permission request carries request code 1, and draining the started-intent queue
        // shows that no ACTION_CALL went out.
        assertEquals(1, shadowOf(epf).getLastRequestedPermission().requestCode);
        for (Intent i; (i = shadowOf(epf).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_CALL.equals(i.getAction()));
        }
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // With the permission granted, the same click starts ACTION_CALL to a tel: URI.
        epf.findViewById(R.id.btn_call).performClick();
        Intent call = shadowOf(epf).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01122901406", call.getDataString());

        // The smsto: URI opens a messaging app with the text prefilled through the sms_body extra.
        epf.findViewById(R.id.btn_sms).performClick();
        Intent sms = shadowOf(epf).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:7738299899", sms.getDataString());
        assertEquals("EPFOHO UAN ENG", sms.getStringExtra("sms_body"));

        epf.findViewById(R.id.btn_online).performClick();
        Intent online = shadowOf(epf).getNextStartedActivity();
        assertEquals(Show_Web_View.class.getName(), online.getComponent().getClassName());
        // The started intent is used to build a real Show_Web_View, so its title and loaded URL
        // can be checked.
        Activity web = Robolectric.buildActivity(Show_Web_View.class, online).setup().get();
        assertEquals("Check Balance Online",
                ((TextView) web.findViewById(R.id.headerTitle)).getText().toString());
        assertEquals("https://passbook.epfindia.gov.in/MemberPassBook/Login.jsp",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        // Back does not finish the screen at once: it shows a dialog, and only its okey button
        // dismisses the dialog and finishes the activity.
        epf.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(epf.isFinishing());
        dialog.findViewById(R.id.okey).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(epf.isFinishing());
    }

    @Test
    public void smsWithNoMessagingAppShowsAToast() {
        Activity epf = Robolectric.buildActivity(EPFbalanceAct.class).setup().get();
        // With checkActivities(true), starting an intent that no activity resolves fails, and that
        // failure leads to the toast.
        shadowOf(app).checkActivities(true);
        epf.findViewById(R.id.btn_sms).performClick();
        assertEquals("No SMS app found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callStateListenerIsReleasedOnDestroy() {
        // Granted before setup so the activity registers its call-state listener.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<EPFbalanceAct> controller =
                Robolectric.buildActivity(EPFbalanceAct.class).setup();
        EPFbalanceAct epf = controller.get();
        TelephonyManager telephony = epf.telephonyManager;
        // Setting the shadow's call state notifies registered listeners, which set isOffHook true
        // for OFFHOOK and false for IDLE.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(epf.isOffHook);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(epf.isOffHook);

        // After destroy, an OFFHOOK change leaves isOffHook false, showing that the listener was
        // unregistered.
        controller.destroy();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(epf.isOffHook);
    }
}
