/*
 * Shows shipment rows in a list view and narrows them by a case-insensitive substring search on
 * the shipment code. The list view asks getCount and getItem for rows, and both read
 * filteredShipment. getFilter hands out ShipmentFilter, which builds a new match list from
 * originalShipment and swaps it into filteredShipment. getView binds one shipment into a recycled
 * or newly inflated row through a ViewHolder. In accepting mode each row's accept button sends its
 * shipment to the ButtonClickListener set by setBtnAcceptListener.
 */
package com.alvavio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvavio.android.R;
import com.alvavio.android.model.RowShipment;
import com.alvavio.android.view.DialogShipmentActivity;

import java.util.ArrayList;
import java.util.List;

public class ListShipmentAdapter extends BaseAdapter implements Filterable {

    private Context context;
    /**
     * Full list from the caller, replacing this initial empty list in the constructor. Every
     * filter pass searches this list, so a new query does not narrow an already-filtered result.
     */
    private List<RowShipment> originalShipment = new ArrayList<RowShipment>();
    /**
     * List read by getCount, getItem and getView. The constructor points it at the same list
     * object as originalShipment; after a filter publishes, it becomes a new ArrayList holding
     * only the matches.
     */
    private List<RowShipment> filteredShipment = new ArrayList<RowShipment>();
    private ShipmentFilter mFilter = new ShipmentFilter();
    /**
     * Compared case-insensitively with DialogShipmentActivity.DATA_MODE_ACCEPTING in getView to
     * decide whether the accept button is shown and wired.
     */
    private String mode;
    private ButtonClickListener buttonClickListener;

    public ListShipmentAdapter(Context context, List<RowShipment> shipments){
        // Delegates with an empty mode string.
        this(context,shipments,"");
    }

    public ListShipmentAdapter(Context context, List<RowShipment> shipments, String mode) {
        this.context = context;
        this.originalShipment = shipments;
        this.filteredShipment = shipments;
        this.mode = mode;
    }

    public void setBtnAcceptListener(ButtonClickListener buttonClickListener){
        this.buttonClickListener = buttonClickListener;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public int getCount() {
        return filteredShipment.size();
    }

    @Override
    public Object getItem(int i) {
        return filteredShipment.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions in the filtered list, so the same shipment can get a different id
        // after filtering.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated and its views are looked up once, with the holder kept in the view
        // tag; a recycled row gets its holder back from the tag and skips the lookups.
        if (view == null) {
            view = mInflater.inflate(R.layout.row_shipment, null);
            holder = new ViewHolder();
            holder.tv_shipment_code = view.findViewById(R.id.tv_code_shipment);
            holder.tv_do_code = view.findViewById(R.id.tv_customer_do_code);
            holder.tv_origin_shipment = view.findViewById(R.id.tv_origin_shipment);
            holder.tv_destination_shipment = view.findViewById(R.id.tv_destination_shipment);
            holder.tv_origin_address = view.findViewById(R.id.tv_origin_address);
            holder.tv_destination_address = view.findViewById(R.id.tv_destination_address);
            holder.tv_origin_address_detail = view.findViewById(R.id.tv_origin_address_detail);
            holder.tv_destination_address_detail = view.findViewById(R.id.tv_destination_address_detail);
            holder.btn_accept = (Button) view.findViewById(R.id.btn_accept);
            holder.tv_edt = view.findViewById(R.id.tv_edt);
            holder.tv_eta = view.findViewById(R.id.tv_eta);
            holder.tv_awb = view.findViewById(R.id.tv_awb);
            holder.ll_awb = view.findViewById(R.id.ll_awb);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final RowShipment sp = (RowShipment) getItem(i);
        holder.tv_shipment_code.setText(sp.getShipment_code());
        holder.tv_do_code.setText(sp.getDo_code());
        // Origin and destination names fall back to "-" when null or empty, while the address
        // fields below fall back only on null, so an empty address shows as blank text.
        holder.tv_origin_shipment.setText((sp.getOrigin_shipment()!=null && !sp.getOrigin_shipment().equals(""))?sp.getOrigin_shipment():"-");
        holder.tv_destination_shipment.setText((sp.getDestination_shipment()!=null && !sp.getDestination_shipment().equals(""))?sp.getDestination_shipment():"-");
        holder.tv_origin_address.setText((sp.getOrigin_address() == null)?"-":sp.getOrigin_address());
        holder.tv_destination_address.setText((sp.getDestination_address() == null)?"-":sp.getDestination_address());
        holder.tv_origin_address_detail.setText((sp.getOrigin_address_detail() == null)?"-":sp.getOrigin_address_detail());
        holder.tv_destination_address_detail.setText((sp.getDestination_address_detail() == null)?"-":sp.getDestination_address_detail());
        holder.tv_edt.setText(sp.getEtd()==null ? "-": sp.getEtd());
        holder.tv_eta.setText(sp.getEta()==null ? "-": sp.getEta());
        holder.tv_awb.setText(sp.getAwb()==null ? "-": sp.getAwb());

        // The awb block is hidden when the awb text is "-". That happens when getAwb() is null,
        // because of the fallback just above, and also when the awb itself is "-"; any other value
        // shows the block.
        if(holder.tv_awb.getText().equals("-")){
            holder.ll_awb.setVisibility(View.GONE);
        } else {
            holder.ll_awb.setVisibility(View.VISIBLE);
        }

        if(mode.equalsIgnoreCase(DialogShipmentActivity.DATA_MODE_ACCEPTING)){
            holder.btn_accept.setVisibility(View.VISIBLE);
            holder.btn_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // sp is final and captured at each bind, so a recycled row's button reports
                    // the shipment it shows now. setBtnAcceptListener must have been called before
                    // such a click, since the click calls the listener directly.
                    buttonClickListener.btnAcceptOnClick(sp);
                }
            });
        }

        return view;
    }

    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread, so the adapter's list is swapped only on the UI thread.
     */
    private class ShipmentFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // We implement here the filter logic
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            List<RowShipment> list = originalShipment;
            int count = list.size();
            final ArrayList<RowShipment> nlist = new ArrayList<RowShipment>(count);
            String filterableCode;
            for (int i = 0; i < count; i++) {
                filterableCode = list.get(i).getShipment_code();
                // Both sides are lowercased, so filter text "ab" keeps a shipment coded "XAB12".
                // An empty filter text matches every code, which restores the full list.
                if (filterableCode.toLowerCase().contains(filterString)) {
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
            filteredShipment = (ArrayList<RowShipment>) results.values;
            // Makes the list view call getCount and getView again against the new
            // filteredShipment.
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        TextView tv_shipment_code;
        TextView tv_do_code;
        TextView tv_origin_shipment;
        TextView tv_destination_shipment;
        TextView tv_origin_address;
        TextView tv_destination_address;
        TextView tv_origin_address_detail;
        TextView tv_destination_address_detail;
        TextView tv_edt;
        TextView tv_eta;
        TextView btn_accept;
        TextView tv_awb;
        LinearLayout ll_awb;
    }

    /**
     * Callback for the accept button, which receives the shipment bound to the row that was
     * clicked.
     */
    public interface ButtonClickListener{
        public void btnAcceptOnClick(RowShipment shipment);
    }
}
