/*
 * Imports bank SMS into the database and opens a per-bank passbook. onCreate loads the parallel
 * bankNames and bankCodes arrays and wires the tool links. It calls importSms at once when
 * READ_SMS is granted, and otherwise after onRequestPermissionsResult grants it. importSms passes
 * each inbox message to parseSms, which uses the AMOUNT, ACCOUNT and BALANCE patterns to build a
 * Transaction or reject the message. Tapping a bank runs openBank, which picks that bank's
 * transactions from the database, derives the account number, balance and month headers, and
 * leaves them in static ApiUrls fields for BankDetailsActivity.
 */
package com.telbetra.minipassbook.banktransaction;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telbetra.minipassbook.banktransaction.utils.LocaleHelper;
import com.telbetra.minipassbook.banktransaction.utils.Transaction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import constants.ApiUrls;

import database.TransactionDbHelper;

/**
 * Main screen: the tools, and the list of banks. The SMS inbox is imported into the database
 * once READ_SMS is granted; tapping a bank opens its passbook.
 */
public class BankSelAct extends AppCompatActivity {

    /**
     * An amount is Rs, Rs., INR or the rupee sign followed by a number with optional thousands
     * commas and decimals, e.g. "Rs.1,500.00" gives "1,500.00".
     */
    static final Pattern AMOUNT = Pattern.compile(
            "(?:\\bRs\\.?|\\bINR|\u20B9)\\s*(\\d+(?:,\\d+)*(?:\\.\\d+)?)", Pattern.CASE_INSENSITIVE);
    /**
     * Takes the text after "A/c", with an optional "no" or "no.", up to the first character that
     * is not a letter, digit or '*': "A/c no. XX1234," gives "XX1234".
     */
    static final Pattern ACCOUNT = Pattern.compile(
            "A/c\\s*(?:no\\.?)?\\s*([A-Za-z0-9*]+)", Pattern.CASE_INSENSITIVE);
    /**
     * Only marks where the balance text starts; \b lets "Bal" and "Balance" match but not a word
     * with "bal" inside it.
     */
    static final Pattern BALANCE = Pattern.compile("\\bBal", Pattern.CASE_INSENSITIVE);
    static final int SMS_PERMISSION_CODE = 2;

    ListView bankList;
    String[] bankNames, bankCodes, monthNames;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when there is an active network and it reports connected; no network gives
        // false.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Turns one SMS into a Transaction, or returns null when the body has no amount or neither
     * "debited" nor "credited".
     */
    static Transaction parseSms(String address, String body, long date, String[] bankCodes) {
        // Lowercased once so the "debited" and "credited" checks ignore case; the patterns ignore
        // case themselves.
        String lower = body.toLowerCase(Locale.US);
        Matcher amount = AMOUNT.matcher(body);
        // The first AMOUNT match is taken as the transaction amount, so in "Rs.500 debited ... Bal
        // Rs 5,000" the amount is "500".
        if (!amount.find() || !(lower.contains("debited") || lower.contains("credited"))) {
            return null;
        }

        Matcher account = ACCOUNT.matcher(body);
        // A message with no account text gives "" rather than null.
        String accountNumber = account.find() ? account.group(1) : "";

        // The balance is the first amount after "Bal" ("Avl Bal Rs 5,000.00" gives "5,000.00").
        String balance = null;
        Matcher bal = BALANCE.matcher(body);
        if (bal.find()) {
            // A second matcher searches from the end of "Bal", leaving the first matcher on the
            // transaction amount that the constructor call reads.
            Matcher balAmount = AMOUNT.matcher(body);
            if (balAmount.find(bal.end())) {
                balance = balAmount.group(1);
            }
        }

        // A message counts as non-bank when its sender address contains none of the bank codes.
        boolean nonBank = true;
        for (String code : bankCodes) {
            if (address.contains(code)) {
                nonBank = false;
                break;
            }
        }

        // A message that mentions both words is stored as a debit.
        return new Transaction(address, accountNumber, body, amount.group(1), balance,
                lower.contains("debited"), nonBank, new Date(date));
    }

