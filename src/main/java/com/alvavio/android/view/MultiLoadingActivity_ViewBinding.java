/*
 * Binds views of a MultiLoadingActivity to its fields and wires their click listeners, then undoes
 * both in unbind. The constructor looks up each required view in source and assigns it to target's
 * field. Each clickable view is also kept in a view7f… field so unbind can later remove its
 * listener. Five buttons all forward to target.onButtonClick(v), so that method must tell them
 * apart by the view passed, and the transport code text view forwards to onTransportCodeClick.
 * unbind may run only once.
 */
package com.alvavio.android.view;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavio.android.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class MultiLoadingActivity_ViewBinding implements Unbinder {
   /**
    * Set to null by unbind, which marks the bindings as cleared.
    */
   private MultiLoadingActivity target;

   private View view7f0902c8;
   private View view7f090091;
   private View view7f090092;
   private View view7f090082;
   private View view7f090083;
   private View view7f09009f;

   public MultiLoadingActivity_ViewBinding(MultiLoadingActivity target) {
      // Uses the window's decor view as the lookup root, so the activity's layout must already be
      // set or the required lookups fail.
      this(target, target.getWindow().getDecorView());
   }

   public MultiLoadingActivity_ViewBinding(final MultiLoadingActivity target, View source) {
      this.target = target;

      View view;
      // The description string is used in the error thrown when the view is missing or of the
      // wrong type.
      target.barcodeView = Utils.findRequiredViewAsType(source, R.id.zxing_barcode_scanner, "field 'barcodeView'", DecoratedBarcodeView.class);
      target.tv_my_transport = Utils.findRequiredViewAsType(source, R.id.tv_my_transport, "field 'tv_my_transport'", TextView.class);
      // This view is both a field and a click target, so it is looked up once, cast for the field,
      // and kept for listener removal.
      view = Utils.findRequiredView(source, R.id.tv_transport_code, "field 'tv_transport_code' and method 'onTransportCodeClick'");
      target.tv_transport_code = Utils.castView(view, R.id.tv_transport_code, "field 'tv_transport_code'", TextView.class);
      view7f0902c8 = view;
      // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls the target
      // once.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onTransportCodeClick();
         }
      });
      target.lv_box = Utils.findRequiredViewAsType(source, R.id.lv_box, "field 'lv_box'", ListView.class);
      target.txtCurrentTransporter = Utils.findRequiredViewAsType(source, R.id.txtCurrentTransporter, "field 'txtCurrentTransporter'", TextView.class);
      // Bound only for clicks; target has no field for this button.
      view = Utils.findRequiredView(source, R.id.btn_scan_shipment, "method 'onButtonClick'");
      view7f090091 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onButtonClick(v);
         }
      });
      view = Utils.findRequiredView(source, R.id.btn_scan_transport, "method 'onButtonClick'");
      view7f090092 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onButtonClick(v);
         }
      });
      view = Utils.findRequiredView(source, R.id.btn_lookup_shipment, "method 'onButtonClick'");
      view7f090082 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onButtonClick(v);
         }
      });
      view = Utils.findRequiredView(source, R.id.btn_lookup_transport, "method 'onButtonClick'");
      view7f090083 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onButtonClick(v);
         }
      });
      view = Utils.findRequiredView(source, R.id.button_done, "method 'onButtonClick'");
      view7f09009f = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onButtonClick(v);
         }
      });
   }

   @Override
   public void unbind() {
      // A local copy lets the fields be cleared after this.target is nulled.
      MultiLoadingActivity target = this.target;
      // A second unbind finds target null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      // Drops the activity's references to the bound views.
      target.barcodeView = null;
      target.tv_my_transport = null;
      target.tv_transport_code = null;
      target.lv_box = null;
      target.txtCurrentTransporter = null;

      // Removing each listener stops the view from holding a listener that refers to target after
      // unbinding.
      view7f0902c8.setOnClickListener(null);
      view7f0902c8 = null;
      view7f090091.setOnClickListener(null);
      view7f090091 = null;
      view7f090092.setOnClickListener(null);
      view7f090092 = null;
      view7f090082.setOnClickListener(null);
      view7f090082 = null;
      view7f090083.setOnClickListener(null);
      view7f090083 = null;
      view7f09009f.setOnClickListener(null);
      view7f09009f = null;
   }
}
