/*
 * Lists the boxes of a shipment, showing the pallet code, box code, description and quantity for
 * each row. The boxes list given to the constructor backs getCount, getItem and getView directly.
 * Row views are recycled through a ViewHolder kept in each view's tag.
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
import com.alvavio.android.model.DetailShipmentModel;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class ListDetailShipmentAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private List<DetailShipmentModel.ShipmentBean.BoxesBean> boxes;

    public ListDetailShipmentAdapter(Context context, List<DetailShipmentModel.ShipmentBean.BoxesBean> boxes) {
        this.context = context;
        this.boxes = boxes;
    }

    @Override
    public int getCount() {
        return boxes.size();
    }

    @Override
    public DetailShipmentModel.ShipmentBean.BoxesBean getItem(int i) {
        return boxes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the box's own id, so the id stays tied to the box rather than to its position.
        return getItem(i).getId();
    }

    private class ViewHolder {
        TextView tv_code_pallet;
        /**
         * The box code uses the autofit library's AutofitTextView, which shrinks its text size so
         * the text fits the view's width.
         */
        AutofitTextView tv_code_box;
        TextView tv_description;
        TextView tv_qty;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // A new row is inflated and its view lookups cached only when the widget offers no view to
        // recycle; otherwise the holder is read back from the tag.
        if (view == null)
        {
            view = inflater.inflate(R.layout.row_box, null);
            holder = new ViewHolder();
            holder.tv_code_pallet = view.findViewById(R.id.tv_code_pallet);
            holder.tv_code_box = view.findViewById(R.id.tv_code_box);
            holder.tv_description = view.findViewById(R.id.tv_description);
            holder.tv_qty = view.findViewById(R.id.tv_qty);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        DetailShipmentModel.ShipmentBean.BoxesBean boxesBean = getItem(position);
        holder.tv_code_pallet.setText(boxesBean.getPalletCode());
        holder.tv_code_box.setText(boxesBean.getCode());
        holder.tv_description.setText(boxesBean.getDescription());
        holder.tv_qty.setText(String.valueOf(boxesBean.getQty()));

        return view;
    }

    @Override
    public Filter getFilter() {
        return null;
    }
}
