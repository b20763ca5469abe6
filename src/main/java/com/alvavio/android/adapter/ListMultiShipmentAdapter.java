/*
 * Builds the list rows for a fixed list of shipments, showing codes, origin and destination,
 * addresses and the AWB, with no filtering. getCount, getItem and getView all read the list given
 * to the constructor. The list is kept by reference, so changes the caller makes to it appear once
 * the adapter is notified. Each row view is inflated once and its child views are cached in a
 * ViewHolder tag for reuse.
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
import com.alvavio.android.model.RowShipment;

import java.util.List;

public class ListMultiShipmentAdapter extends BaseAdapter {
  Context context;
  /**
   * This is the caller's list object, held without copying. Positions index into it directly.
   */
  List<RowShipment> listShipment;

  public ListMultiShipmentAdapter(Context context, List<RowShipment> listShipment) {
    this.context = context;
    this.listShipment = listShipment;
  }

  @Override
  public int getCount() {
    return listShipment.size();
  }

  @Override
  public RowShipment getItem(int position) {
    // The return type is narrowed to RowShipment, so getView and callers need no cast.
    return listShipment.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is simply the row's position in the list.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // A new row is inflated only when no recycled view is passed. Its child views are then looked
    // up once and stored in the tag.
    if (convertView == null) {
      // Inflating with a null parent means the root's layout_ attributes are not applied against
      // the list.
      convertView = mInflater.inflate(R.layout.row_shipment, null);
      viewHolder = new ViewHolder();
      viewHolder.tv_shipment_code = convertView.findViewById(R.id.tv_code_shipment);
      viewHolder.tv_do_code = convertView.findViewById(R.id.tv_customer_do_code);
      viewHolder.tv_origin_shipment = convertView.findViewById(R.id.tv_origin_shipment);
      viewHolder.tv_destination_shipment = convertView.findViewById(R.id.tv_destination_shipment);
      viewHolder.tv_origin_address = convertView.findViewById(R.id.tv_origin_address);
      viewHolder.tv_destination_address = convertView.findViewById(R.id.tv_destination_address);
      viewHolder.tv_origin_address_detail = convertView.findViewById(R.id.tv_origin_address_detail);
      viewHolder.tv_destination_address_detail = convertView.findViewById(R.id.tv_destination_address_detail);
      viewHolder.tv_awb = convertView.findViewById(R.id.tv_awb);
      viewHolder.ll_awb = convertView.findViewById(R.id.ll_awb);
      convertView.setTag(viewHolder);
    } else {
      // A recycled view already carries the ViewHolder set when it was first inflated.
      viewHolder = (ViewHolder) convertView.getTag();
    }

    RowShipment rowShipment = getItem(position);
    viewHolder.tv_shipment_code.setText(rowShipment.getShipment_code());
    // The DO code is written as given; the fields below fall back to "-".
    viewHolder.tv_do_code.setText(rowShipment.getDo_code());
    // A null or empty value shows "-"; for example, an empty origin address detail becomes "-".
    viewHolder.tv_origin_shipment.setText((rowShipment.getOrigin_shipment() != null && !rowShipment.getOrigin_shipment().equals("")) ? rowShipment.getOrigin_shipment() : "-");
    viewHolder.tv_destination_shipment.setText((rowShipment.getDestination_shipment() != null && !rowShipment.getDestination_shipment().equals("")) ? rowShipment.getDestination_shipment() : "-");
    viewHolder.tv_origin_address.setText((rowShipment.getOrigin_address() != null && !rowShipment.getOrigin_address().equals("")) ? rowShipment.getOrigin_address() : "-");
    viewHolder.tv_destination_address.setText((rowShipment.getDestination_address() != null && !rowShipment.getDestination_address().equals("")) ? rowShipment.getDestination_address() : "-");
    viewHolder.tv_origin_address_detail.setText((rowShipment.getOrigin_address_detail() != null && !rowShipment.getOrigin_address_detail().equals("")) ? rowShipment.getOrigin_address_detail() : "-");
    viewHolder.tv_destination_address_detail.setText((rowShipment.getDestination_address_detail() != null && !rowShipment.getDestination_address_detail().equals("")) ? rowShipment.getDestination_address_detail() : "-");
    // The AWB text set here is what the check below compares. "-" hides the whole AWB block, and
    // any other text shows it.
    viewHolder.tv_awb.setText((rowShipment.getAwb() != null && !rowShipment.getAwb().equals("")) ? rowShipment.getAwb() : "-");

    /** set visible layout awb */
    if (viewHolder.tv_awb.getText().equals("-")) {
      // Visibility is set in both branches, because a recycled row may carry the state of a
      // previous shipment.
      viewHolder.ll_awb.setVisibility(View.GONE);
    } else {
      viewHolder.ll_awb.setVisibility(View.VISIBLE);
    }

    return convertView;
  }

  /**
   * Holds the row's child views so recycled rows reuse them without searching again.
   */
  private class ViewHolder {
    TextView tv_shipment_code, tv_do_code, tv_origin_shipment, tv_destination_shipment, tv_origin_address, tv_destination_address,
      tv_origin_address_detail, tv_destination_address_detail, tv_awb;
    LinearLayout ll_awb;
  }
}
