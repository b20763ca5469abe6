/*
 * Shows shipment rows in a filterable list and reports delete taps to a listener supplied by the
 * caller. Both backing lists start as the same list passed in. The filter always searches the full
 * list by shipment code and publishes a new list, which getCount, getItem and getView then read.
 * Each bind attaches a fresh delete handler that parses the row's shipment id into an int before
 * passing it to ClickListener.onDelete.
 */
package com.alvavio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alvavio.android.R;
import com.alvavio.android.model.RowShipment;

import java.util.ArrayList;
import java.util.List;

public class ListActualAdapter extends BaseAdapter implements Filterable  {

    private Context context;

    /**
     * Full, unfiltered data; the filter reads from it and never changes it.
     */
    private List<RowShipment> originalActuals = new ArrayList<>();
    /**
     * The rows the list shows. Each filter result replaces it, so the positions passed to getItem
     * index this list.
     */
    private List<RowShipment> filteredRowActuals = new ArrayList<>();
    /**
     * One filter instance is reused for every getFilter call.
     */
    private ActualFilter mFilter = new ActualFilter();

    private ClickListener clickListener;

    public ListActualAdapter(Context context, List<RowShipment> rowActuals) {
        super();
        this.context = context;
        this.originalActuals = rowActuals;
        this.filteredRowActuals = rowActuals;
    }

    public ListActualAdapter(Context context, List<RowShipment> rowActuals, ClickListener clickListener) {
        super();
        this.context = context;
        this.originalActuals = rowActuals;
        this.filteredRowActuals = rowActuals;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return filteredRowActuals.size();
    }

    @Override
    public Object getItem(int i) {
        return filteredRowActuals.get(i);
    }

    @Override
    public long getItemId(int i) {
        // A position-based id, so it shifts as the filter changes the visible rows.
        return i;
    }

    private class ViewHolder {
        TextView tv_shipment_id;
        TextView tv_shipment_code;
        TextView tv_origin;
        TextView tv_destination;
        TextView tv_origin_address;
        TextView tv_destination_address;
        TextView tv_origin_address_detail;
        TextView tv_destination_address_detail;
        TextView tv_etd;
        TextView tv_eta;
        ImageButton btn_delete;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        if (view == null){
            view = inflater.inflate(R.layout.row_actual, null);
            holder = new ViewHolder();
            holder.tv_shipment_id = view.findViewById(R.id.tv_shipment_id);
            holder.tv_shipment_code = view.findViewById(R.id.tv_shipment_code);
            holder.tv_origin = view.findViewById(R.id.tv_origin_shipment);
            holder.tv_destination = view.findViewById(R.id.tv_destination_shipment);
            holder.tv_origin_address = view.findViewById(R.id.tv_origin_address);
            holder.tv_destination_address = view.findViewById(R.id.tv_destination_address);
            holder.tv_origin_address_detail = view.findViewById(R.id.tv_origin_address_detail);
            holder.tv_destination_address_detail = view.findViewById(R.id.tv_destination_address_detail);
            holder.tv_etd = view.findViewById(R.id.tv_edt);
            holder.tv_eta = view.findViewById(R.id.tv_eta);
            holder.btn_delete = view.findViewById(R.id.btn_delete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Final so the click handler below can capture this row's data.
        final RowShipment rowActual = (RowShipment) getItem(i);

        holder.tv_shipment_id.setText(String.valueOf(rowActual.getShipment_id()));
        holder.tv_shipment_code.setText(rowActual.getShipment_code());
        holder.tv_origin.setText(rowActual.getOrigin_shipment());
        holder.tv_destination.setText(rowActual.getDestination_shipment());
        holder.tv_origin_address.setText(rowActual.getOrigin_address());
        holder.tv_destination_address.setText(rowActual.getDestination_address());
        holder.tv_origin_address_detail.setText(rowActual.getOrigin_address_detail());
        holder.tv_destination_address_detail.setText(rowActual.getDestination_address_detail());
        holder.tv_etd.setText(rowActual.getEtd());
        holder.tv_eta.setText(rowActual.getEta());
        // A new listener is set on every bind because a recycled row's button must act on the row
        // it now shows, not the one it was first built for.
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Integer.parseInt turns "42" into 42 but throws NumberFormatException for a value
                // that is not a plain integer, such as "A42".
                clickListener.onDelete(Integer.parseInt(rowActual.getShipment_id()));
            }
        });

        return view;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ActualFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // The lowercased constraint is matched as a substring. An empty string is contained in
            // every code, so clearing the query restores all rows. For example, "ab" keeps a row
            // with code "XAB12", because that lowercases to "xab12".
            String filterString = charSequence.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // Filtering always starts from the original list, so a query can widen the result as
            // well as narrow it.
            final List<RowShipment> list = originalActuals;
            int count = list.size();
            // Sized to the full count, since at most every row can match.
            final ArrayList<RowShipment> nlist = new ArrayList<RowShipment>(count);

            int i = 0;
            while (i<count){
                if (list.get(i).getShipment_code().toLowerCase().contains(filterString)){
                    nlist.add(list.get(i));
                }
                i++;
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread after performFiltering has done its work in the background.
            // Replacing the list and notifying makes the widget re-read getCount and getView.
            filteredRowActuals = (ArrayList<RowShipment>) filterResults.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Lets the listener be set or swapped after construction. The delete handler reads the field
     * at click time, so it uses the most recent listener.
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener{
        /**
         * Receives the shipment id of the row whose delete button was tapped.
         */
        void onDelete(int shipmentAssignId);
    }
}
