/*
 * Backs a RecyclerView of holidays that can be narrowed to one month of one year and can highlight
 * one row. The full list stays in holidays. onBindViewHolder and getItemCount read
 * filteredHolidays, which starts as a copy of all holidays and is replaced by the filter's result.
 * setYear must be called before filtering, because the filter compares each holiday's year with
 * the stored value.
 */
package adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetra.minipassbook.banktransaction.R;
import com.telbetra.minipassbook.banktransaction.utils.Holiday;

import java.util.ArrayList;
import java.util.List;

/**
 * Holiday list of BankHolidayActivity. The filter text is a month name (or its start, e.g. "Mar")
 * and keeps the holidays of that month in the year set with setYear.
 */
public class HolidayAdapter extends RecyclerView.Adapter<HolidayAdapter.HolidayHolder> implements Filterable {

    private final List<Holiday> holidays;
    private final Context context;
    private List<Holiday> filteredHolidays;
    private String year;
    /**
     * Index into filteredHolidays, not holidays; -1 means no row is highlighted.
     */
    private int selectedPosition = -1;

    public HolidayAdapter(List<Holiday> holidays, Context context) {
        this.holidays = holidays;
        this.context = context;
        this.filteredHolidays = new ArrayList<>(holidays);
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Returns the live filtered list, so positions taken from it line up with the positions given
     * to setSelectedPosition.
     */
    public List<Holiday> getFilteredHolidays() {
        return filteredHolidays;
    }

    /**
     * Highlights the row at position in the filtered list; -1 highlights none.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws every row, since both the old and the new highlighted row must change colour.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HolidayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_holiday, parent, false);
        return new HolidayHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolidayHolder holder, int position) {
        Holiday holiday = filteredHolidays.get(position);
        holder.dateText.setText(holiday.getDate());
        holder.monthText.setText(holiday.getMonth());
        holder.dayText.setText(holiday.getDay());
        holder.titleText.setText(holiday.getTitle());
        holder.stateText.setText(holiday.getState());
        // Both branches set a colour because holders are reused; without the else a recycled row
        // would keep the highlight of the row it showed before.
        if (position == selectedPosition) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.selected_row));
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getItemCount() {
        return filteredHolidays.size();
    }

    /** One filter, so a newer request replaces an older one still running. */
    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint becomes "", which every month starts with, so it keeps all
            // holidays of the set year.
            String month = constraint == null ? "" : constraint.toString();
            List<Holiday> matches = new ArrayList<>();
            // Runs on the Filter's worker thread and walks a copy of holidays rather than the list
            // itself.
            for (Holiday holiday : new ArrayList<>(holidays)) {
                // The prefix test is case-sensitive: "Mar" keeps a holiday whose month is "March"
                // but "mar" does not, and the month and the year must both match.
                if (holiday.getMonth().startsWith(month) && holiday.getYear().equals(year)) {
                    matches.add(holiday);
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread, so the list swap and the redraw happen together.
            filteredHolidays = (List<Holiday>) results.values;
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        return filter;
    }

    public static class HolidayHolder extends RecyclerView.ViewHolder {
        TextView dateText, monthText, dayText, titleText, stateText;

        HolidayHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.holidayDate);
            monthText = itemView.findViewById(R.id.holidayMonth);
            dayText = itemView.findViewById(R.id.holidayDay);
            titleText = itemView.findViewById(R.id.holidayTitle);
            stateText = itemView.findViewById(R.id.holidayState);
        }
    }
}
