package com.fenriren.medisageapp.common;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.Arrays;

/**
 * Fixed pick list for an AutoCompleteTextView used as a drop-down: every choice is always
 * offered, whatever text the field holds, so a made choice can be changed by opening the list
 * again.
 */
public class WeightListAdapter extends ArrayAdapter<String> {

    private final String[] items;
    private final Filter allItemsFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            results.values = Arrays.asList(items);
            results.count = items.length;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            notifyDataSetChanged();
        }
    };

    public WeightListAdapter(Context context, String[] items) {
        super(context, android.R.layout.simple_dropdown_item_1line, items);
        this.items = items;
    }

    @Override
    public Filter getFilter() {
        return allItemsFilter;
    }
}
