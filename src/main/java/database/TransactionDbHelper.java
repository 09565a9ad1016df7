/*
 * Stores transactions read from SMS in one SQLite table and reads them back as new Transaction
 * objects. addTransaction checks for an existing row with the same sender, date and description
 * before inserting, and writes the new row id back into the object; deleteTransaction removes a
 * row by that id. Both list methods go through query, which orders by date and then id, newest
 * first, and rebuilds each Transaction with its id. Booleans are stored as 0 or 1 and dates as
 * epoch milliseconds.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telbetra.minipassbook.banktransaction.utils.Transaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The transactions imported from the SMS inbox. Dates are stored as epoch milliseconds; lists come
 * newest first.
 */
public class TransactionDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "transactions.db";
    /**
     * Raising it runs onUpgrade, which drops the table and with it every stored transaction.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE = "transactions";
    /**
     * AUTOINCREMENT keeps SQLite from handing out the id of a deleted row again, so ids start at 1
     * and 0 never matches a row.
     */
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_SENDER = "sender";
    private static final String COLUMN_ACCOUNT = "account_number";
    private static final String COLUMN_DESCRIPTION = "description";
    /**
     * Amount and balance are TEXT so the message's own formatting, commas included, comes back
     * unchanged.
     */
    private static final String COLUMN_AMOUNT = "amount";
    private static final String COLUMN_BALANCE = "balance";
    private static final String COLUMN_DEBIT = "debit";
    private static final String COLUMN_NON_BANK = "non_bank";
    private static final String COLUMN_DATE = "date";

    public TransactionDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_SENDER + " TEXT, "
                + COLUMN_ACCOUNT + " TEXT, "
                + COLUMN_DESCRIPTION + " TEXT, "
                + COLUMN_AMOUNT + " TEXT, "
                + COLUMN_BALANCE + " TEXT, "
                + COLUMN_DEBIT + " INTEGER, "
                + COLUMN_NON_BANK + " INTEGER, "
                + COLUMN_DATE + " INTEGER)");
        // The date index serves the range filter and the date ordering in query.
        db.execSQL("CREATE INDEX transactions_date ON " + TABLE + " (" + COLUMN_DATE + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration: every row is lost and the table is created empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Stores the transaction and sets its id, unless one with the same sender, date and
     * description is stored already; returns false then.
     */
    public boolean addTransaction(Transaction transaction) {
        SQLiteDatabase db = getWritableDatabase();
        // Dates compare by exact millisecond, so the same sender and text at another time is
        // stored as a new row.
        String[] key = {String.valueOf(transaction.getSender()),
                String.valueOf(transaction.getDate().getTime()),
                String.valueOf(transaction.getDescription())};
        Cursor cursor = db.query(TABLE, new String[]{COLUMN_ID},
                COLUMN_SENDER + " = ? AND " + COLUMN_DATE + " = ? AND " + COLUMN_DESCRIPTION + " = ?",
                key, null, null, null);
        // Any existing match counts as a duplicate; its stored fields are not updated.
        boolean stored = cursor.moveToFirst();
        cursor.close();
        if (stored) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put(COLUMN_SENDER, transaction.getSender());
        values.put(COLUMN_ACCOUNT, transaction.getAccountNumber());
        values.put(COLUMN_DESCRIPTION, transaction.getDescription());
        values.put(COLUMN_AMOUNT, transaction.getAmount());
        values.put(COLUMN_BALANCE, transaction.getBalance());
        values.put(COLUMN_DEBIT, transaction.isDebit() ? 1 : 0);
        values.put(COLUMN_NON_BANK, transaction.isNonBank() ? 1 : 0);
        values.put(COLUMN_DATE, transaction.getDate().getTime());
        long id = db.insert(TABLE, null, values);
        // insert returns -1 on failure; the transaction's id is then left unchanged.
        if (id == -1) {
            return false;
        }
        transaction.setId(id);
        return true;
    }

    public void deleteTransaction(Transaction transaction) {
        // Matches by id only, so a transaction never stored, with id 0, deletes nothing.
        getWritableDatabase().delete(TABLE, COLUMN_ID + " = ?", new String[]{String.valueOf(transaction.getId())});
    }

    public List<Transaction> getAllTransactions() {
        // A null selection returns every row.
        return query(null, null);
    }

    /**
     * Transactions dated from fromMillis to toMillis, both included.
     */
    public List<Transaction> getTransactionsBetween(long fromMillis, long toMillis) {
        // Compared in milliseconds with both bounds included; the caller chooses where each day
        // starts and ends.
        return query(COLUMN_DATE + " >= ? AND " + COLUMN_DATE + " <= ?",
                new String[]{String.valueOf(fromMillis), String.valueOf(toMillis)});
    }

    private List<Transaction> query(String selection, String[] selectionArgs) {
        List<Transaction> transactions = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, null, selection, selectionArgs,
                null, null, COLUMN_DATE + " DESC, " + COLUMN_ID + " DESC");
        while (cursor.moveToNext()) {
            Transaction transaction = new Transaction(
                    cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SENDER)),
                    cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ACCOUNT)),
                    cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DESCRIPTION)),
                    cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_AMOUNT)),
                    cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_BALANCE)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_DEBIT)) == 1,
                    cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NON_BANK)) == 1,
                    new Date(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_DATE))));
            // The id is set afterwards because the constructor takes none.
            transaction.setId(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID)));
            transactions.add(transaction);
        }
        cursor.close();
        return transactions;
    }
}
