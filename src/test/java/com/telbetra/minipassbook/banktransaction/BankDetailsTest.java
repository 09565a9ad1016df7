/*
 * Runs the passbook screen, the PDF viewer and TransactionDbHelper together under Robolectric. The
 * store helpers write transactions through TransactionDbHelper, open fills the ApiUrls fields that
 * BankDetailsActivity reads and starts it, and rows reads the list back as shown text. The tests
 * cover month grouping, deleting a row, exporting and viewing a PDF, the exit dialogs with and
 * without an ad, the date-range filter in one time zone, and how account groups treat non-bank
 * senders. Two shadows replace PdfRenderer and its pages so the viewer can lay out one view per
 * PDF page.
 */
package com.telbetra.minipassbook.banktransaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.RangeDateSelector;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.telbetra.minipassbook.banktransaction.utils.Transaction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import constants.ApiUrls;
import database.TransactionDbHelper;

/**
 * Robolectric gives each test a fresh application, so every test starts from an empty transactions
 * table; the first test's count of 2 after storing 3 and deleting 1 depends on it.
 */
@RunWith(RobolectricTestRunner.class)
public class BankDetailsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void store(String sender, String account, String text, String amount, String balance,
                       boolean debit, boolean nonBank, int month, int day) {
        // Noon keeps the default rows away from any day boundary.
        store(sender, account, text, amount, balance, debit, nonBank, month, day, 12, 0);
    }

    private void store(String sender, String account, String text, String amount, String balance,
                       boolean debit, boolean nonBank, int month, int day, int hour, int minute) {
        // A new helper per call, closed afterwards, so the activity finds the rows when it opens
        // the same database file itself.
        TransactionDbHelper db = new TransactionDbHelper(app);
        db.addTransaction(new Transaction(sender, account, text, amount, balance, debit, nonBank,
                new Date(new GregorianCalendar(2026, month, day, hour, minute).getTimeInMillis())));
        db.close();
    }

    private List<Transaction> fromDb() {
        TransactionDbHelper db = new TransactionDbHelper(app);
        // Rows come back newest first, the order TransactionDbHelper.query gives.
        List<Transaction> all = db.getAllTransactions();
        db.close();
        return all;
    }

    /** Fills ApiUrls and starts the passbook as BankSelAct does for HDFC Bank. */
    private BankDetailsActivity open(List<Transaction> transactions, String... headers) {
        ApiUrls.bankName = "HDFC Bank";
        ApiUrls.accountNumber = "XX1234";
        ApiUrls.balance = "27,249.50";
        ApiUrls.transactions = transactions;
        ApiUrls.sectionHeaders = new ArrayList<>(Arrays.asList(headers));
        Intent intent = new Intent(app, BankDetailsActivity.class).putExtra("accono", "HDFCBK");
        BankDetailsActivity activity = Robolectric.buildActivity(BankDetailsActivity.class, intent).setup().get();
        // Runs main-thread tasks due within 500 ms of looper time so posted work is done before
        // views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    /** Month headers and entry descriptions as shown, top to bottom. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Reads laid-out children only, so this is what is on screen rather than the whole
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Header rows have monthHeaderText; any other row is read through
            // transactionDescription, so each row gives one string.
            TextView header = row.findViewById(R.id.monthHeaderText);
            rows.add((header != null ? header : (TextView) row.findViewById(R.id.transactionDescription))
                    .getText().toString());
        }
        return rows;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void passbookListsDeletesExportsAndExits() throws Exception {
        // Months 2 and 3 are March and April, so the three rows fall under two headers, April
        // first.
        store("VM-HDFCBK", "XX1234", "Salary credited", "25,000.00", "30,000.00", false, false, 2, 5);
        store("VM-HDFCBK", "XX1234", "ATM cash debited", "2,000.00", "28,000.00", true, false, 2, 20);
        store("VM-HDFCBK", "XX1234", "Card spend debited", "750.50", "27,249.50", true, false, 3, 8);
        BankDetailsActivity activity = open(fromDb(),
                "April 2026", "March 2026");
        RecyclerView list = activity.findViewById(R.id.account_recycler);
        // Within each month entries are newest first: 20 March before 5 March.
        assertEquals(Arrays.asList("April 2026", "Card spend debited", "March 2026", "ATM cash debited",
                "Salary credited"), rows(list));

        activity.findViewById(R.id.iv_GenratePdf).performClick();
        // The viewer does not start on the click itself, so the loop sleeps and idles the main
        // looper for up to 30 seconds until an activity start appears.
        long deadline = System.currentTimeMillis() + 30000;
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfviewActivity.class.getName(), viewer.getComponent().getClassName());
        File pdf = new File(viewer.getStringExtra("Pdfpath"));
        assertEquals(app.getFilesDir(), pdf.getParentFile());
        // The URI must use the package's ".provider" authority, the same one the viewer test
        // passes to FileProvider.
        assertTrue(viewer.getStringExtra("pdfUri").startsWith("content://" + app.getPackageName() + ".provider/"));
        PdfReader reader = new PdfReader(pdf.getPath());
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        reader.close();
        // Dates print as dd/MM/yyyy, e.g. the row stored as (2, 5) shows as 05/03/2026.
        for (String expected : new String[]{"HDFC Bank", "XX1234", "05/03/2026", "25,000.00", "20/03/2026",
                "2,000.00", "08/04/2026", "750.50"}) {
            assertTrue(expected + " in " + text, text.contains(expected));
        }

        // Child 3 is "ATM cash debited": 0 is the April header, 1 the card spend and 2 the March
        // header.
        list.getChildAt(3).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, fromDb().size());
        list = activity.findViewById(R.id.account_recycler);
        // March keeps its header because the salary row still falls in it.
        assertEquals(Arrays.asList("April 2026", "Card spend debited", "March 2026", "Salary credited"), rows(list));

        activity.onBackPressed();
        // The back dialog confirms through a view with id okey rather than a standard dialog
        // button.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.okey).performClick();
        assertTrue(activity.isFinishing());

        // A second activity checks the back button: it opens a "Go Back" dialog, and the screen
        // finishes only after the positive button.
        BankDetailsActivity second = open(fromDb(), "April 2026");
        second.findViewById(R.id.back).performClick();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Go Back", shadowOf(exit).getTitle());
        assertFalse(second.isFinishing());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isFinishing());
    }

    @Test
    public void exitWithAdLoadedFinishesWhenTheAdIsClosed() {
        BankDetailsActivity activity = open(new ArrayList<>());
        // A loaded ad that the user closes at once; with no callback set, closing it does nothing.
        ReflectionHelpers.setField(activity, "interstitialAd", new InterstitialAd() {
            FullScreenContentCallback callback;

            // show fires the dismissal callback at once if one is set, as if the user closed the
            // ad immediately.
            @Override
            public void show(Activity activity) {
                if (callback != null)
                    callback.onAdDismissedFullScreenContent();
            }

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }
        });
        activity.findViewById(R.id.back).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any work posted while the ad was dismissed before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dateRangeTakesWholePickedDaysInTheLocalZone() {
        // The default zone is saved here and restored in finally so later tests keep theirs.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // Month 3 is April. 02:00 on 10 April in this zone (UTC+5:30) is 20:30 UTC on 9 April,
            // so only a filter on local days keeps this row; 12 April 23:30 is inside and 13 April
            // noon is outside.
            store("VM-HDFCBK", "XX1234", "early on start day", "10", null, true, false, 3, 10, 2, 0);
            store("VM-HDFCBK", "XX1234", "late on end day", "20", null, true, false, 3, 12, 23, 30);
            store("VM-HDFCBK", "XX1234", "day after end", "30", null, true, false, 3, 13, 12, 0);
            BankDetailsActivity activity = open(fromDb(), "April 2026");
            activity.findViewById(R.id.selectDate_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            MaterialDatePicker<?> picker =
                    (MaterialDatePicker<?>) activity.getSupportFragmentManager().getFragments().get(0);
            // The picker gives UTC midnight of each picked day: 10 and 12 April 2026.
            RangeDateSelector days = ReflectionHelpers.getField(picker, "dateSelector");
            // Epoch day times 86400000 ms gives UTC midnight of each day, the form the picker
            // reports.
            days.setSelection(Pair.create(LocalDate.of(2026, 4, 10).toEpochDay() * 86400000L,
                    LocalDate.of(2026, 4, 12).toEpochDay() * 86400000L));
            // The picker's own confirm button delivers the selection to the activity.
            picker.requireDialog().findViewById(R.id.confirm_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            List<String> shown = new ArrayList<>();
            for (Transaction t : activity.transactions) {
                shown.add(t.getDescription());
            }
            // Newest first, with the 13 April row left out.
            assertEquals(Arrays.asList("late on end day", "early on start day"), shown);
            // The label shows the picked days as d MMM yyyy joined by " - ".
            assertEquals("10 Apr 2026 - 12 Apr 2026",
                    ((TextView) activity.findViewById(R.id.tx_showdate)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void accountGroupsRelabelOrDropNonBankSenders() {
        // Month 2 is March; every row is a debit with no balance, and the days fix the expected
        // newest-first order.
        store("BZ-HDFCBK", "XX3333", "hdfc three", "10", null, true, false, 2, 1);
        store("VM-HDFCBK", "XX1111", "hdfc one", "20", null, true, false, 2, 10);
        store("AD-PAYTMB", "XX1111", "paytm one", "30", null, true, true, 2, 12);
        store("VM-HDFCBK", "XX2222", "hdfc two", "40", null, true, false, 2, 14);
        store("AX-ICICIB", "XX2222", "icici two", "50", null, true, false, 2, 15);
        store("AD-GPAYIN", "XX2222", "gpay two", "60", null, true, true, 2, 16);
        BankDetailsActivity activity = open(new ArrayList<>());
        // onRefresh reloads from the database, ignoring the empty list passed to open.
        activity.onRefresh();

        List<String> shown = new ArrayList<>();
        for (Transaction t : activity.transactions) {
            shown.add(t.getDescription());
        }
        // The one bank sender of XX1111 takes over the wallet row; XX2222 has two, so its wallet row goes.
        assertEquals(Arrays.asList("hdfc two", "paytm one", "hdfc one", "hdfc three"), shown);
        // The kept non-bank row now carries the sender of its account's only bank row instead of
        // its own.
        assertEquals("VM-HDFCBK", activity.transactions.get(1).getSender());
        // BZ-HDFCBK ends like the stored VM-HDFCBK and is not stored again.
        assertEquals(Arrays.asList("AX-ICICIB", "VM-HDFCBK"), activity.accountNames);
    }

    /** Robolectric has no PdfRenderer: pages are counted by OpenPDF and rendered blank. */
    @Implements(PdfRenderer.class)
    public static class ShadowPdfRenderer {
        @RealObject
        PdfRenderer real;
        int pages;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            // The page count is read with OpenPDF from the same descriptor the viewer passes to
            // PdfRenderer.
            pages = new PdfReader(new FileInputStream(input.getFileDescriptor())).getNumberOfPages();
        }

        @Implementation
        protected int getPageCount() {
            return pages;
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // Pages are built through the real constructor, which ShadowPage turns into a no-op,
            // with the real renderer passed in.
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                    ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
        }

        @Implementation
        protected void close() {
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            // 595 by 842 points is the A4 size in PDF units, the default page size of an OpenPDF
            // Document.
            return 595;
        }

        @Implementation
        protected int getHeight() {
            return 842;
        }

        /**
         * Leaves the destination bitmap blank.
         */
        @Implementation
        protected void render(Bitmap destination, Rect clip, Matrix transform, int mode) {
        }

        @Implementation
        protected void close() {
        }
    }

    @Test
    @Config(shadows = {ShadowPdfRenderer.class, ShadowPage.class})
    public void pdfViewerShowsEveryPageAndShares() throws Exception {
        // Written to the files directory, the folder the FileProvider URI below is built for.
        File pdf = new File(app.getFilesDir(), "HDFC Bank 1.pdf");
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        document.add(new Paragraph("page one"));
        document.newPage();
        document.add(new Paragraph("page two"));
        document.close();
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", pdf);
        Intent intent = new Intent(app, PdfviewActivity.class).putExtra("Pdfpath", pdf.getPath())
                .putExtra("pdfUri", uri.toString());
        PdfviewActivity activity = Robolectric.buildActivity(PdfviewActivity.class, intent).setup().get();
        // One view per page: two pages were written, so two children are expected.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.pdf_pages)).getChildCount());

        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share button starts a chooser, which wraps the actual send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
