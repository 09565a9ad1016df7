/*
 * Shows one account's bank transactions in a list grouped under month-year headers, lets the user
 * narrow them to a picked date range, and exports the rows as a PDF statement. onCreate takes the
 * first list and headers from the static fields on ApiUrls and shows them after a short delay. The
 * date picker and onRefresh reload rows from TransactionDbHelper through loadTransactionsByDate or
 * loadAllTransactions, which run groupTransactionsByAccount and applyAccountNames before filtering
 * by the intent's account number and rebuilding the adapter. Export runs generatePdf on an
 * AsyncTask worker and then opens PdfviewActivity through a FileProvider URI. The text of dateText
 * decides whether a refresh or an export works in date-range mode, and both back paths finish
 * through a loaded interstitial ad when there is one.
 */
package com.telbetra.minipassbook.banktransaction;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetra.minipassbook.banktransaction.utils.LocaleHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import listeners.RefreshListener;

import adapters.TransactionAdapter;

import database.TransactionDbHelper;

import constants.ApiUrls;

import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.element.Cell;

import com.itextpdf.layout.properties.TextAlignment;
import com.itextpdf.layout.properties.HorizontalAlignment;
import com.itextpdf.layout.properties.VerticalAlignment;

import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.kernel.pdf.PdfDocument;

import com.itextpdf.layout.Document;

import com.itextpdf.kernel.colors.ColorConstants;
import com.itextpdf.kernel.colors.DeviceRgb;

import com.itextpdf.io.image.ImageData;
import com.itextpdf.io.image.ImageDataFactory;

import com.itextpdf.layout.borders.Border;

import com.itextpdf.kernel.geom.PageSize;

/**
 * Acts as the RefreshListener handed to each TransactionAdapter it builds, so the adapter can ask
 * it to reload the list under the current date filter.
 */
public class BankDetailsActivity extends AppCompatActivity implements RefreshListener {
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    TransactionAdapter adapter;
    TextView balanceText, bankText, accountText, dateText;
    Paragraph durationText;
    private FirebaseAnalytics analytics;
    private InterstitialAd interstitialAd;
    List<String> sectionHeaders;
    /**
     * Rows on screen; after onCreate this is the same list object as ApiUrls.transactions, and the
     * reloads clear and refill it in place, so that shared static list changes with it.
     */
    List<com.telbetra.minipassbook.banktransaction.utils.Transaction> transactions;
    /**
     * Loop counters of the two row loops in generatePdf, kept as fields; their parity picks each
     * printed row's stripe colour.
     */
    int currentIndex, rowIndex;
    ProgressBar loadingBar, pdfProgress;
    /**
     * Bounds of the picked range in epoch millis, set only by the date picker and reused by
     * onRefresh while dateText holds a range.
     */
    long startMillis, endMillis;
    Date startDate, endDate;
    RelativeLayout noDataLayout, selectDateLayout;
    LinearLayout pdfLayout;
    ImageView pdfButton;
    File pdfFile;
    LinearLayout adContainer;
    /**
     * Guards the global-layout callback in onCreate, which fires on every layout pass, so the ads
     * are requested once.
     */
    boolean adLoaded = false;
    /**
     * Display names indexed by the 0 to 11 result of monthIndex when building section headers.
     */
    String[] monthNames;
    String pdfFileName;
    String accountNumber;

    /**
     * Rebuilt by each reload: allTransactions holds the database result, accountNumbers its
     * distinct account numbers in first-seen order, and accountNames the bank senders kept by
     * applyAccountNames across all account groups of that reload.
     */
    List<com.telbetra.minipassbook.banktransaction.utils.Transaction> allTransactions = new ArrayList<>();
    List<String> accountNames = new ArrayList<>(), accountNumbers = new ArrayList<>();