    /**
     * Stores every transaction SMS of the inbox. addTransaction skips the ones already stored.
     */
    private void importSms() {
        Cursor cursor = getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"address", "body", "date"}, null, null, null);
        if (cursor == null) {
            return;
        }
        TransactionDbHelper dbHelper = new TransactionDbHelper(this);
        while (cursor.moveToNext()) {
            String address = cursor.getString(cursor.getColumnIndex("address"));
            String body = cursor.getString(cursor.getColumnIndex("body"));
            long date = cursor.getLong(cursor.getColumnIndex("date"));
            // Rows with no sender or no body are skipped, since parseSms calls methods on both.
            if (address == null || body == null) {
                continue;
            }
            Transaction transaction = parseSms(address, body, date, bankCodes);
            if (transaction != null) {
                dbHelper.addTransaction(transaction);
            }
        }
        cursor.close();
        dbHelper.close();
    }

    /**
     * Fills ApiUrls with the bank's transactions (newest first) and opens its passbook.
     */
    private void openBank(int position) {
        // bankCodes and bankNames are parallel arrays, read at the same position as the tapped
        // list row.
        String code = bankCodes[position];
        TransactionDbHelper dbHelper = new TransactionDbHelper(this);
        List<Transaction> allTransactions = dbHelper.getAllTransactions();
        dbHelper.close();

        List<Transaction> transactions = new ArrayList<>();
        for (Transaction transaction : allTransactions) {
            // A transaction belongs to the bank when its sender address contains the bank code.
            if (transaction.getSender().contains(code)) {
                transactions.add(transaction);
            }
        }

        if (transactions.size() == 0) {
            Toast.makeText(this, R.string.no_transactions, Toast.LENGTH_SHORT).show();
            return;
        }

        String accountNumber = "";
        String balance = null;
        List<String> sectionHeaders = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        for (Transaction transaction : transactions) {
            // Takes the first non-empty account number in list order; the "" that parseSms gives
            // for messages without one is passed over.
            if (accountNumber.equals("") && transaction.getAccountNumber() != null) {
                accountNumber = transaction.getAccountNumber();
            }
            // The first balance found in list order wins, so a later one never replaces it.
            if (balance == null) {
                balance = transaction.getBalance();
            }
            calendar.setTime(transaction.getDate());
            String header = monthNames[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR);
            // Headers are kept in first-seen order without duplicates; TransactionAdapter uses the
            // same month-name format to group rows under them.
            if (!sectionHeaders.contains(header)) {
                sectionHeaders.add(header);
            }
        }

        // The data travels through static ApiUrls fields; only the bank code goes in the intent,
        // as "accono".
        ApiUrls.bankName = bankNames[position];
        ApiUrls.accountNumber = accountNumber;
        ApiUrls.balance = balance;
        ApiUrls.transactions = transactions;
        ApiUrls.sectionHeaders = sectionHeaders;

        Intent intent = new Intent(this, BankDetailsActivity.class);
        intent.putExtra("accono", code);
        startActivity(intent);
    }

    private void openScreen(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_sel);

        ((ImageView) findViewById(R.id.headerBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.headerTitle)).setText(R.string.app_name);

        bankNames = getResources().getStringArray(R.array.bank_names);
        bankCodes = getResources().getStringArray(R.array.bank_codes);
        monthNames = getResources().getStringArray(R.array.monthyear_array);

        ((TextView) findViewById(R.id.tv_bank_holiday)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openScreen(BankHolidayActivity.class);
            }
        });
        ((TextView) findViewById(R.id.tv_emi_calculator)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openScreen(EMI_calculator.class);
            }
        });
        ((TextView) findViewById(R.id.tv_balance_check)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openScreen(EPFbalanceAct.class);
            }
        });
        ((TextView) findViewById(R.id.tv_find_ifsc)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openScreen(IFSCFinderActivity.class);
            }
        });

        bankList = (ListView) findViewById(R.id.lv_banks);
        bankList.setAdapter(new ArrayAdapter<>(this, R.layout.item_bank, bankNames));
        bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openBank(position);
            }
        });

        // The splash ad loaded before this screen is shown once, then dropped.
        if (getIntent().getBooleanExtra("ads", false) && ApiUrls.loadedSplashAd != null) {
            ApiUrls.loadedSplashAd.show(this);
            ApiUrls.loadedSplashAd = null;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
                == PackageManager.PERMISSION_GRANTED) {
            // Runs on every creation of this screen while the permission is held, so new messages
            // are picked up each time.
            importSms();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, SMS_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == SMS_PERMISSION_CODE) {
            // Only the first result is read because only READ_SMS was requested with this code; an
            // empty result counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                importSms();
            } else {
                Toast.makeText(this, R.string.sms_permission, Toast.LENGTH_LONG).show();
            }
        }
    }
}
