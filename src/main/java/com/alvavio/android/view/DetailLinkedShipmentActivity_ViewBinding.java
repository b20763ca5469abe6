/*
 * Connects DetailLinkedShipmentActivity's bound fields and its onClick handler to views under a
 * given root. The constructor looks up each required view, assigns it to the activity's field, and
 * attaches a DebouncingOnClickListener to five views. It keeps those five views in its own fields
 * so unbind can detach their listeners later. unbind clears everything and may run only once.
 */
package com.alvavio.android.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavio.android.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class DetailLinkedShipmentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the guard against a second call.
   */
  private DetailLinkedShipmentActivity target;

  /**
   * Each view field keeps one click source, so unbind can remove its listener.
   */
  private View view2131296968;

  private View view2131296410;

  private View view2131296415;

  private View view2131296387;

  private View view2131296402;

  /**
   * Uses the window's decor view as the root, so any view in the activity's layout can be found.
   */
  public DetailLinkedShipmentActivity_ViewBinding(DetailLinkedShipmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetailLinkedShipmentActivity_ViewBinding(final DetailLinkedShipmentActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", TextView.class);
    // This view is both a field and a click source, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.tv_transport_code, "field 'tv_transporter_code' and method 'onClick'");
    target.tv_transporter_code = Utils.castView(view, R.id.tv_transport_code, "field 'tv_transporter_code'", TextView.class);
    view2131296968 = view;
    // The debouncing listener ignores a click that arrives right after another, so a double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_driver_name = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'tv_driver_name'", TextView.class);
    target.barcodeView = Utils.findRequiredViewAsType(source, R.id.zxing_barcode_scanner, "field 'barcodeView'", DecoratedBarcodeView.class);
    target.switcherTransferShipment = Utils.findRequiredViewAsType(source, R.id.switcherTransferShipment, "field 'switcherTransferShipment'", Switch.class);
    target.layoutContainerTransport = Utils.findRequiredViewAsType(source, R.id.linearContainerTransportDetailLinkedShipment, "field 'layoutContainerTransport'", LinearLayout.class);
    target.textRecapUnit = Utils.findRequiredViewAsType(source, R.id.textRecapUnit, "field 'textRecapUnit'", TextView.class);
    target.lv_box = Utils.findRequiredViewAsType(source, R.id.lv_box, "field 'lv_box'", ListView.class);
    // These buttons are not stored on the activity; they only forward clicks to onClick.
    view = Utils.findRequiredView(source, R.id.btn_variant, "method 'onClick'");
    view2131296410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_done, "method 'onClick'");
    view2131296415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lookup_transport, "method 'onClick'");
    view2131296387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scan_transport, "method 'onClick'");
    view2131296402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DetailLinkedShipmentActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleToolbar = null;
    target.tv_transporter_code = null;
    target.tv_driver_name = null;
    target.barcodeView = null;
    target.switcherTransferShipment = null;
    target.layoutContainerTransport = null;
    target.textRecapUnit = null;
    target.lv_box = null;

    // Removing the listeners stops the views from keeping a reference to the activity after
    // unbind.
    view2131296968.setOnClickListener(null);
    view2131296968 = null;
    view2131296410.setOnClickListener(null);
    view2131296410 = null;
    view2131296415.setOnClickListener(null);
    view2131296415 = null;
    view2131296387.setOnClickListener(null);
    view2131296387 = null;
    view2131296402.setOnClickListener(null);
    view2131296402 = null;
  }
}
