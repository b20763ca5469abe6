/*
 * Shows truck inspections as rows of id, date, operator and status, bound through a ViewHolder
 * kept in each row's tag. The list is used as given, with no filtering or copying, and row ids
 * come from the inspections themselves.
 */
package com.alvavio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvavio.android.R;
import com.alvavio.android.model.TruckInspection;

import java.util.List;

public class ListTruckInspectionAdapter extends BaseAdapter{

    private Context context;
    private List<TruckInspection> listInspections;

    public ListTruckInspectionAdapter(Context context, List<TruckInspection> listInspections){
        this.context = context;
        this.listInspections = listInspections;
    }

    @Override
    public int getCount() {
        return listInspections.size();
    }

    @Override
    public Object getItem(int i) {
        return listInspections.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the inspection's own id rather than the position, so the id stays with the
        // inspection wherever it sits in the list.
        return listInspections.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated and its views are cached in the holder; a recycled row reads the
        // holder back from its tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.row_truck_inspection, null);
            holder = new ViewHolder();
            holder.row_inspeksi_holder = view.findViewById(R.id.row_inspeksi_holder);
            holder.tv_id_inspeksi = view.findViewById(R.id.tv_id_inspeksi);
            holder.tv_tanggal_inspeksi = view.findViewById(R.id.tv_tanggal_inspeksi);
            holder.tv_operator = view.findViewById(R.id.tv_pelaku_inspeksi);
            holder.tv_status = view.findViewById(R.id.tv_status_inspeksi);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        TruckInspection ri = (TruckInspection) getItem(i);
        // Each value goes through String.valueOf before setText. A null object reference therefore
        // shows as the word "null", and an int cannot be taken as a resource id.
        holder.tv_id_inspeksi.setText(String.valueOf(ri.getId()));
        holder.tv_tanggal_inspeksi.setText(String.valueOf(ri.getDate()));
        holder.tv_operator.setText(String.valueOf(ri.getCreatedBy()));
        holder.tv_status.setText(String.valueOf(ri.getStatus()));

        return view;
    }

    private class ViewHolder {
        LinearLayout row_inspeksi_holder;
        TextView tv_id_inspeksi;
        TextView tv_tanggal_inspeksi;
        TextView tv_operator;
        TextView tv_status;
    }
}
