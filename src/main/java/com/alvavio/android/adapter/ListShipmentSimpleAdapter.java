/*
 * Shows a list of shipment code strings, one TextView per row, recycling rows through a ViewHolder
 * kept in each view's tag.
 */
package com.alvavio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvavio.android.R;

import java.util.ArrayList;

public class ListShipmentSimpleAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> data;

    /**
     * Each element must be a String. The raw list is stored unchecked, and getItem returns it as a
     * String, so any other element type fails when its row is bound.
     */
    public ListShipmentSimpleAdapter(Context context, ArrayList data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // Only a new row is inflated and looked up; a recycled row reuses the holder stored in its
        // tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.row_shipment_simple, null);
            holder = new ViewHolder();
            holder.txtShipment = view.findViewById(R.id.txtShipmentCode);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String txt_shipment_code = getItem(i);
        holder.txtShipment.setText(txt_shipment_code);

        return view;
    }

    private class ViewHolder {
        TextView txtShipment;
    }
}
