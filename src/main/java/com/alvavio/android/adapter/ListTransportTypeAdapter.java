/*
 * Shows transport type names in a list and narrows them by a case-insensitive substring search on
 * the name. getCount, getItem and getView read filteredTT. TTFilter builds a new match list from
 * originalTT and swaps it into filteredTT, then notifies the list view to redraw.
 */
package com.alvavio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.alvavio.android.R;
import com.alvavio.android.model.RowTransportType;

import java.util.ArrayList;
import java.util.List;

public class ListTransportTypeAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private List<RowTransportType> originalTT = new ArrayList<RowTransportType>();
    private List<RowTransportType> filteredTT = new ArrayList<RowTransportType>();
    private TTFilter mFilter = new TTFilter();

    public ListTransportTypeAdapter(Context context, List<RowTransportType> transportTypes) {
        this.context = context;
        this.originalTT = transportTypes;
        // Both fields point at the caller's list until a filter publishes, so outside changes to
        // that list show up directly.
        this.filteredTT = transportTypes;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public int getCount() {
        return filteredTT.size();
    }

    @Override
    public Object getItem(int i) {
        return filteredTT.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position in the filtered list doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = mInflater.inflate(R.layout.row_transport_type, null);
            holder = new ViewHolder();
            holder.tv_transport_type_name = view.findViewById(R.id.tv_transport_type_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        RowTransportType rtt = (RowTransportType) getItem(i);
        holder.tv_transport_type_name.setText(rtt.getName());

        return view;
    }

    /**
     * Each pass starts from originalTT, so clearing the filter text brings every type back.
     */
    private class TTFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // We implement here the filter logic
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            List<RowTransportType> list = originalTT;
            int count = list.size();
            final ArrayList<RowTransportType> nlist = new ArrayList<RowTransportType>(count);
            String filterableName, filterableCode;
            for (int i = 0; i < count; i++) {
                filterableName = list.get(i).getName();
                // Name and filter text are both lowercased, so "tr" keeps a type named "Truck". An
                // empty filter text keeps every type.
                if (filterableName.toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                } else {
                    filterableCode = list.get(i).getName();
                    if (filterableCode.toLowerCase().contains(filterString)) {
                        nlist.add(list.get(i));
                    }
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Now we have to inform the adapter about the new list filtered
            filteredTT = (ArrayList<RowTransportType>) results.values;
            // Replaces the shown list with the matches and asks the list view to rebuild its rows.
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        TextView tv_transport_type_name;
    }
}
