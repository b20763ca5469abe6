/*
 * Binds the widgets and button clicks of the transport-loading layout into a
 * LoadTransportActivity, and later undoes that binding. The constructor looks up seven views by id
 * and writes them into the activity's fields. It then wires six buttons so that each click reaches
 * the activity's single onClick, which has to tell the buttons apart by the clicked view. The six
 * button views are kept in fields only so that unbind can detach their listeners. unbind may run
 * at most once, and after it the activity's bound fields are null.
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

public class LoadTransportActivity_ViewBinding implements Unbinder {
    private LoadTransportActivity target;

    private View view7f090091;
    private View view7f090092;
    private View view7f090082;
    private View view7f090083;
    private View view7f09009a;
    private View view7f09009f;

    /**
     * Uses the window's decor view as the search root. The activity's content view must already be
     * set before this runs, or the required lookups throw.
     */
    public LoadTransportActivity_ViewBinding(LoadTransportActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoadTransportActivity_ViewBinding(final LoadTransportActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType throws if the id is absent from source or the view has
        // another type. The quoted text names the field in that error message.
        target.textRecapUnit = Utils.findRequiredViewAsType(source, R.id.textRecapUnit, "field 'textRecapUnit'", TextView.class);
        target.lv_box = Utils.findRequiredViewAsType(source, R.id.lv_box, "field 'lv_box'", ListView.class);
        // The field tv_create_title is filled from the title_toolbar id, so the field name and the
        // id differ here.
        target.tv_create_title = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'tv_create_title'", TextView.class);
        target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
        target.tv_awb = Utils.findRequiredViewAsType(source, R.id.tv_awb, "field 'tv_awb'", TextView.class);
        target.tv_transport_code = Utils.findRequiredViewAsType(source, R.id.tv_transport_code, "field 'tv_transport_code'", TextView.class);
        target.barcodeView = Utils.findRequiredViewAsType(source, R.id.zxing_barcode_scanner, "field 'barcodeView'", DecoratedBarcodeView.class);
        // Buttons are looked up as plain View because only their listener matters. The view is
        // stored so that unbind can clear its listener later.
        view = Utils.findRequiredView(source, R.id.btn_scan_shipment, "method 'onClick'");
        view7f090091 = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled
        // on the main thread, so a quick double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_scan_transport, "method 'onClick'");
        view7f090092 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_lookup_shipment, "method 'onClick'");
        view7f090082 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_lookup_transport, "method 'onClick'");
        view7f090083 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_variant, "method 'onClick'");
        view7f09009a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_done, "method 'onClick'");
        view7f09009f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // The field is copied to a local and nulled first, so a second unbind fails with
        // IllegalStateException instead of writing to fields that are already cleared.
        LoadTransportActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textRecapUnit = null;
        target.lv_box = null;
        target.tv_create_title = null;
        target.tv_code = null;
        target.tv_awb = null;
        target.tv_transport_code = null;
        target.barcodeView = null;

        // Detaching each listener drops the anonymous class's reference to the activity, so the
        // views no longer keep the activity reachable.
        view7f090091.setOnClickListener(null);
        view7f090091 = null;
        view7f090092.setOnClickListener(null);
        view7f090092 = null;
        view7f090082.setOnClickListener(null);
        view7f090082 = null;
        view7f090083.setOnClickListener(null);
        view7f090083 = null;
        view7f09009a.setOnClickListener(null);
        view7f09009a = null;
        view7f09009f.setOnClickListener(null);
        view7f09009f = null;
    }
}
