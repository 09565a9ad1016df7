/*
 * Flattens month headers and transactions into one rows list, then serves it as two view types: a
 * String row gets the header layout and a Transaction row gets the transaction layout.
 * onBindViewHolder fills each transaction row with its date, description, signed amount and
 * balance, and attaches a long-press handler. A delete goes straight to the database through
 * TransactionDbHelper and never changes the rows list itself. The RefreshListener is what brings
 * the list up to date.
 */
package adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetra.minipassbook.banktransaction.R;
import com.telbetra.minipassbook.banktransaction.utils.Transaction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import database.TransactionDbHelper;
import listeners.RefreshListener;

/**
 * The passbook list: each month header followed by the transactions of that month. A long press
 * on a transaction asks to delete it; after deleting, the RefreshListener reloads the list.
 */
public class TransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_TRANSACTION = 1;

    private final Context context;
    private final RefreshListener refreshListener;
    // Headers (String) and transactions (Transaction) in display order, built once from the lists
    // given; the screen builds a new adapter after every change.
    private final List<Object> rows = new ArrayList<>();
    /**
     * English month abbreviations and a 12-hour clock with AM or PM, whatever the app language.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH);

    public TransactionAdapter(Context context, List<String> sectionHeaders, List<Transaction> transactions,
                              RefreshListener refreshListener) {
        this.context = context;
        this.refreshListener = refreshListener;

        String[] monthNames = context.getResources().getStringArray(R.array.monthyear_array);
        // For each header in the order given, the whole transaction list is scanned. Transactions
        // therefore keep their given order inside a month, and a transaction whose month has no
        // header is left out.
        for (String header : sectionHeaders) {
            rows.add(header);
            for (Transaction transaction : transactions) {
                // Same header as BankDetailsActivity builds: month name + " " + year.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(transaction.getDate());
                // For example, a transaction in month index 2 of year Y gets monthNames[2] + " " +
                // Y and lands under the header equal to that text.
                String monthYear = monthNames[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR);
                if (monthYear.equals(header)) {
                    rows.add(transaction);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the row's class, so rows must hold only Strings and
        // Transactions.
        return rows.get(position) instanceof String ? TYPE_HEADER : TYPE_TRANSACTION;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.item_month_header, parent, false));
        }
        return new TransactionHolder(inflater.inflate(R.layout.item_transaction, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        // The holder type matches the row type because both come from getItemViewType for the same
        // position.
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).monthText.setText((String) row);
            return;
        }

        TransactionHolder transactionHolder = (TransactionHolder) holder;
        Transaction transaction = (Transaction) row;
        transactionHolder.dateText.setText(dateFormat.format(transaction.getDate()));
        transactionHolder.descriptionText.setText(transaction.getDescription());

        // Visibility is set in both branches because holders are reused; a null amount or balance
        // hides its text instead of showing a stale value.
        if (transaction.getAmount() != null) {
            transactionHolder.amountText.setVisibility(View.VISIBLE);
            // A debit is shown with a minus sign in debit_red, and anything else with a plus sign
            // in credit_green.
            if (transaction.isDebit()) {
                transactionHolder.amountText.setText("- \u20B9 " + transaction.getAmount());
                transactionHolder.amountText.setTextColor(ContextCompat.getColor(context, R.color.debit_red));
            } else {
                transactionHolder.amountText.setText("+ \u20B9 " + transaction.getAmount());
                transactionHolder.amountText.setTextColor(ContextCompat.getColor(context, R.color.credit_green));
            }
        } else {
            transactionHolder.amountText.setVisibility(View.GONE);
        }

        if (transaction.getBalance() != null) {
            transactionHolder.balanceText.setVisibility(View.VISIBLE);
            transactionHolder.balanceText.setText("Bal: \u20B9 " + transaction.getBalance());
        } else {
            transactionHolder.balanceText.setVisibility(View.GONE);
        }

        // Set on every bind so the recycled view deletes the transaction it now shows.
        transactionHolder.itemView.setOnLongClickListener(view -> {
            showDeleteDialog(transaction);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    private void showDeleteDialog(Transaction transaction) {
        new AlertDialog.Builder(context)
                .setTitle("Delete")
                .setMessage("Are you sure to delete this transaction?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    // A helper is opened for this one delete and closed before onRefresh is
                    // called.
                    TransactionDbHelper dbHelper = new TransactionDbHelper(context);
                    dbHelper.deleteTransaction(transaction);
                    dbHelper.close();
                    refreshListener.onRefresh();
                })
                .setNegativeButton("No", null)
                .show();
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView monthText;

        HeaderHolder(View itemView) {
            super(itemView);
            monthText = itemView.findViewById(R.id.monthHeaderText);
        }
    }

    static class TransactionHolder extends RecyclerView.ViewHolder {
        TextView dateText, descriptionText, amountText, balanceText;

        TransactionHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.transactionDate);
            descriptionText = itemView.findViewById(R.id.transactionDescription);
            amountText = itemView.findViewById(R.id.transactionAmount);
            balanceText = itemView.findViewById(R.id.transactionBalance);
        }
    }
}
