/*
 * Builds the list rows for shipments and filters them by shipment code. Each row shows the codes,
 * origin and destination, addresses, ETD, ETA and AWB. The constructor points the filtered list at
 * the same list object the caller passed in, so getCount, getItem and getView read the caller's
 * list directly until a filter result is published. ShipmentFilter always searches the original
 * list, then swaps a new list into filteredShipment and notifies the view. For each row it draws,
 * getView also asks the default Realm whether a pending POD record exists, and marks that
 * shipment's code.
 */
package com.alvavio.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvavio.android.R;
import com.alvavio.android.model.RowShipment;
import com.alvavio.android.model.realm.PendingProofShipment;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class ListLinkedShipmentAdapter extends BaseAdapter implements Filterable {
  private Context context;
  /**
   * The full set that every filter pass searches. It is held by reference and never replaced after
   * construction.
   */
  private List<RowShipment> originalShipment = new ArrayList<>();
  /**
   * The rows currently shown. It is the same object as originalShipment until publishResults
   * assigns a fresh list.
   */
  private List<RowShipment> filteredShipment = new ArrayList<>();
  /**
   * One filter instance is created with the adapter and handed out by every getFilter call.
   */
  private ShipmentFilter mFilter = new ShipmentFilter();

  public ListLinkedShipmentAdapter(Context context, List<RowShipment> originalShipment) {
    this.context = context;
    this.originalShipment = originalShipment;
    this.filteredShipment = this.originalShipment;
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
  public Object getItem(int position) {
    return filteredShipment.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is the position in the current filtered list, so the same shipment can get a
    // different id after the query changes.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // With no recycled view, the row layout is inflated and its child views are looked up once and
    // kept in a ViewHolder tag. A recycled row reuses that tag and skips the findViewById calls.
    if (convertView == null) {
      // Inflating with a null parent means the layout_ attributes on the row layout's root are not
      // applied against the list.
      convertView = mInflater.inflate(R.layout.row_linked_shipment, null);
      viewHolder = new ViewHolder();
      viewHolder.tv_shipment_code = convertView.findViewById(R.id.tv_code_shipment);
      viewHolder.tv_do_code = convertView.findViewById(R.id.tv_customer_do_code);
      viewHolder.tv_origin_shipment = convertView.findViewById(R.id.tv_origin_shipment);
      viewHolder.tv_destination_shipment = convertView.findViewById(R.id.tv_destination_shipment);
      viewHolder.tv_origin_address = convertView.findViewById(R.id.tv_origin_address);
      viewHolder.tv_destination_address = convertView.findViewById(R.id.tv_destination_address);
      viewHolder.tv_origin_address_detail = convertView.findViewById(R.id.tv_origin_address_detail);
      viewHolder.tv_destination_address_detail = convertView.findViewById(R.id.tv_destination_address_detail);
      viewHolder.tv_etd = convertView.findViewById(R.id.tv_edt);
      viewHolder.tv_eta = convertView.findViewById(R.id.tv_eta);
      viewHolder.tv_awb = convertView.findViewById(R.id.tv_awb);
      viewHolder.ll_awb = convertView.findViewById(R.id.ll_awb);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    RowShipment rowShipment = (RowShipment) getItem(position);
    // The string id is parsed with Integer.valueOf, so an id that is not numeric throws
    // NumberFormatException here. Each call opens and closes its own Realm instance, once per row
    // drawn.
    boolean isPending = this.isShipmentIsPending(Integer.valueOf(rowShipment.getShipment_id()), "POD");
    if (isPending) {
      // A pending shipment shows as "**" plus its code, set in italic on top of the current
      // typeface.
      viewHolder.tv_shipment_code.setText("**" + rowShipment.getShipment_code());
      viewHolder.tv_shipment_code.setTypeface(viewHolder.tv_shipment_code.getTypeface(), Typeface.ITALIC);
    } else {
      viewHolder.tv_shipment_code.setText(rowShipment.getShipment_code());
    }
    // The DO code is written as given, with no "-" fallback.
    viewHolder.tv_do_code.setText(rowShipment.getDo_code());
    // Each optional field falls back to "-" when it is null or empty; for example, an empty origin
    // shows "-".
    viewHolder.tv_origin_shipment.setText((rowShipment.getOrigin_shipment() != null && !rowShipment.getOrigin_shipment().equals("")) ? rowShipment.getOrigin_shipment() : "-");
    viewHolder.tv_destination_shipment.setText((rowShipment.getDestination_shipment() != null && !rowShipment.getDestination_shipment().equals("")) ? rowShipment.getDestination_shipment() : "-");
    viewHolder.tv_origin_address.setText((rowShipment.getOrigin_address() != null && !rowShipment.getOrigin_address().equals("")) ? rowShipment.getOrigin_address() : "-");
    viewHolder.tv_destination_address.setText((rowShipment.getDestination_address() != null && !rowShipment.getDestination_address().equals("")) ? rowShipment.getDestination_address() : "-");
    viewHolder.tv_origin_address_detail.setText((rowShipment.getOrigin_address_detail() != null && !rowShipment.getOrigin_address_detail().equals("")) ? rowShipment.getOrigin_address_detail() : "-");
    viewHolder.tv_destination_address_detail.setText((rowShipment.getDestination_address_detail() != null && !rowShipment.getDestination_address_detail().equals("")) ? rowShipment.getDestination_address_detail() : "-");
    viewHolder.tv_etd.setText((rowShipment.getEtd() != null && !rowShipment.getEtd().equals("")) ? rowShipment.getEtd() : "-");
    viewHolder.tv_eta.setText((rowShipment.getEta() != null && !rowShipment.getEta().equals("")) ? rowShipment.getEta() : "-");
    // The AWB text written here drives the visibility check below. The AWB block is hidden
    // whenever the text equals "-", so an AWB whose real value is "-" is hidden as well.
    viewHolder.tv_awb.setText((rowShipment.getAwb() != null && !rowShipment.getAwb().equals("")) ? rowShipment.getAwb() : "-");

    /** set visible layout awb */
    if (viewHolder.tv_awb.getText().equals("-")) {
      viewHolder.ll_awb.setVisibility(View.GONE);
    } else {
      viewHolder.ll_awb.setVisibility(View.VISIBLE);
    }

    return convertView;
  }

  /**
   * Caches a row's child views so that recycled rows avoid repeated lookups.
   */
  private class ViewHolder {
    TextView tv_shipment_code, tv_do_code, tv_origin_shipment, tv_destination_shipment, tv_origin_address, tv_destination_address,
    tv_origin_address_detail, tv_destination_address_detail, tv_etd, tv_eta, tv_awb;
    LinearLayout ll_awb;
  }

  /**
   * As the Android Filter class defines, performFiltering runs on a worker thread and
   * publishResults runs on the UI thread.
   */
  private class ShipmentFilter extends Filter {
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
      // Both sides are lowercased, so the match ignores case. For example, "ab" keeps "SHP-AB12".
      // An empty query keeps every row, because every string contains "".
      String filterString = constraint.toString().toLowerCase();
      FilterResults results = new FilterResults();

      // The search reads originalShipment, not the last result, so widening the query brings
      // removed rows back.
      List<RowShipment> list = originalShipment;

      int count = list.size();
      // The capacity is set to the full size, since at most every row can match.
      final ArrayList<RowShipment> nlist = new ArrayList<>(count);

      RowShipment rowShipment;

      for (int i = 0; i < count; i++) {
        rowShipment = list.get(i);
        if (rowShipment.getShipment_code().toLowerCase().contains(filterString)) {
          // Matches are added in loop order, so the result keeps the original order.
          nlist.add(list.get(i));
        }


      }

      results.values = nlist;
      results.count = nlist.size();

      return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
      // Only the shown list is replaced; originalShipment stays unchanged for the next pass.
      filteredShipment = (ArrayList<RowShipment>) results.values;
      notifyDataSetChanged();
    }

  }

  /**
   * Opens and closes the default Realm on each call. It returns true when at least one
   * PendingProofShipment matches both the id and the mode.
   */
  private boolean isShipmentIsPending(int shipmentID, String mode) {
    Realm realm = Realm.getDefaultInstance();
    RealmResults<PendingProofShipment> p = realm.where(PendingProofShipment.class).equalTo("shipmentId", shipmentID).equalTo("mode", mode).findAll();
    // The size is read before close, because RealmResults cannot be used once their Realm instance
    // is closed.
    boolean pending = p.size() > 0;
    realm.close();
    return pending;
  }
}
