/*
 * Shows transport rows, with vehicle, mode and type, two drivers and a linked label, and narrows
 * them by a case-insensitive substring search on the vehicle number. getCount, getItem and getView
 * all read filteredTransport. TransportFilter builds a match list from originalTransport on a
 * worker thread and swaps it into filteredTransport on the UI thread, then calls
 * notifyDataSetChanged.
 */
package com.alvavio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvavio.android.R;
import com.alvavio.android.model.RowTransport;

import java.util.ArrayList;
import java.util.List;

public class ListTransportAdapter extends BaseAdapter implements Filterable {

    private Context context;
    /**
     * Unfiltered source, replaced by the caller's list in the constructor; each filter pass
     * searches this list, never the previous result.
     */
    private List<RowTransport> originalTransport = new ArrayList<RowTransport>();
    /**
     * The list the adapter shows. It starts as the same list object as originalTransport and
     * becomes a new ArrayList of matches after each published filter.
     */
    private List<RowTransport> filteredTransport = new ArrayList<RowTransport>();
    private TransportFilter mFilter = new TransportFilter();

    public ListTransportAdapter(Context context, List<RowTransport> transports) {
        this.context = context;
        this.originalTransport = transports;
        this.filteredTransport = transports;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public int getCount() {
        return filteredTransport.size();
    }

    @Override
    public Object getItem(int i) {
        return filteredTransport.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions in the filtered list, not transport ids.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = mInflater.inflate(R.layout.row_transport_items, null);
            holder = new ViewHolder();
            holder.row_transport_background = view.findViewById(R.id.row_transport_background);
            holder.tv_transport_id = view.findViewById(R.id.tv_transport_id);
            holder.tv_vehicle_number = view.findViewById(R.id.tv_vehicle_number);
            holder.tv_mode_type_vehicle = view.findViewById(R.id.tv_mode_type_vehicle);
            holder.tv_driver_name = view.findViewById(R.id.tv_driver_name);
            holder.tv_driver_phone = view.findViewById(R.id.tv_driver_phone);
            holder.tv_driver2_name = view.findViewById(R.id.tv_driver2_name);
            holder.tv_driver2_phone = view.findViewById(R.id.tv_driver2_phone);
            holder.label_linked = view.findViewById(R.id.label_linked);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        RowTransport rt = (RowTransport) getItem(i);
        // String.valueOf turns the id into text. If the id is an int, passing it straight to
        // setText would be taken as a string resource id.
        holder.tv_transport_id.setText(String.valueOf(rt.getTransport_id()));
        holder.tv_vehicle_number.setText(rt.getVehicle_number());
        // Mode and type are joined by " - ", with " [STATIC]" appended for static transporters.
        // For example, mode "A" and type "B" on a static transporter give "A - B [STATIC]".
        holder.tv_mode_type_vehicle.setText(rt.getMode_vehicle() + " - " + rt.getType_vehicle() + (rt.isStaticTransporter() ? " [STATIC]" : ""));
        holder.tv_driver_name.setText(rt.getDriver_fullname());
        // An empty phone shows as "-" for both drivers. The phone getters must not return null,
        // since equals is called on their result.
        holder.tv_driver_phone.setText(rt.getDriver_phone().equals("") ? "-" : rt.getDriver_phone());
        holder.tv_driver2_name.setText(rt.getDriver2_fullname());
        holder.tv_driver2_phone.setText(!rt.getDriver2_phone().equals("") ? rt.getDriver2_phone() : "-");

        // Both branches set visibility, so a recycled row never keeps the linked label from the
        // transport it showed before.
        if (rt.isLinked()) {
            holder.label_linked.setVisibility(View.VISIBLE);
        } else {
            holder.label_linked.setVisibility(View.GONE);
        }

        return view;
    }

    private class TransportFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // We implement here the filter logic
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            List<RowTransport> list = originalTransport;
            int count = list.size();
            final ArrayList<RowTransport> nlist = new ArrayList<RowTransport>(count);
            String filterableVehicleNumber;
            for (int i = 0; i < count; i++) {
                filterableVehicleNumber = list.get(i).getVehicle_number();
                // Vehicle number and filter text are both lowercased, so "b 12" matches "B 1234".
                // An empty filter text keeps every transport.
                if (filterableVehicleNumber.toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }
            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Now we have to inform the adapter about the new list filtered
            filteredTransport = (ArrayList<RowTransport>) results.values;
            // Redraws the list from the swapped-in filteredTransport.
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        LinearLayout row_transport_background;
        TextView tv_transport_id;
        TextView tv_transport_code;
        TextView tv_vehicle_number;
        TextView tv_mode_type_vehicle;
        TextView tv_driver_name;
        TextView tv_driver_phone;
        TextView tv_driver2_name;
        TextView tv_driver2_phone;
        TextView label_linked;
    }
}
