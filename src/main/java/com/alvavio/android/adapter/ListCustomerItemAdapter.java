/*
 * Lists one customer's items loaded from the local Realm database and filters them by name or
 * code. The constructor runs the query once and keeps detached copies in items, with filteredData
 * pointing at the same list. The filter builds a new list from items and publishes it into
 * filteredData, which getCount, getItem and getView read. convertResultToString supplies the item
 * name as the text for a chosen result.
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
import com.alvavio.android.model.realm.CustomerItem;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class ListCustomerItemAdapter extends BaseAdapter implements Filterable {

    Context context;
    int customerId;
    List<CustomerItem> items;
    List<CustomerItem> filteredData;
    ItemFilter currentFilter;

    public ListCustomerItemAdapter(Context context, int customerId) {
        this.context = context;
        this.customerId = customerId;
        // The filter is created before loading, so both are ready when the adapter is first
        // attached.
        currentFilter = new ItemFilter();

        loadCustomerItems();
    }

    private void loadCustomerItems(){
        // getDefaultInstance opens a Realm that must be closed; the close at the end of this
        // method pairs with it.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<CustomerItem> customerItems = realm.where(CustomerItem.class)
                .equalTo("customerId", this.customerId)
                .findAll();
        // copyFromRealm detaches the results into plain objects, which keeps the list readable
        // after the realm.close below.
        items = realm.copyFromRealm(customerItems);
        filteredData = items;
        realm.close();
    }

    @Override
    public int getCount() {
        // Returns zero instead of failing while filteredData is null.
        if (filteredData != null) {
            return filteredData.size();
        }
        return 0;
    }

    @Override
    public CustomerItem getItem(int i) {
        return filteredData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the item's own id, so the id stays with the item across filtering instead of
        // following its position.
        return getItem(i).getId();
    }

    private class ViewHolder {
        TextView txtItemCode;
        TextView txtItemName;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        if (view == null)
        {
            view = inflater.inflate(R.layout.row_popup_item, null);
            holder = new ViewHolder();
            holder.txtItemCode = view.findViewById(R.id.txtItemCode);
            holder.txtItemName = view.findViewById(R.id.txtItemName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        CustomerItem item = getItem(i);
        holder.txtItemCode.setText(item.getCode());
        holder.txtItemName.setText(item.getName());

        return view;
    }

    @Override
    public Filter getFilter() {
        return  currentFilter;
    }

    private class ItemFilter extends Filter {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((CustomerItem) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // A null constraint is treated as an empty one.
            String filterString = constraint != null ? constraint.toString().toLowerCase(): "";

            FilterResults results = new FilterResults();
            // An empty query returns the items list itself rather than a copy, so filteredData
            // goes back to sharing items.
            if (filterString.equalsIgnoreCase("")){
                results.values = items;
                results.count = items.size();
                return results;
            }


            List<CustomerItem> list = items;
            int count = list.size();
            final ArrayList<CustomerItem> nlist = new ArrayList<CustomerItem>(count);

            for (int i = 0; i<count;i++) {
                // An item matches if the lowercased query occurs in its name or its code. For
                // example, "ab1" keeps an item with code "AB12" even if its name has no match.
                if (list.get(i).getName().toLowerCase().contains(filterString) || list.get(i).getCode().toLowerCase().contains(filterString)){
                    nlist.add(list.get(i));
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread, and notifyDataSetChanged makes the widget redraw with the new
            // list.
            filteredData = (List<CustomerItem>) results.values;
            notifyDataSetChanged();
        }
    }
}
