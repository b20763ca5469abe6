/*
 * Builds the rows for packing items. Each row shows a code, name, expected quantity, scanned
 * quantity and pallet, plus the signed difference between scanned and expected in a matching
 * color. Rows flagged as outside the packing list get a highlighted background. Unit rows show
 * their name in the code column and "UNKNOWN" as the name. hasPalletCode searches the same list
 * the rows come from to check whether a pallet code already appears.
 */
package com.alvavio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alvavio.android.R;
import com.alvavio.android.model.RowPacking;

import java.util.ArrayList;
import java.util.List;

public class ListPackingAdapter extends BaseAdapter {
  /**
   * The caller's list is held by reference. Both the rows and hasPalletCode read it.
   */
  private List<RowPacking> packingList = new ArrayList<>();
  private Context context;

  public ListPackingAdapter(Context context, List<RowPacking> packingRows) {
    this.context = context;
    this.packingList = packingRows;
  }
  @Override
  public int getCount() {
    return packingList.size();
  }

  @Override
  public Object getItem(int position) {
    return packingList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The row layout is inflated and its child views are cached only when no recycled view is
    // given.
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.row_item_scanned, null);
      viewHolder = new ViewHolder();
      viewHolder.ll_background = convertView.findViewById(R.id.ll_background);
      viewHolder.tv_item_code = convertView.findViewById(R.id.tv_item_code);
      viewHolder.tv_item_name = convertView.findViewById(R.id.tv_item_name);
      viewHolder.tv_quantity = convertView.findViewById(R.id.tv_quantity);
      viewHolder.tv_total_scanned = convertView.findViewById(R.id.tv_total_scanned);
      viewHolder.tv_delta = convertView.findViewById(R.id.tv_delta_item);
      viewHolder.tv_item_pallet = convertView.findViewById(R.id.tv_item_pallet);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    RowPacking rowPacking = (RowPacking) getItem(position);
    // The label stays "" when the item code is null. It uses the barcode when the code is empty,
    // and the code otherwise. For example, code "" with barcode "X1" shows "X1".
    String item_code_label = "";
    if (rowPacking.getItemCode() != null) {
      item_code_label = rowPacking.getItemCode().equals("") ? rowPacking.getItemBarcode() : rowPacking.getItemCode();
    }
    viewHolder.tv_item_code.setText(item_code_label);
    viewHolder.tv_item_name.setText(rowPacking.getItemName());
    viewHolder.tv_quantity.setText(String.valueOf(rowPacking.getQty()));
    viewHolder.tv_total_scanned.setText(String.valueOf(rowPacking.getScanned_qty()));
    viewHolder.tv_item_pallet.setText(rowPacking.getPalletCode());
    // The delta is scanned minus expected. With an expected quantity of 10, a scan of 7 shows "-3"
    // in minusQty, a scan of 12 shows "+2" in colorPrimary, and a scan of 10 shows "0" in the
    // default color. Every branch sets the color, because recycled rows keep their previous one.
    if ((rowPacking.getScanned_qty() - rowPacking.getQty()) < 0) {
      viewHolder.tv_delta.setTextColor(ContextCompat.getColor(context, R.color.minusQty));
      viewHolder.tv_delta.setText(String.valueOf(rowPacking.getScanned_qty() - rowPacking.getQty()));
    } else if ((rowPacking.getScanned_qty() - rowPacking.getQty()) > 0) {
      viewHolder.tv_delta.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
      viewHolder.tv_delta.setText("+" + String.valueOf(rowPacking.getScanned_qty() - rowPacking.getQty()));
    } else {
      viewHolder.tv_delta.setText(String.valueOf(rowPacking.getScanned_qty() - rowPacking.getQty()));
      viewHolder.tv_delta.setTextColor(ContextCompat.getColor(context, R.color.textColorDefault));
    }

    // The background is set in both branches, so a recycled row never keeps another item's
    // highlight.
    if (rowPacking.isNon_item_packing()) {
      viewHolder.ll_background.setBackgroundColor(ContextCompat.getColor(context, R.color.backgroundNotListed));
    } else {
      viewHolder.ll_background.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
    }

    // This runs after the normal labels are set, so it overrides them: the code column gets the
    // item name and the name column gets "UNKNOWN".
    if (rowPacking.isUnit()) {
      viewHolder.tv_item_code.setText(rowPacking.getItemName());
      viewHolder.tv_item_name.setText("UNKNOWN");
    }


    return convertView;
  }

  private class ViewHolder {
    LinearLayout ll_background;
    TextView tv_item_name, tv_item_code, tv_quantity, tv_total_scanned, tv_delta, tv_item_pallet;
  }

  /**
   * Returns true at the first row whose pallet code equals the argument ignoring case; for
   * example, "p01" matches "P01". An empty list returns false.
   */
  public boolean hasPalletCode(String palletCode) {
    for (int i = 0; i < packingList.size(); i++) {
      if (packingList.get(i).getPalletCode().equalsIgnoreCase(palletCode)) {
        return true;
      }
    }
    return false;
  }
}
