/*
 * ButterKnife binding that fills the four view fields of DialogShipmentActivity by id, searching
 * the decor view when only the activity is given. Utils.findRequiredViewAsType fails with an error
 * naming the field when a view is missing or of another type, so the layout must contain all four
 * ids.
 */
package com.alvavio.android.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavio.android.R;

public class DialogShipmentActivity_ViewBinding implements Unbinder {
  private DialogShipmentActivity target;

  public DialogShipmentActivity_ViewBinding(DialogShipmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogShipmentActivity_ViewBinding(DialogShipmentActivity target, View source) {
    this.target = target;

    target.lv_do_transport_shipment = Utils.findRequiredViewAsType(source, R.id.lv_do_transport_shipment, "field 'lv_do_transport_shipment'", ListView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.btnQueryOnline = Utils.findRequiredViewAsType(source, R.id.buttonQueryOnline, "field 'btnQueryOnline'", Button.class);
  }

  @Override
  public void unbind() {
    DialogShipmentActivity target = this.target;
    // A second unbind throws, because target is cleared after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_do_transport_shipment = null;
    target.et_search = null;
    target.swipeRefreshLayout = null;
    target.btnQueryOnline = null;
  }
}
