/*
 * Checks the bank list screen against a fake SMS inbox. SmsProvider, registered under the sms
 * authority, serves four messages, and the activity is built twice so that the stored transactions
 * show whether the second import added anything. The first test taps banks and tool entries, then
 * reads what the activity published into ApiUrls' static fields and which activity it started. The
 * second test calls the static parseSms directly to cover amounts, debit or credit, account,
 * balance and rejected messages.
 */
package com.telbetra.minipassbook.banktransaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.telbetra.minipassbook.banktransaction.utils.Transaction;

import java.util.Arrays;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import constants.ApiUrls;

@RunWith(RobolectricTestRunner.class)
public class BankSelActTest {

    static long date(int month, int day) {
        // Noon on the given day of 2026, with a 0-based month: date(2, 15) is 15 March and date(3,
        // 2) is 2 April, which yields the April and March section headers.
        return new GregorianCalendar(2026, month, day, 12, 0).getTimeInMillis();
    }

    /** The SMS inbox: three HDFC transactions (two senders), one OTP message. */
    public static class SmsProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Rows are returned in insertion order whatever the projection, selection or sort
            // order; date holds epoch milliseconds.
            MatrixCursor cursor = new MatrixCursor(new String[]{"address", "body", "date"});
            cursor.addRow(new Object[]{"VM-HDFCBK", "Rs.1,500.00 debited from A/c XX1234. Avl Bal Rs 5,000.00", date(2, 15)});
            cursor.addRow(new Object[]{"VM-HDFCBK", "INR 2,000 credited to A/c XX1234. Avl Bal INR 6,500.00", date(3, 2)});
            // A second sender prefix for the same bank code; all three transactions are expected
            // under the single HDFC Bank entry.
            cursor.addRow(new Object[]{"AD-HDFCBK", "Rs 500 debited from A/c XX1234 at SHOP", date(3, 20)});
            // Carries no amount, and only three transactions are expected, so this message is left
            // out.
            cursor.addRow(new Object[]{"VM-HDFCBK", "Your OTP is 123456", date(3, 21)});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Class name of the next pending started intent, or null when none is pending; each call
     * consumes that intent.
     */
    private static String next(BankSelAct activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void bankOpensPassbookAndToolsOpen() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, since the import has already run by the time setup
        // returns.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        Robolectric.buildContentProvider(SmsProvider.class).create("sms");
        // Started twice: the second import must not store the messages again.
        Robolectric.buildActivity(BankSelAct.class).setup();
        // Only this second instance is inspected; transactions holding exactly 3 entries shows
        // that the earlier run's messages were not stored twice.
        BankSelAct activity = Robolectric.buildActivity(BankSelAct.class).setup().get();

        ListView banks = activity.findViewById(R.id.lv_banks);
        assertEquals("HDFC Bank", banks.getItemAtPosition(0));
        banks.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BankDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The extra carries the bank code taken from the sender, not the display name.
        assertEquals("HDFCBK", intent.getStringExtra("accono"));
        assertEquals("HDFC Bank", ApiUrls.bankName);
        assertEquals("XX1234", ApiUrls.accountNumber);
        // The balance comes from the newest message that states one: 2 April's 6,500.00, because
        // the 20 April message has none.
        assertEquals("6,500.00", ApiUrls.balance);
        assertEquals(3, ApiUrls.transactions.size());
        // Transactions are newest first: index 0 is 20 April and index 2 is 15 March.
        assertEquals("Rs 500 debited from A/c XX1234 at SHOP", ApiUrls.transactions.get(0).getDescription());
        assertEquals("1,500.00", ApiUrls.transactions.get(2).getAmount());
        // One header per month, newest first.
        assertEquals(Arrays.asList("April 2026", "March 2026"), ApiUrls.sectionHeaders);

        assertEquals("Axis Bank", banks.getItemAtPosition(3));
        // Axis Bank at position 3 has no messages, so a toast is shown and nothing is started; the
        // looper is idled before the toast is read.
        banks.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.no_transactions), ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));

        // Each tool entry starts its own activity, and next consumes each intent so a check never
        // sees an earlier one.
        activity.findViewById(R.id.tv_bank_holiday).performClick();
        assertEquals(BankHolidayActivity.class.getName(), next(activity));
        activity.findViewById(R.id.tv_emi_calculator).performClick();
        assertEquals(EMI_calculator.class.getName(), next(activity));
        activity.findViewById(R.id.tv_balance_check).performClick();
        assertEquals(EPFbalanceAct.class.getName(), next(activity));
        activity.findViewById(R.id.tv_find_ifsc).performClick();
        assertEquals(IFSCFinderActivity.class.getName(), next(activity));
    }

    @Test
    public void smsImportRules() {
        String[] codes = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.bank_codes);
        // The Indian digit grouping in 1,50,000.75 is kept as written, and the date argument is
        // stored unchanged.
        Transaction t = BankSelAct.parseSms("VM-HDFCBK",
                "Rs.1,50,000.75 debited from A/c XX1234 on 05-03. Avl Bal Rs 5,000.00", 1000L, codes);
        assertEquals("1,50,000.75", t.getAmount());
        assertTrue(t.isDebit());
        assertEquals("XX1234", t.getAccountNumber());
        assertEquals("5,000.00", t.getBalance());
        assertFalse(t.isNonBank());
        assertEquals(1000L, t.getDate().getTime());
        assertEquals("VM-HDFCBK", t.getSender());

        // The amount after INR and the balance after Bal: are both found when the account number
        // comes first.
        t = BankSelAct.parseSms("AX-ICICIB", "A/c no. XX9876 credited with INR 250. Bal: INR 1,250.50", 0, codes);
        assertEquals("250", t.getAmount());
        assertFalse(t.isDebit());
        assertEquals("XX9876", t.getAccountNumber());
        assertEquals("1,250.50", t.getBalance());

        // A rupee sign also marks the amount; without an A/c the account is empty, the balance is
        // null and this message is flagged as non-bank.
        t = BankSelAct.parseSms("AD-PAYTMB", "\u20B9 99 credited to your wallet", 0, codes);
        assertEquals("99", t.getAmount());
        assertEquals("", t.getAccountNumber());
        assertNull(t.getBalance());
        assertTrue(t.isNonBank());

        // Bal followed by words instead of a number leaves the balance null.
        t = BankSelAct.parseSms("SBIINB", "Rs 40 debited. Bal updated soon", 0, codes);
        assertEquals("40", t.getAmount());
        assertNull(t.getBalance());

        // Each of these returns null: the first has no amount, the second is spent rather than
        // debited or credited, and the third has a number with no Rs, INR or rupee sign before it.
        assertNull(BankSelAct.parseSms("VM-HDFCBK", "Your A/c XX1234 is debited", 0, codes));
        assertNull(BankSelAct.parseSms("VM-HDFCBK", "Rs 500 spent on card XX1234", 0, codes));
        assertNull(BankSelAct.parseSms("VM-HDFCBK", "Pay 1,000 credited points", 0, codes));
    }
}
