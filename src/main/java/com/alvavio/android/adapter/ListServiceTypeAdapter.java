/*
 * Builds the list rows that show service type names, with a filter by name. The constructor makes
 * the shown list the same object as the list passed in. ServiceTypeFilter always searches that
 * original list, then replaces the shown list and notifies the view. getCount, getItem and getView
 * all read the shown list, so row positions refer to the current filter result.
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
import com.alvavio.android.model.RowServiceType;

import java.util.ArrayList;
import java.util.List;

public class ListServiceTypeAdapter extends BaseAdapter implements Filterable {

    private Context context;
    /**
     * The full set searched by every filter pass. It is held by reference from the constructor.
     */
    private List<RowServiceType> originalST = new ArrayList<>();
    /**
     * The rows currently shown. It shares the original list until a filter result is published.
     */
    private List<RowServiceType> filteredST = new ArrayList<>();
    private ServiceTypeFilter mFilter = new ServiceTypeFilter();

    public ListServiceTypeAdapter(Context context, List<RowServiceType> originalST) {
        this.context = context;
        this.originalST = originalST;
        this.filteredST = this.originalST;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public int getCount() {
        return filteredST.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredST.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the current filtered list, not a value from the service type.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only when no view is recycled is the row inflated and its text view cached in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_service_type, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_service_type_name = convertView.findViewById(R.id.tv_service_type_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RowServiceType rowServiceType = (RowServiceType) getItem(position);
        viewHolder.tv_service_type_name.setText(rowServiceType.getName());

        return convertView;
    }

    private class ViewHolder {
        TextView tv_service_type_name;
    }

    /**
     * As the Android Filter class defines, performFiltering runs on a worker thread and
     * publishResults on the UI thread.
     */
    private class ServiceTypeFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The query and each name are lowercased, so matching ignores case. An empty query
            // keeps every service type.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            List<RowServiceType> list = originalST;

            int count = list.size();
            final ArrayList<RowServiceType> nlist = new ArrayList<>(count);

            RowServiceType rowServiceType;

            for (int i = 0; i < count; i++) {
                rowServiceType = list.get(i);
                // A service type is kept when its name contains the query; for example, "exp"
                // keeps "Express". Matches stay in their original order.
                if (rowServiceType.getName().toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                } else if (rowServiceType.getName().toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }

            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces only the shown list, so the next search still starts from originalST.
            filteredST = (ArrayList<RowServiceType>) results.values;
            notifyDataSetChanged();
        }

    }
}