    /**
     * Gives the adaptive banner the screen width in dp rather than pixels.
     */
    private AdSize buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Pixels divided by density gives dp, e.g. 1080 px at density 3.0 gives 360 dp; the int
        // cast drops any fraction.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Sends the dbBack image to onBackPressed, which this class overrides to open the rating
     * dialog rather than finish.
     */
    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * With an ad loaded, finish waits until the ad is dismissed; with none it runs at once.
     */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    finish();
                }
            });
            interstitialAd.show(BankDetailsActivity.this);
        } else {
            finish();
        }
    }

    /**
     * Confirm dialog bound to the back view; Yes runs onExitConfirmed, and No only closes the
     * dialog because its listener is null.
     */
    private void showExitDialog(View view){
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Go Back")
                .setMessage("Are you sure to go Home Page?")
                .setPositiveButton("Yes", this::onExitConfirmed)
                .setNegativeButton("No", null)
                .show();

    }
    /**
     * Requests one interstitial; interstitialAd is set only in the success callback, so after a
     * failed load it stays null and both exit paths finish without an ad.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Falls back to the string resource when no unit id was set, and stores it on the static
        // field so later loads reuse it.
        if (ApiUrls.interstitialAdId == null)
            ApiUrls.interstitialAdId = getString(R.string.adm_back_yes);
        InterstitialAd.load(this, ApiUrls.interstitialAdId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                super.onAdLoaded(loadedAd);
                interstitialAd = loadedAd;
            }
        });
    }

    /**
     * Maps the three-letter English month abbreviation that Date.toString prints to 0 to 11, e.g.
     * Mar gives 2; any other text leaves the starting value 0, so it maps to the first month name.
     */
    private int monthIndex(String monthName){
        int monthIndex = 0;
        if (monthName.equals("Jan")) {
            monthIndex = 0;
        }
        if (monthName.equals("Feb")) {
            monthIndex = 1;
        }
        if (monthName.equals("Mar")) {
            monthIndex = 2;
        }
        if (monthName.equals("Apr")) {
            monthIndex = 3;
        }
        if (monthName.equals("May")) {
            monthIndex = 4;

        }if (monthName.equals("Jun")) {
            monthIndex = 5;
        }
        if (monthName.equals("Jul")) {
            monthIndex = 6;
        }
        if (monthName.equals("Aug")) {
            monthIndex = 7;

        }if (monthName.equals("Sep")) {
            monthIndex = 8;

        }if (monthName.equals("Oct")) {
            monthIndex = 9;

        }if (monthName.equals("Nov")) {
            monthIndex = 10;

        }if (monthName.equals("Dec")) {
            monthIndex = 11;
        }

        return monthIndex;

    }

    /**
     * The size must be set before loadAd is called; the container is shown when the banner loads
     * and hidden when loading fails.
     */
    private void loadBannerAd(AdView adView) {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = buildAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

                adContainer.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Called back by TransactionAdapter. An empty dateText means no range was picked, so every row
     * is reloaded and the no-data and pdf layouts stay as they are; otherwise the last picked
     * bounds are reused and both layouts are toggled as after picking.
     */
    @Override
    public void onRefresh() {
        String dateStr = dateText.getText().toString().trim();
        if (dateStr.equals("")) {
            loadAllTransactions();
        } else {
            loadTransactionsByDate(startMillis, endMillis);
            // The check reads transactions after the reload has refilled it, so an empty range
            // shows the no-data layout and hides the PDF button area.
            if (transactions.size() ==0){
                noDataLayout.setVisibility(View.VISIBLE);
                pdfLayout.setVisibility(View.GONE);
            }else {
                noDataLayout.setVisibility(View.GONE);
                pdfLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Reloads rows between the two bounds, keeps only rows whose sender contains accountNumber,
     * and builds one header per distinct month-year, in the order the rows first show it.
     */
    private void loadTransactionsByDate(long startMillis, long endMillis) {

        // clear existing data in the transaction list
        if (transactions != null) {
            transactions.clear();
        }else {
            transactions = new ArrayList<>();
        }

        // A fresh helper per reload, closed at the end of this method once the adapter has been
        // refreshed.
        TransactionDbHelper dbHelper = new TransactionDbHelper(this);
        // This local list shadows the sectionHeaders field, which therefore keeps the headers set
        // in onCreate.
        List<String> sectionHeaders = new ArrayList<>();

        // accountNames starts empty on each reload, so names collected by applyAccountNames come
        // only from this result.
        accountNames = new ArrayList<>();

        allTransactions = dbHelper.getTransactionsBetween(startMillis, endMillis);

        accountNumbers = new ArrayList<>();

        // Collects distinct account numbers in first-seen order; groupTransactionsByAccount reads
        // them, so this loop has to run first.
        for (int i = 0; i < allTransactions.size(); i++) {
            com.telbetra.minipassbook.banktransaction.utils.Transaction transaction = allTransactions.get(i);
            if (!accountNumbers.contains(transaction.getAccountNumber()))
                accountNumbers.add(transaction.getAccountNumber());
        }

        // Must run after accountNumbers is filled. It can change the senders of non-bank rows on
        // the shared Transaction objects, and the sender filter below then sees those new senders.
        groupTransactionsByAccount();

        for (int i = 0; i < allTransactions.size(); i++) {
            com.telbetra.minipassbook.banktransaction.utils.Transaction transaction = allTransactions.get(i);
            // Keeps a row when its sender text contains the account number passed in the intent
            // extra accono.
            if (transaction.getSender().contains(accountNumber)) {
                transactions.add(transaction);
                // Date.toString prints weekday, month, day, time, zone and year separated by
                // spaces, so with a limit of 6 parts[1] is the English month abbreviation and
                // parts[5] the year; e.g. parts[1] Mar gives monthNames[2] followed by the year.
                String monthYear = String.valueOf(transaction.getDate());
                String[] parts = monthYear.split(" ", 6);
                int monthIndex = monthIndex(parts[1]);
                String month = monthNames[monthIndex];
                String year = parts[5];
                String header = month + " " + year;
                // Headers are unique and keep first-seen order, so the order of the rows decides
                // the order of the headers.
                if (!sectionHeaders.contains(header)) {
                    sectionHeaders.add(header);
                }
            }
        }

        // showTransactions builds a new adapter, so the notifyDataSetChanged call after it goes to
        // that new adapter.
        showTransactions(transactions, sectionHeaders);
        adapter.notifyDataSetChanged();
        dbHelper.close();
    }

    /**
     * Same pipeline as loadTransactionsByDate over every stored row. Unlike that method it calls
     * clear with no null check, so transactions must already hold a list, as onCreate sets it.
     */
    private void loadAllTransactions() {

        // clear existing data in the transaction list
        transactions.clear();

        TransactionDbHelper dbHelper = new TransactionDbHelper(this);
        List<String> sectionHeaders = new ArrayList<>();

        accountNames = new ArrayList<>();

        // Replaces the previous result wholesale; accountNumbers and the account grouping below
        // are rebuilt from this list.
        allTransactions = dbHelper.getAllTransactions();

        accountNumbers = new ArrayList<>();

        for (int i = 0; i < allTransactions.size(); i++) {
            com.telbetra.minipassbook.banktransaction.utils.Transaction transaction = allTransactions.get(i);
            if (!accountNumbers.contains(transaction.getAccountNumber()))
                accountNumbers.add(transaction.getAccountNumber());
        }

        groupTransactionsByAccount();

        for (int i = 0; i < allTransactions.size(); i++) {
            com.telbetra.minipassbook.banktransaction.utils.Transaction transaction = allTransactions.get(i);
            if (transaction.getSender().contains(accountNumber)) {
                transactions.add(transaction);
                String monthYear = String.valueOf(transaction.getDate());
                String[] parts = monthYear.split(" ", 6);
                int monthIndex = monthIndex(parts[1]);
                String month = monthNames[monthIndex];
                String year = parts[5];
                String header = month + " " + year;
                if (!sectionHeaders.contains(header)) {
                    sectionHeaders.add(header);
                }
            }
        }

        // The headers passed here are the local list built above, not the sectionHeaders field.
        showTransactions(transactions, sectionHeaders);
        adapter.notifyDataSetChanged();
        dbHelper.close();
    }

    /**
     * Replaces the adapter rather than updating the old one, passes this as its RefreshListener,
     * and hides the spinner shown during the first load.
     */
    private void showTransactions(List<com.telbetra.minipassbook.banktransaction.utils.Transaction> transactions, List<String> sectionHeaders) {
        adapter = new TransactionAdapter(this, sectionHeaders, transactions,this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadingBar.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Bank label text that generatePdf reads to build the file name.
     */
    String accountNo;

    /**
     * Runs generatePdf off the main thread. The PDF button stays unclickable and the spinner
     * visible from onPreExecute until onPostExecute restores them, on success and on failure
     * alike.
     */
    private class PdfGenerateTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdfProgress.setVisibility(View.VISIBLE);
            pdfButton.setClickable(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            Log.d("ASD", "background Pressed---");
            // View changes made from doInBackground must be posted to the main thread, hence
            // runOnUiThread to grey the icon.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pdfButton.setImageResource(R.drawable.gray_pdf_icon);
                }
            });
            // Return value is read by onPostExecute. A NullPointerException or a NoClassDefFoundError
            // returns "" and the viewer is not opened. Success returns the non-empty text "null".
            try {
                generatePdf();
                return "null";
            }catch (NoClassDefFoundError e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }catch (NullPointerException e) {
                e.printStackTrace();
                return "";
            }
            return "";
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            Log.d("ASD","String Post---"+str);
            // A non-empty result means generatePdf returned normally; the viewer opens after 1000
            // ms on a Handler made on the main thread, where onPostExecute runs.
            if (!TextUtils.isEmpty(str)) {
                Log.d("ASD", "background Post---");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pdfProgress.setVisibility(View.GONE);
                        pdfButton.setClickable(true);
                        pdfButton.setImageResource(R.drawable.pdf_icon);
                        Intent intent = new Intent(BankDetailsActivity.this, PdfviewActivity.class);
                        // The viewer gets the path and the content URI as extras; pdfFile was set
                        // by the generatePdf call that just finished.
                        intent.putExtra("Pdfpath", pdfFile.getPath());
                        // The authority is the package name plus .provider; it has to match a
                        // FileProvider declared for the app whose paths cover getFilesDir, or
                        // getUriForFile throws.
                        Uri pdfUri = FileProvider.getUriForFile(BankDetailsActivity.this,getPackageName()+".provider", pdfFile);
                        intent.putExtra("pdfUri", pdfUri.toString());
                        startActivity(intent);
                    }
                }, 1000);
            } else {
                pdfProgress.setVisibility(View.GONE);
                pdfButton.setClickable(true);
                pdfButton.setImageResource(R.drawable.pdf_icon);
            }
        }
    }

    /**
     * Builds the statement PDF on the calling thread and sets pdfFile, which onPostExecute later
     * opens. It reads the text of bankText and dateText and the current transactions list, so its
     * content depends on the state left by the last reload.
     */
    public void generatePdf() {
        accountNo = bankText.getText().toString().trim();
        String accountNumberText = ApiUrls.accountNumber;
        // The file name is the bank label with colons removed, a space, the current millis and
        // .pdf, e.g. a label AB:C gives ABC followed by the millis; the millis make each export a
        // new file.
        String fileInitial =  accountNo.replace(":","");
        Log.i("TAG", "getOutputMediaFile: " + fileInitial);
        pdfFileName = fileInitial + " " + System.currentTimeMillis() + ".pdf";
        // getFilesDir is the app-private files directory, which Android creates on demand, so the
        // mkdirs branch is rarely taken.
        File pdfFolder = getApplicationContext().getFilesDir();
        if (!pdfFolder.exists())
            pdfFolder.mkdirs();

        pdfFile = new File(pdfFolder, pdfFileName);
        // Cleared so that an export with no printed row has no duration line, not the last one's.
        durationText = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(pdfFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        PdfWriter pdfWriter = null;
        try {
            pdfWriter = new PdfWriter(fileOutputStream);

        } catch (Exception e) {
            e.printStackTrace();
        }
        PdfDocument pdfDocument = new PdfDocument(pdfWriter);
        Document document = new Document(pdfDocument);

        // Set before any content is added, so the first page is created at A4 as well.
        pdfDocument.setDefaultPageSize(PageSize.A4);

        // Set the title
        Paragraph title = new Paragraph(" BANK STATEMENT")
                .setFontColor(ColorConstants.WHITE)
                .setBackgroundColor(new DeviceRgb(0, 174, 255))
                .setTextAlignment(TextAlignment.CENTER);


        // Custom heading
        Paragraph customHeading = new Paragraph(ApiUrls.bankName)
                .setBackgroundColor(new DeviceRgb(228, 244, 255))
                .setFontColor(ColorConstants.BLACK)
                .setBold()
                .setItalic()
                .setTextAlignment(TextAlignment.CENTER)
                .setFontSize(20);

        Drawable drawable = null;
        int deviceVersion = android.os.Build.VERSION.SDK_INT;
        // Context.getDrawable(int) needs API 21, hence the version check.
        if (deviceVersion >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = this.getDrawable(R.drawable.bank_logo);
        }
        // The cast expects the resource to decode to a BitmapDrawable. The bitmap is re-encoded to
        // PNG because ImageDataFactory takes encoded image bytes; PNG is lossless, so the quality
        // value 100 has no effect.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] bitmapData = stream.toByteArray();

        ImageData imageData = ImageDataFactory.create(bitmapData);
        Image img = new Image(imageData);
        img.setWidth(80);
        img.setMarginLeft(10);
        img.setMarginRight(50);
        img.setMarginBottom(10);
        img.setHeight(80);
        img.setHorizontalAlignment(HorizontalAlignment.LEFT);

        Drawable drawable2 = null;
        if (deviceVersion >= Build.VERSION_CODES.LOLLIPOP) {
            drawable2 = this.getDrawable(R.drawable.appicon);
        }

        Bitmap bitmap2 = ((BitmapDrawable) drawable2).getBitmap();
        ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
        bitmap2.compress(Bitmap.CompressFormat.PNG, 100, stream2);
        byte[] bitmapData2 = stream2.toByteArray();

        ImageData imageData2 = ImageDataFactory.create(bitmapData2);
        Image img2 = new Image(imageData2);
        img2.setWidth(80);
        img2.setMarginLeft(10);
        img2.setMarginRight(10);
        img2.setMarginBottom(10);
        img2.setHeight(80);
        img2.setHorizontalAlignment(HorizontalAlignment.RIGHT);

        // Create a paragraph for the custom heading

        Paragraph customTitle = new Paragraph("Bank Passbook");
        // Caption is boxed at 400 by 20 and centred under the logos.
        customTitle.setWidth(400);
        customTitle.setHeight(20);
        customTitle.setFontSize(16);
        customTitle.setTextAlignment(TextAlignment.CENTER);
        customTitle.setFontColor(ColorConstants.BLACK);

        // Create a table
        Table logoTable = new Table(new float[]{100, 100});
        // Two equal columns, bank logo at left and app icon at right, in a borderless table 500
        // units wide.
        logoTable.setWidth(500);
        logoTable.setMarginTop(20);

        // Add custom cell to the table
        logoTable.addCell(new Cell().add(img).setBorder(Border.NO_BORDER));

        logoTable.addCell(new Cell().add(img2).setBorder(Border.NO_BORDER));

        logoTable.setBorder(Border.NO_BORDER);

        // The account number printed here comes from ApiUrls.accountNumber, not from the intent
        // extra used to filter rows.
        Paragraph noAccParagraph = new Paragraph("ACCOUNT NO   :- " + accountNumberText);
        noAccParagraph.setFontSize(16);
        noAccParagraph.setMarginTop(20);
        noAccParagraph.setVerticalAlignment(VerticalAlignment.MIDDLE);

        // Prints the static ApiUrls.balance by string concatenation, so a null balance prints the
        // text null.
        Paragraph balanceParagraph = new Paragraph("BALANCE          :- " + ApiUrls.balance);
        balanceParagraph.setMarginTop(5);
        balanceParagraph.setFontSize(16);

        // Create a table
        Table statementTable = new Table(new float[]{150, 500, 150,150,150});
        // Five columns, with Description given 500 of the 1100 width units and the other four 150
        // each.
        statementTable.setTextAlignment(TextAlignment.CENTER);

        Cell col1 = new Cell().add(new Paragraph("Date")
                .setFontColor(ColorConstants.WHITE)
                .setBackgroundColor(new DeviceRgb(0, 174, 255))
                .setTextAlignment(TextAlignment.CENTER)
        );
        // Table.addCell returns the table, so the chained setBorder sets the table's border rather
        // than the header cell's.
        statementTable.addCell(col1).setBorder(Border.NO_BORDER);

        Cell col2 = new Cell().add(new Paragraph("Description")
                .setFontColor(ColorConstants.WHITE)
                .setBackgroundColor(new DeviceRgb(0, 174, 255))
                .setTextAlignment(TextAlignment.CENTER)
        );

        statementTable.addCell(col2).setBorder(Border.NO_BORDER);

        Cell col3 = new Cell().add(new Paragraph("Credit")
                .setFontColor(ColorConstants.WHITE)
                .setBackgroundColor(new DeviceRgb(0, 174, 255))
                .setTextAlignment(TextAlignment.CENTER)
        );

        statementTable.addCell(col3).setBorder(Border.NO_BORDER);

        Cell col4 = new Cell().add(new Paragraph("Debit")
                .setFontColor(ColorConstants.WHITE)
                .setBackgroundColor(new DeviceRgb(0, 174, 255))
                .setTextAlignment(TextAlignment.CENTER)
        );

        statementTable.addCell(col4).setBorder(Border.NO_BORDER);

        Cell col5 = new Cell().add(new Paragraph("NetBalance")
                .setFontColor(ColorConstants.WHITE)
                .setBackgroundColor(new DeviceRgb(0, 174, 255))
                .setTextAlignment(TextAlignment.CENTER)
        );

        statementTable.addCell(col5).setBorder(Border.NO_BORDER);

        // Two row modes. With a range shown in dateText every loaded row is printed, since
        // loadTransactionsByDate already filtered by account; with no range each row is checked
        // against accountNumber here.
        if (transactions != null) {
            if (!dateText.getText().toString().equals("")) {
                for (currentIndex = 0; currentIndex < transactions.size(); currentIndex++) {

                    com.telbetra.minipassbook.banktransaction.utils.Transaction transaction = transactions.get(currentIndex);

                    // A new formatter for each row; Locale.US keeps the digits ASCII whatever the
                    // app locale is.
                    String format = "dd/MM/yyyy";
                    SimpleDateFormat inputFormat = new SimpleDateFormat(format, Locale.US);

                    // The dd/MM/yyyy text uses the device's default time zone, not the UTC zone
                    // used for the on-screen range label.
                    entryDate = inputFormat.format(transactions.get(currentIndex).getDate());

                    String dateVal = String.valueOf(entryDate);

                    // firstEntryDate is always taken from list index 0, whether or not that row
                    // passes any filter.
                    String firstEntryDate = inputFormat.format(transactions.get(0).getDate());

                    String rowDate = inputFormat.format(transactions.get(currentIndex).getDate());

                    // Rebuilt on every row, so the printed line reads last printed row's date TO
                    // index 0's date; e.g. rows at index 0 and 3 dated A and D give D TO A.
                    durationText = new Paragraph("DURATION        :-" + rowDate + " TO " + firstEntryDate);

                    durationText.setFontSize(16);
                    durationText.setFontColor(new DeviceRgb(8, 137, 232));
                    durationText.setBold();
                    durationText.setMarginTop(5);

                    // A null description throws NullPointerException here, which doInBackground
                    // turns into an empty result, so the viewer is not opened.
                    description = transactions.get(currentIndex).getDescription().trim();

                    // The names are crossed with the cell order below: a debit row stores its
                    // amount in creditAmount, written as the fourth cell under Debit, and a credit
                    // row's amount goes to debitAmount, the third cell under Credit. A null amount
                    // falls back to the balance text.
                    if (transaction.isDebit()) {
                        creditAmount = transaction.getAmount() != null ? transaction.getAmount() : transaction.getBalance();
                        debitAmount = "";
                    } else {
                        debitAmount = transaction.getAmount() != null ? transaction.getAmount() : transaction.getBalance();
                        creditAmount = "";
                    }

                    // A null balance leaves the NetBalance cell empty rather than printing null.
                    if(transaction.getBalance() != null){
                        netBalance = transaction.getBalance();
                    }else {
                        netBalance = "";
                    }

                    // Even indexes get the light blue fill and odd ones white; the fill sits on
                    // each Paragraph, not on the Cell.
                    if (currentIndex % 2 == 0) {
                        statementTable.addCell(new Cell()
                                .add(new Paragraph(dateVal)
                                        .setBackgroundColor(new DeviceRgb(228, 244, 255)) // Custom color with hexadecimal value #E4F4FF
                                        .setTextAlignment(TextAlignment.CENTER)
                                )
                        );
                        statementTable.addCell(new Cell().add(new Paragraph(description).setBackgroundColor(new DeviceRgb(228, 244, 255)).setTextAlignment(TextAlignment.CENTER)));
                        statementTable.addCell(new Cell().add(new Paragraph(String.valueOf(debitAmount)).setBackgroundColor(new DeviceRgb(228, 244, 255)).setTextAlignment(TextAlignment.CENTER)));
                        statementTable.addCell(new Cell().add(new Paragraph(String.valueOf(creditAmount)).setBackgroundColor(new DeviceRgb(228, 244, 255)).setTextAlignment(TextAlignment.CENTER)));
                        statementTable.addCell(new Cell().add(new Paragraph(String.valueOf(netBalance)).setBackgroundColor(new DeviceRgb(228, 244, 255)).setTextAlignment(TextAlignment.CENTER)));
                    } else {
                        statementTable.addCell(new Cell()
                                .add(new Paragraph(dateVal)
                                        .setBackgroundColor(ColorConstants.WHITE)
                                        .setTextAlignment(TextAlignment.CENTER)
                                )
                        );
                        statementTable.addCell(new Cell().add(new Paragraph(description).setBackgroundColor(ColorConstants.WHITE).setTextAlignment(TextAlignment.CENTER)));
                        statementTable.addCell(new Cell().add(new Paragraph(String.valueOf(debitAmount)).setBackgroundColor(ColorConstants.WHITE))).setTextAlignment(TextAlignment.CENTER);
                        statementTable.addCell(new Cell().add(new Paragraph(String.valueOf(creditAmount)).setBackgroundColor(ColorConstants.WHITE).setTextAlignment(TextAlignment.CENTER)));
                        statementTable.addCell(new Cell().add(new Paragraph(String.valueOf(netBalance)).setBackgroundColor(ColorConstants.WHITE).setTextAlignment(TextAlignment.CENTER)));
                    }
                }
            } else {
                // Parity here follows rowIndex over the whole list, so rows skipped by the sender
                // test still move the stripe pattern along.
                for (rowIndex = 0; rowIndex < transactions.size(); rowIndex++) {
                    com.telbetra.minipassbook.banktransaction.utils.Transaction transaction = transactions.get(rowIndex);
                    // Same sender test as the reloads use; a row that fails it adds no cells to
                    // the table.
                    if (transaction.getSender().contains(accountNumber)) {
                        String format = "dd/MM/yyyy";
                        SimpleDateFormat inputFormat = new SimpleDateFormat(format, Locale.US);

                        entryDate = inputFormat.format(transactions.get(rowIndex).getDate());

                        String dateVal = String.valueOf(entryDate);

                        String firstEntryDate = inputFormat.format(transactions.get(0).getDate());

                        String rowDate = inputFormat.format(transactions.get(rowIndex).getDate());

                        // Same duration text as the range branch, apart from a space after the
                        // separator.
                        durationText = new Paragraph("DURATION        :- " + rowDate + " TO " + firstEntryDate);

                        durationText.setFontSize(16);
                        durationText.setFontColor(new DeviceRgb(8, 137, 232));
                        durationText.setBold();
                        durationText.setMarginTop(5);

                        description = transactions.get(rowIndex).getDescription().trim();

                        if (transaction.isDebit()) {
                            creditAmount = transaction.getAmount() != null ? transaction.getAmount() : transaction.getBalance();
                            debitAmount = "";
                        } else {
                            debitAmount = transaction.getAmount() != null ? transaction.getAmount() : transaction.getBalance();
                            creditAmount = "";
                        }

                        if(transaction.getBalance() != null){
                            netBalance = transaction.getBalance();
                        }else {
                            netBalance = "";
                        }

                        if (rowIndex % 2 == 0) {
                            statementTable.addCell(new Cell()
                                    .add(new Paragraph(dateVal)
                                            .setBackgroundColor(new DeviceRgb(228, 244, 255)) // Custom color with hexadecimal value #E4F4FF
                                            .setTextAlignment(TextAlignment.CENTER)
                                    )
                            );
                            statementTable.addCell(new Cell().add(new Paragraph(description).setBackgroundColor(new DeviceRgb(228, 244, 255)).setTextAlignment(TextAlignment.CENTER)));
                            statementTable.addCell(new Cell().add(new Paragraph(String.valueOf(debitAmount)).setBackgroundColor(new DeviceRgb(228, 244, 255)).setTextAlignment(TextAlignment.CENTER)));
                            statementTable.addCell(new Cell().add(new Paragraph(String.valueOf(creditAmount)).setBackgroundColor(new DeviceRgb(228, 244, 255)).setTextAlignment(TextAlignment.CENTER)));
                            statementTable.addCell(new Cell().add(new Paragraph(String.valueOf(netBalance)).setBackgroundColor(new DeviceRgb(228, 244, 255)).setTextAlignment(TextAlignment.CENTER)));
                        } else {
                            statementTable.addCell(new Cell()
                                    .add(new Paragraph(dateVal)
                                            .setBackgroundColor(ColorConstants.WHITE)
                                            .setTextAlignment(TextAlignment.CENTER)
                                    )
                            );
                            statementTable.addCell(new Cell().add(new Paragraph(description).setBackgroundColor(ColorConstants.WHITE).setTextAlignment(TextAlignment.CENTER)));
                            statementTable.addCell(new Cell().add(new Paragraph(String.valueOf(debitAmount)).setBackgroundColor(ColorConstants.WHITE))).setTextAlignment(TextAlignment.CENTER);
                            statementTable.addCell(new Cell().add(new Paragraph(String.valueOf(creditAmount)).setBackgroundColor(ColorConstants.WHITE).setTextAlignment(TextAlignment.CENTER)));
                            statementTable.addCell(new Cell().add(new Paragraph(String.valueOf(netBalance)).setBackgroundColor(ColorConstants.WHITE).setTextAlignment(TextAlignment.CENTER)));
                        }
                    }
                }
            }
        }
        // The order of the adds fixes the page: title bar, bank name, logos, caption, account and
        // balance lines, the optional duration, then the table.
        document.add(title);
        document.add(customHeading);
        document.add(logoTable);
        document.add(customTitle);
        document.add(noAccParagraph);
        document.add(balanceParagraph);
        if (durationText != null)
            document.add(durationText);
        document.add(statementTable);


        // Closing the Document also closes the PdfDocument and its writer and flushes the file, so
        // pdfFile is complete before onPostExecute opens it.
        document.close();
        // generatePdf runs on the worker thread, so the toast is posted to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BankDetailsActivity.this, "PDF Generate Successfully ", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Per-row values shared by both loops of generatePdf; every row sets all of them before they
     * are written to cells.
     */
    String description, entryDate, creditAmount = " ", debitAmount = " ",netBalance = " ";

    /**
     * Wraps the base context with LocaleHelper before the activity uses it, so resources such as
     * monthNames resolve through the context it returns.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_details);

        // Loaded before any reload can run, since both load methods index into it.
        monthNames = getResources().getStringArray(R.array.monthyear_array);

        recyclerView = (findViewById(R.id.account_recycler));
        balanceText = findViewById(R.id.tv_balance);
        bankText = findViewById(R.id.tv_bank);
        accountText = findViewById(R.id.tv_account);
        loadingBar = findViewById(R.id.progressBar);
        pdfButton = findViewById(R.id.iv_GenratePdf);
        ProgressBar progressBar = findViewById(R.id.progressbar);
        dateText = findViewById(R.id.tx_showdate);
        ImageView selectDateImg = findViewById(R.id.iv_selectdate);
        TextView nodataText = findViewById(R.id.tx_nodata);
        noDataLayout = findViewById(R.id.nodata_layout);
        selectDateLayout = findViewById(R.id.selectDate_layout);
        pdfLayout = findViewById(R.id.bg_pdflayout);
        LinearLayout selectedLayout = findViewById(R.id.linearlayout);
        pdfProgress = findViewById(R.id.circle_progress);

        layoutManager = new LinearLayoutManager(this);
        analytics = FirebaseAnalytics.getInstance(this);

        ImageView dbBack = findViewById(R.id.dbBack);
        dbBack.setOnClickListener(this::onBackClicked);

        Bundle bnds = new Bundle();
        bnds.putString("Page", "Pass Detail");
        analytics.logEvent("PageView", bnds);

        // Filters rows in both reload methods and in the PDF loop used when no range is shown.
        accountNumber = getIntent().getStringExtra("accono");

        if (getIntent() != null) {
            bankText.setText(ApiUrls.bankName);
            accountText.setText(ApiUrls.accountNumber);
            Bundle bnd = new Bundle();
            bnd.putString("Bank", ApiUrls.bankName);
            analytics.logEvent("Passbank", bnd);

            // A null static balance hides the label instead of showing text.
            if (ApiUrls.balance != null) {
                Log.d("ASD", "Detail balance---" + ApiUrls.balance);
                balanceText.setText("\u20B9 " + ApiUrls.balance);
            }else {
                balanceText.setVisibility(View.GONE);
            }

            loadingBar.setVisibility(View.VISIBLE);


            // These are the static objects themselves, not copies, so later reloads that clear
            // transactions also empty ApiUrls.transactions.
            sectionHeaders = ApiUrls.sectionHeaders;
            transactions = ApiUrls.transactions;

            // The first display waits 400 ms on the main thread; loadingBar stays visible until
            // showTransactions hides it.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTransactions(transactions, sectionHeaders);
                }
            }, 400);


            // Each tap starts a new task, and onPreExecute makes the button unclickable until that
            // task ends.
            pdfButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new PdfGenerateTask().execute();
                }
            });


            selectDateLayout.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SuspiciousIndentation")
                @Override
                public void onClick(View view) {

                    MaterialDatePicker.Builder<Pair<Long, Long>> builder
                            = MaterialDatePicker.Builder.dateRangePicker();

                    builder.setTheme(R.style.ThemeOverlay_MaterialComponents_MaterialCalendar);

                    // The initial selection runs from the first day of the current month to today,
                    // both as UTC-midnight millis.
                    long today = MaterialDatePicker.thisMonthInUtcMilliseconds();
                    long lastDate = MaterialDatePicker.todayInUtcMilliseconds();
                    builder.setSelection(Pair.create(today, lastDate));

                    MaterialDatePicker picker = builder.build();
                    if (picker != null && !picker.isAdded())
                        picker.show(getSupportFragmentManager(),
                                picker.toString());

                    picker.addOnPositiveButtonClickListener(
                            new MaterialPickerOnPositiveButtonClickListener() {
                                @SuppressLint("SetTextI18n")
                                @Override
                                public void onPositiveButtonClick(Object selection) {
                                    // getSelection gives a Pair of UTC-midnight millis for the
                                    // start and end day; the cast from the raw picker type is
                                    // unchecked.
                                    Pair<Long, Long> selectedDate = (Pair<Long, Long>) picker.getSelection();

                                    // In a zone at UTC+05:30 the offset is 19,800,000 ms, so
                                    // startMillis falls 5.5 hours before the picked UTC midnight.
                                    Pair<Date, Date> startEndDates = new Pair<>(new Date(selectedDate.first), new Date(selectedDate.second));
                                    startDate = startEndDates.first;
                                    endDate = startEndDates.second;
                                    // The picker gives UTC midnight of each picked day. Less the
                                    // default zone's offset, the lower bound is local midnight of
                                    // the start day.
                                    startMillis = startDate.getTime() - TimeZone.getDefault().getOffset(startDate.getTime());
                                    TimeZone utc = TimeZone.getTimeZone("UTC");
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                                    sdf.setTimeZone(utc);
                                    // The label uses UTC so it shows exactly the picked days; once
                                    // this text is set, onRefresh and generatePdf switch to range
                                    // mode.
                                    dateText.setText(sdf.format(startDate) + " - " + sdf.format(endDate));

                                    // Year, month and day are read in UTC, as in the label above,
                                    // and the end day is then set in the default time zone.
                                    SimpleDateFormat yearFormatPos = new SimpleDateFormat("yyyy",Locale.US);
                                    yearFormatPos.setTimeZone(utc);
                                    int selectedYearPos = Integer.parseInt(yearFormatPos.format(endDate));

                                    SimpleDateFormat monthFormatPos = new SimpleDateFormat("MM",Locale.US);
                                    monthFormatPos.setTimeZone(utc);
                                    // Calendar months count from 0, so MM text 03 becomes Calendar
                                    // month 2 after the minus one below.
                                    int monthOfYearPos = Integer.parseInt(monthFormatPos.format(endDate));

                                    SimpleDateFormat dayFormatPos = new SimpleDateFormat("dd",Locale.US);
                                    dayFormatPos.setTimeZone(utc);
                                    int dayOfMonthPos = Integer.parseInt(dayFormatPos.format(endDate));

                                    // Starts from the current time in the default zone; every
                                    // field from year down to millisecond is then overwritten, so
                                    // that starting time has no effect.
                                    Calendar minDateCalendarPos = Calendar.getInstance();
                                    minDateCalendarPos.set(Calendar.YEAR, selectedYearPos);
                                    minDateCalendarPos.set(Calendar.MONTH, monthOfYearPos - 1); // Note: Month starts from 0, so subtract 1
                                    minDateCalendarPos.set(Calendar.DAY_OF_MONTH, dayOfMonthPos);
                                    // The range ends at 23:59:59.999 local time on the picked end
                                    // day.
                                    minDateCalendarPos.set(Calendar.HOUR_OF_DAY, 23); // Set the maximum hour of the day
                                    minDateCalendarPos.set(Calendar.MINUTE, 59);
                                    minDateCalendarPos.set(Calendar.SECOND, 59);
                                    minDateCalendarPos.set(Calendar.MILLISECOND, 999);
                                    long maxDateMillis = minDateCalendarPos.getTimeInMillis();

                                    // Stored so that onRefresh can repeat the same range later.
                                    endMillis = maxDateMillis;
                                    loadTransactionsByDate(startMillis,endMillis);

                                    if (transactions.size() ==0){
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        pdfLayout.setVisibility(View.GONE);
                                    }else {
                                        noDataLayout.setVisibility(View.GONE);
                                        pdfLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                }
            });
        }

        // The back view asks for confirmation, while dbBack and the system back open the rating
        // dialog.
        View backBtn = findViewById(R.id.back);
        backBtn.setOnClickListener(this::showExitDialog);

        adContainer = findViewById(R.id.adView);
        AdView adView = new AdView(this);


        // Same fallback as the interstitial id: the resource is used once and then kept on the
        // static field.
        if (ApiUrls.bannerAdId == null)
            ApiUrls.bannerAdId = getString(R.string.sms_banner);

        adView.setAdUnitId(ApiUrls.bannerAdId);

        // The AdView joins the container before loading; the ads are requested on the first global
        // layout pass, and the listener stays registered with adLoaded stopping repeats.
        adContainer.addView(adView);
        // Call the function to load the ad after checking visibility
        adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!adLoaded) {
                    adLoaded = true;
                    loadBannerAd(adView); // Load your ad here
                    loadInterstitialAd();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the home item is handled; finish runs, and with a single case the call then goes on
        // to super, whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * System back never finishes directly; it opens the rating dialog, whose OK button finishes
     * the activity.
     */
    @Override
    public void onBackPressed() {

        showRateDialog();
    }

    /**
     * Builds a new dialog on each call. A stored review flag hides the stars, and either rating
     * choice sets that flag, so the stars show until the first rating is given.
     */
    public void showRateDialog() {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.back_dialog, null);

        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setView(dialogView);

        SimpleRatingBar ratingBar = dialogView.findViewById(R.id.stars);
        TextView rateText = dialogView.findViewById(R.id.texxt);

        // The preferences file is named after the package, and the review key defaults to false.
        if (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("review", false)){
            ratingBar.setVisibility(View.GONE);
            rateText.setVisibility(View.GONE);
        }

        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                // Ratings of 3 or less open an email chooser addressed to the feedback address;
                // higher ratings start the in-app review flow.
                if (rating <= 3) {
                    Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", ApiUrls.feedbackEmail, null));
                    String version = "";
                    try {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        version = pInfo.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                            // The version name is appended with no separator and stays empty if
                            // the package lookup fails.
                            email.putExtra(Intent.EXTRA_SUBJECT, "Feedback Bank Passbook" + version);
                    startActivity(Intent.createChooser(email, "Send email..."));
                } else {
                    ReviewManager manager = ReviewManagerFactory.create(BankDetailsActivity.this);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // requestReviewFlow is asynchronous; if it fails, the store page opens,
                        // first through the market scheme and then through the https URL when no
                        // app handles market links.
                        Task<ReviewInfo> request = manager.requestReviewFlow();
                        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                            @Override
                            public void onComplete(Task<ReviewInfo> task) {
                                if (task.isSuccessful()) {
                                    ReviewInfo reviewInfo = task.getResult();
                                    Log.d("ASD", "Review--" + reviewInfo);
                                    Task<Void> flow = manager.launchReviewFlow(BankDetailsActivity.this, reviewInfo);
                                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(Task<Void> task) {
                                            Log.d("ASD", "Complete Review--" + task.toString());
                                        }
                                    });
                                } else {
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                    } catch (ActivityNotFoundException anfe) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                            startActivity(intent);
                        }
                    }
                }
                // Set for both branches right after the email or review request starts; the dialog
                // closes without waiting for its outcome.
                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("review", true).apply();
                dialog.dismiss();

            }
        });

        // With an interstitial loaded, finish waits until the ad is dismissed; the callback is
        // attached just after show.
        dialogView.findViewById(R.id.okey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (interstitialAd != null) {
                    interstitialAd.show(BankDetailsActivity.this);
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            }
        });

        // Opens the store page with flags that keep it out of history and in its own task; if no
        // app handles market links it falls back to the http store URL.
        dialogView.findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        dialog.show();
    }


    /**
     * Works on one account's rows. It adds distinct bank senders to accountNames unless their last
     * three characters match a stored name, then renames the non-bank rows to the single bank
     * sender or removes them from the list passed in. Renaming changes the shared Transaction
     * objects; removal changes only modifyList.
     */
    public void applyAccountNames(List<com.telbetra.minipassbook.banktransaction.utils.Transaction> modifyList) {

        if (modifyList != null) {

            List<String> accountsList = new ArrayList<>(), originalAccountsList = new ArrayList<>();

            for (int i = 0; i < modifyList.size(); i++) {


                com.telbetra.minipassbook.banktransaction.utils.Transaction t = modifyList.get(i);
                String sender = t.getSender();

                // Non-bank senders are only gathered here and are dealt with after the loop.
                if (t.isNonBank()) {
                    if (!originalAccountsList.contains(sender))
                        originalAccountsList.add(sender);
                } else {
                    if (!accountsList.contains(sender))
                        accountsList.add(sender);

                    boolean isUnique = true;

                    if (accountNames.size() > 0) {

                        // a sender is known already when its last three characters match a stored name
                        for (int index = 0; index < accountNames.size(); index++) {

                            String accountName = accountNames.get(index);

                            int length = accountName.length();
                            // Stored names of three or fewer characters and senders of four or
                            // fewer are skipped, so they never match. E.g. a stored name ABCD123
                            // and a sender XY-123 share 123, so XY-123 is not added.
                            if (length <= 3)
                                continue;

                            String nameStr = accountName.substring(accountName.length() - 3, accountName.length());

                            int length2 = sender.length();

                            if (length2 <= 4)
                                continue;

                            String numStr = sender.substring(sender.length() - 3, sender.length());

                            if (nameStr.equals(numStr)) {
                                isUnique = false;
                                break;
                            }
                        }
                    }

                    // accountNames is reset by each reload and grows across the account groups of
                    // that reload, so the first bank sender of a reload is added.
                    if (isUnique) {
                        if (accountNames.size() > 0)
                            Log.d("ASD", "Account Added--"+sender);
                        if (!accountNames.contains(sender))
                            accountNames.add(sender);
                    }
                }

            }

            // With zero or several distinct bank senders, rows whose sender equals a non-bank
            // sender are removed by index from modifyList; with exactly one bank sender S, each
            // row whose sender equals a non-bank sender gets S as its sender.
            if (accountsList.size() != 1) {
                for (int index = 0; index < originalAccountsList.size(); index++) {
                    for (int y = 0; y < modifyList.size(); y++)
                        if (modifyList.get(y).getSender().equals(originalAccountsList.get(index)))
                            modifyList.remove(y);
                }
            } else {

                for (int index = 0; index < originalAccountsList.size(); index++) {
                    for (int y = 0; y < modifyList.size(); y++) {
                        com.telbetra.minipassbook.banktransaction.utils.Transaction x = modifyList.get(y);
                        if (x.getSender().equals(originalAccountsList.get(index)))
                            x.setSender(accountsList.get(0));

                    }
                }
            }

        }
    }

    /**
     * For each distinct account number, gathers that account's rows from allTransactions in order
     * into a new list and passes it to applyAccountNames. Because each list is new, removals there
     * do not reach allTransactions, but sender renames do.
     */
    public void groupTransactionsByAccount() {


        if (allTransactions != null) {

            if (accountNumbers.size() > 0) {

                for (int i = 0; i < accountNumbers.size(); i++) {
                    List<com.telbetra.minipassbook.banktransaction.utils.Transaction> typeAccountList = new ArrayList<>();


                    if (allTransactions.size() > 0) {

                        for (int index = 0; index < allTransactions.size(); index++) {
                            com.telbetra.minipassbook.banktransaction.utils.Transaction t = allTransactions.get(index);
                            if (t.getAccountNumber().equals(accountNumbers.get(i)))
                                typeAccountList.add(t);
                        }
                    }


                    // Each call sees only one account's rows, so the single-bank-sender test in
                    // applyAccountNames is made per account.
                    applyAccountNames(typeAccountList);
                }
            }
        }
    }
}
