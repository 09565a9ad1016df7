/*
 * Backs a ListView of strings with a text filter. The constructor copies the full list into
 * filteredNames, and getCount, getItem and getView all read that copy. getFilter hands out the
 * single Filter: its performFiltering builds the matching sublist from the untouched names list,
 * and its publishResults swaps that sublist in and redraws.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.telbetra.minipassbook.banktransaction.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * List of names in the IFSC selection dialog. The filter keeps the names containing the typed
 * text, ignoring case; positions and getItem refer to the filtered list.
 */
public class SelectionAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    private final List<String> names;
    private List<String> filteredNames;

    public SelectionAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names;
        // A copy, so replacing filteredNames never touches names, which the filter always
        // searches.
        this.filteredNames = new ArrayList<>(names);
    }

    @Override
    public int getCount() {
        return filteredNames.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position in the current filtered list, so it changes when the filter
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list hands one in; only the text is rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_selection, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.selectionText)).setText(filteredNames.get(position));
        return convertView;
    }

    /** One filter, so a newer request replaces an older one still running. */
    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint becomes the empty string, and every name contains "", so clearing
            // the text restores the full list.
            String text = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
            List<String> matches = new ArrayList<>();
            for (String name : names) {
                // Both sides are lowercased with Locale.ROOT, so "ab" matches "Cab Road" whatever
                // the device language.
                if (name.toLowerCase(Locale.ROOT).contains(text)) {
                    matches.add(name);
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering, so the list swap and
            // notifyDataSetChanged happen together.
            filteredNames = (List<String>) results.values;
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        return filter;
    }
}
