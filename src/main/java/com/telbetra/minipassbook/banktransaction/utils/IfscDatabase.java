/*
 * Serves the lookups of a four-step finder (state, bank, district, branch) and the final branch
 * details from a SQLite database. getInstance hands out one object per application context. query
 * opens the database on first use, and SQLiteOpenHelper runs runScript to build the tables from
 * the asset script when the file is first created or its version rises. Every result is a list of
 * rows, each a map from column name to text value. close drops the handle, so the next query opens
 * it again.
 */
package com.telbetra.minipassbook.banktransaction.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The IFSC data: states, banks, districts and branches. The database is built on first open from
 * the sample script shipped in assets/ifsc_sample.sql.
 */
public class IfscDatabase {

    /**
     * Raising DATABASE_VERSION makes onUpgrade drop the four tables and rerun the script on the
     * next open.
     */
    private static final String DATABASE_NAME = "ifsc.db";
    private static final int DATABASE_VERSION = 1;
    private static final String SCRIPT = "ifsc_sample.sql";

    /**
     * Read and replaced only inside the synchronized getInstance.
     */
    private static IfscDatabase instance;

    /**
     * The application context, which runScript needs to read assets and getInstance compares
     * against.
     */
    private final Context context;
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    private IfscDatabase(Context context) {
        this.context = context;
        // Creating the helper does not open the file; that waits for open, called directly or from
        // query.
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                runScript(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // All four tables go before the script runs, so it can create them again without
                // clashing with existing ones.
                db.execSQL("DROP TABLE IF EXISTS branches");
                db.execSQL("DROP TABLE IF EXISTS districts");
                db.execSQL("DROP TABLE IF EXISTS banks");
                db.execSQL("DROP TABLE IF EXISTS states");
                runScript(db);
            }
        };
    }

    /**
     * One instance per application; a new application (as in each test) gets a new one.
     */
    public static synchronized IfscDatabase getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Comparing contexts lets a new Application, as each Robolectric test gets, replace an
        // instance bound to the old one.
        if (instance == null || instance.context != appContext) {
            instance = new IfscDatabase(appContext);
        }
        return instance;
    }

    public void open() {
        // The first getReadableDatabase call is what makes the helper run onCreate or onUpgrade.
        database = helper.getReadableDatabase();
    }

    public void close() {
        helper.close();
        // Clearing the field makes the next query reopen through open.
        database = null;
    }

    /**
     * Rows of one level of the finder; -1 in the ids a level does not use.
     * 0: every state (id, state); 1: banks with a branch in stateId (bank_id, bank);
     * 2: districts of stateId where bankId has a branch (district_id, district);
     * 3: branches of bankId in districtId (branch).
     */
    public ArrayList<HashMap<String, String>> getList(int level, int stateId, int bankId, int districtId) {
        switch (level) {
            case 0:
                // Level 0 ignores all three ids.
                return query("SELECT id, state FROM states ORDER BY state");
            case 1:
                // The joins return one row per branch of a bank in the state; DISTINCT leaves each
                // bank once.
                return query("SELECT DISTINCT banks.bank_id AS bank_id, banks.bank AS bank FROM banks"
                                + " JOIN branches ON branches.bank_id = banks.bank_id"
                                + " JOIN districts ON districts.district_id = branches.district_id"
                                + " WHERE districts.state_id = ? ORDER BY banks.bank",
                        String.valueOf(stateId));
            case 2:
                // Likewise one row per matching branch, reduced by DISTINCT to one row per
                // district.
                return query("SELECT DISTINCT districts.district_id AS district_id, districts.district AS district FROM districts"
                                + " JOIN branches ON branches.district_id = districts.district_id"
                                + " WHERE districts.state_id = ? AND branches.bank_id = ? ORDER BY districts.district",
                        String.valueOf(stateId), String.valueOf(bankId));
            case 3:
                // Returns only the branch name column, keyed "branch".
                return query("SELECT branch FROM branches WHERE bank_id = ? AND district_id = ? ORDER BY branch",
                        String.valueOf(bankId), String.valueOf(districtId));
            default:
                // Any other level gives an empty list rather than an error.
                return new ArrayList<>();
        }
    }

    /**
     * Details of the named branch: ifsc, micr, contact, branch, address, city.
     */
    public ArrayList<HashMap<String, String>> getIfscDetails(int bankId, int districtId, String branch) {
        // Matches the branch by exact name within bank and district; an unknown name gives an
        // empty list and a repeated name gives several rows.
        return query("SELECT ifsc, micr, contact, branch, address, city FROM branches"
                        + " WHERE bank_id = ? AND district_id = ? AND branch = ?",
                String.valueOf(bankId), String.valueOf(districtId), branch);
    }

    private ArrayList<HashMap<String, String>> query(String sql, String... args) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        // Lazy open, so callers need not call open first.
        if (database == null) {
            open();
        }
        // The ids are bound as ? arguments in their string form.
        Cursor cursor = database.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            HashMap<String, String> row = new HashMap<>();
            for (int column = 0; column < cursor.getColumnCount(); column++) {
                // Keys are the column names or the AS aliases written in the SQL, and every value
                // is read as text.
                row.put(cursor.getColumnName(column), cursor.getString(column));
            }
            rows.add(row);
        }
        // The rows hold the values read, so the cursor can close before returning.
        cursor.close();
        return rows;
    }

    /**
     * Runs the asset script: "--" lines are comments, statements end with ";".
     */
    private void runScript(SQLiteDatabase db) {
        StringBuilder script = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(SCRIPT), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Only lines whose first non-blank characters are "--" are dropped; text after SQL
                // on the same line stays.
                if (!line.trim().startsWith("--")) {
                    script.append(line).append('\n');
                }
            }
        } catch (IOException e) {
            // A missing or unreadable asset aborts the create or upgrade with an unchecked
            // exception.
            throw new IllegalStateException("Cannot read " + SCRIPT, e);
        }
        // Statements are cut at each ";"; blank pieces, such as the one after the last statement,
        // are skipped.
        for (String statement : script.toString().split(";")) {
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement);
            }
        }
    }
}
