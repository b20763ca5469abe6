/*
 * Shows delivery-order rows, with code, date, origin and destination, in a filterable list. Both
 * backing lists start as the list passed to the constructor. DOFilter searches the full list by
 * customer DO code and publishes a new list, which getCount, getItem and getView read. Row views
 * are recycled through a ViewHolder kept in each view's tag.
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
import com.alvavio.android.model.RowDO;

import java.util.ArrayList;
import java.util.List;

public class ListDOAdapter extends BaseAdapter implements Filterable {

    private Context context;

    /**
     * The full data that the filter searches; nothing here modifies it.
     */
    private List<RowDO> originalDO = new ArrayList<>();
    /**
     * The visible rows. Positions in getItem and getView index this list, and filtering replaces
     * it.
     */
    private List<RowDO> filteredDO = new ArrayList<>();
    private DOFilter mFilter = new DOFilter();

    public ListDOAdapter(Context context, List<RowDO> rowDOList) {
        super();
        this.context = context;
        this.originalDO = rowDOList;
        this.filteredDO = rowDOList;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public int getCount() {
        return filteredDO.size();
    }

    @Override
    public Object getItem(int i) {
        return filteredDO.get(i);
    }

    @Override
    public long getItemId(int i) {
        // A position id, so the same id refers to a different row after filtering.
        return i;
    }

    private class ViewHolder {
        TextView tv_customer_do_code;
        TextView tv_customer_do_date;
        TextView tv_origin_shipment;
        TextView tv_destination_shipment;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // A row is inflated and its lookups cached only when no recycled view is offered.
        if (view == null)
        {
            view = inflater.inflate(R.layout.row_do_items, null);
            holder = new ViewHolder();
            holder.tv_customer_do_code = view.findViewById(R.id.tv_customer_do_code);
            holder.tv_customer_do_date = view.findViewById(R.id.tv_customer_do_date);
            holder.tv_origin_shipment = view.findViewById(R.id.tv_origin_shipment);
            holder.tv_destination_shipment = view.findViewById(R.id.tv_destination_shipment);
            view.setTag(holder);
        }else {
            holder = (ViewHolder)view.getTag();
        }

        final RowDO rowDO = (RowDO) getItem(position);
        holder.tv_customer_do_code.setText(rowDO.getCustomerDoCode());
        holder.tv_customer_do_date.setText(rowDO.getCustomerDoDate());
        holder.tv_origin_shipment.setText(rowDO.getOrigin());
        holder.tv_destination_shipment.setText(rowDO.getDestination());

        return view;
    }


    private class DOFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Matching is a lowercased substring test, so "do-0" keeps code "DO-012". An empty
            // query matches every code and brings back all rows.
            String filterString = charSequence.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // Always starts from the full list, so a shorter query can widen the result again.
            final List<RowDO> list = originalDO;
            int count = list.size();
            final ArrayList<RowDO> nlist = new ArrayList<RowDO>(count);

            int i = 0;
            while (i<count){
                if (list.get(i).getCustomerDoCode().toLowerCase().contains(filterString)){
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
            // Called on the UI thread with performFiltering's result; notifyDataSetChanged makes
            // the list re-read the new rows.
            filteredDO = (ArrayList<RowDO>) filterResults.values;
            notifyDataSetChanged();
        }
    }
}
