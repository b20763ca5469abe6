/*
 * Lists truck checklist entries, showing each entry's question, standard condition and notes, and
 * colours each row by its value. Row views are recycled through a ViewHolder stored in each view's
 * tag.
 */
package com.alvavio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvavio.android.R;
import com.alvavio.android.model.TruckChecklist;

import java.util.List;

public class ListChecklistAdapter extends BaseAdapter {

    private Context context;
    private List<TruckChecklist> checklists;

    public ListChecklistAdapter(Context context, List<TruckChecklist> checklists) {
        this.context = context;
        this.checklists = checklists;
    }

    @Override
    public int getCount() {
        return this.checklists.size();
    }

    @Override
    public Object getItem(int position) {
        return this.checklists.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is parsed from the entry's string id, so a non-numeric id makes Integer.parseInt
        // throw NumberFormatException.
        return Integer.parseInt(this.checklists.get(i).getId());
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.row_checklist, null);
            holder = new ViewHolder();
            holder.layout_wrapper = view.findViewById(R.id.layout_wrapper);
            holder.tv_pertanyaan = view.findViewById(R.id.tv_pertanyaan);
            holder.tv_detail = view.findViewById(R.id.tv_deskripsi);
            holder.tv_notes = view.findViewById(R.id.tv_notes);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        TruckChecklist checklist = (TruckChecklist) getItem(position);

        holder.tv_pertanyaan.setText(checklist.getItemPeriksa());
        holder.tv_detail.setText(checklist.getKondisiStandar());
        holder.tv_notes.setText(checklist.getCatatan());
        // Only "iya" in any letter case, such as "IYA", gets the success colour; every other
        // value, including an empty one, gets the failed colour. Setting one of the two on every
        // bind also replaces any colour left on a recycled row.
        if (checklist.getNilai().equalsIgnoreCase("iya")) {
            holder.layout_wrapper.setBackgroundColor(context.getResources().getColor(R.color.success_color));
        } else {
            holder.layout_wrapper.setBackgroundColor(context.getResources().getColor(R.color.failed_color));
        }

        return view;
    }

    /**
     * Holds the wrapper layout and three text views so the lookups happen once per inflated row.
     */
    private class ViewHolder {
        ConstraintLayout layout_wrapper;
        TextView tv_detail;
        TextView tv_pertanyaan;
        TextView tv_notes;
    }
}
