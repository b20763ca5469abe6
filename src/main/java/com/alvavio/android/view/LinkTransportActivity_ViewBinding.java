/*
 * Connects LinkTransportActivity's label and scanner fields to their views and sends clicks on the
 * lookup, save and scan buttons to its onClick. The clicked view is passed through, so onClick
 * tells the buttons apart by id. Each button is kept in its own field so unbind can remove its
 * listener. unbind clears the target first, then the fields, the listeners and the button
 * references.
 */
package com.alvavio.android.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavio.android.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class LinkTransportActivity_ViewBinding implements Unbinder {
  private LinkTransportActivity target;

  private View viewLookup;
  private View viewSave;
  private View viewScanTransport;

  @UiThread
  public LinkTransportActivity_ViewBinding(LinkTransportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LinkTransportActivity_ViewBinding(final LinkTransportActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field or method, when the id is missing or
    // the view has another type.
    target.tv_transport_code = Utils.findRequiredViewAsType(source, R.id.tv_transport_code, "field 'tv_transport_code'", TextView.class);
    target.label_container = Utils.findRequiredViewAsType(source, R.id.label_container, "field 'label_container'", TextView.class);
    target.barcodeView = Utils.findRequiredViewAsType(source, R.id.zxing_barcode_scanner, "field 'barcodeView'", DecoratedBarcodeView.class);
    viewLookup = Utils.findRequiredView(source, R.id.btn_lookup, "method 'onClick'");
    // ButterKnife's debouncing listener drops rapid repeated clicks and calls doClick only for the
    // first one.
    viewLookup.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewSave = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    viewSave.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewScanTransport = Utils.findRequiredView(source, R.id.btn_scan_transport, "method 'onClick'");
    viewScanTransport.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkTransportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target cleared first, a second unbind throws before any listener is touched.
    this.target = null;

    target.tv_transport_code = null;
    target.label_container = null;
    target.barcodeView = null;

    // Removing each listener stops the buttons from holding the anonymous listener, which refers
    // to the activity.
    viewLookup.setOnClickListener(null);
    viewLookup = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewScanTransport.setOnClickListener(null);
    viewScanTransport = null;
  }
}
