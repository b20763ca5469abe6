/*
 * Binds PengirimanFragment's fields and click handlers to the views of an inflated layout, and
 * later undoes that. The constructor finds each required id in the source view, casts it to the
 * field's type and stores it on the fragment. For the eleven clickable views it also installs a
 * debouncing click listener that forwards to the matching fragment method, and keeps the view in
 * its own field. unbind clears the fragment fields, detaches those listeners, and throws if it is
 * called a second time.
 */
package com.alvavio.android.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavio.android.R;

public class PengirimanFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound. unbind sets it to null, and that is how a repeated unbind is detected.
     */
    private PengirimanFragment target;

    /**
     * These eleven fields hold the clickable views only so that unbind can remove their listeners.
     * Views that take no click are not kept here.
     */
    private View view7f090071;
    private View view7f090079;
    private View view7f090085;
    private View view7f090086;
    private View view7f090087;
    private View view7f090069;
    private View view7f090095;
    private View view7f09006e;
    private View view7f09006f;
    private View view7f09006b;
    private View view7f09009b;

    /**
     * The source view must contain every id looked up below, or the lookup fails with the
     * description string. The fragment's fields are usable only after this constructor returns.
     */
    public PengirimanFragment_ViewBinding(final PengirimanFragment target, View source) {
        this.target = target;

        // One local variable is reused for each lookup, so each view is copied into its own field
        // before the next lookup replaces it.
        View view;
        view = Utils.findRequiredView(source, R.id.btn_create_shipment, "field 'btnCreateShipment' and method 'createShipment'");
        target.btnCreateShipment = Utils.castView(view, R.id.btn_create_shipment, "field 'btnCreateShipment'", CardView.class);
        view7f090071 = view;
        // DebouncingOnClickListener drops a second click that arrives before the first is
        // dispatched, across all debounced views. A double tap therefore starts only one activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.createShipment();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_loading, "field 'btnLoading' and method 'loadToTransporter'");
        target.btnLoading = Utils.castView(view, R.id.btn_loading, "field 'btnLoading'", CardView.class);
        view7f090079 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loadToTransporter();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_multiple_loading, "field 'btnMultipleShipment' and method 'multiLoadToTransporter'");
        target.btnMultipleShipment = Utils.castView(view, R.id.btn_multiple_loading, "field 'btnMultipleShipment'", CardView.class);
        view7f090085 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.multiLoadToTransporter();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_multiple_transfer, "field 'btnMultipleTransfer' and method 'multiTransferToTransporter'");
        target.btnMultipleTransfer = Utils.castView(view, R.id.btn_multiple_transfer, "field 'btnMultipleTransfer'", CardView.class);
        view7f090086 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.multiTransferToTransporter();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_onprogress, "field 'btnOnProgress' and method 'shipmentOnProgress'");
        target.btnOnProgress = Utils.castView(view, R.id.btn_onprogress, "field 'btnOnProgress'", CardView.class);
        view7f090087 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shipmentOnProgress();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_actualreceipt, "field 'btnActualReceipt' and method 'uploadActualReceipt'");
        target.btnActualReceipt = Utils.castView(view, R.id.btn_actualreceipt, "field 'btnActualReceipt'", CardView.class);
        view7f090069 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.uploadActualReceipt();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sync_shipment, "field 'btnSyncShipment' and method 'syncDataShipment'");
        target.btnSyncShipment = Utils.castView(view, R.id.btn_sync_shipment, "field 'btnSyncShipment'", CardView.class);
        view7f090095 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.syncDataShipment();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_check_pending_shipment, "field 'btnCheckPendingShipment' and method 'checkPendingShipment'");
        target.btnCheckPendingShipment = Utils.castView(view, R.id.btn_check_pending_shipment, "field 'btnCheckPendingShipment'", CardView.class);
        view7f09006e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkPendingShipment();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_check_vehicle_status, "field 'btnTruckChecklist' and method 'truckChecklist'");
        target.btnTruckChecklist = Utils.castView(view, R.id.btn_check_vehicle_status, "field 'btnTruckChecklist'", CardView.class);
        view7f09006f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.truckChecklist();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_assigned_shipments, "field 'btnAssignedShipments' and method 'btnAssignedShipmentsClicked'");
        target.btnAssignedShipments = Utils.castView(view, R.id.btn_assigned_shipments, "field 'btnAssignedShipments'", CardView.class);
        view7f09006b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnAssignedShipmentsClicked();
            }
        });
        // The company container takes no click, so a single typed lookup both finds and casts it,
        // and no view field is kept for it.
        target.containerCompany = Utils.findRequiredViewAsType(source, R.id.containerCompany, "field 'containerCompany'", CardView.class);
        // This one is cast to Button rather than CardView, matching the fragment's field type. Its
        // click opens the company chooser.
        view = Utils.findRequiredView(source, R.id.buttonChangeCompany, "field 'buttonChangeCompany' and method 'selectCompany'");
        target.buttonChangeCompany = Utils.castView(view, R.id.buttonChangeCompany, "field 'buttonChangeCompany'", Button.class);
        view7f09009b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectCompany();
            }
        });
        // These two text views are only written to by the fragment, so they are looked up without
        // listeners.
        target.txtCompanyName = Utils.findRequiredViewAsType(source, R.id.txtCompanyName, "field 'txtCompanyName'", TextView.class);
        target.total_linked = Utils.findRequiredViewAsType(source, R.id.tv_total_linked, "field 'total_linked'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is cleared straight away, so a second
        // unbind hits the null check and throws.
        PengirimanFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every fragment view field is set to null so the fragment stops referencing views from
        // the layout being torn down.
        target.btnCreateShipment = null;
        target.btnLoading = null;
        target.btnMultipleShipment = null;
        target.btnMultipleTransfer = null;
        target.btnOnProgress = null;
        target.btnActualReceipt = null;
        target.btnSyncShipment = null;
        target.btnCheckPendingShipment = null;
        target.btnTruckChecklist = null;
        target.btnAssignedShipments = null;
        target.containerCompany = null;
        target.buttonChangeCompany = null;
        target.txtCompanyName = null;
        target.total_linked = null;

        // Each listener is removed before its field is cleared, because the listener captures the
        // fragment and would keep it reachable through the view.
        view7f090071.setOnClickListener(null);
        view7f090071 = null;
        view7f090079.setOnClickListener(null);
        view7f090079 = null;
        view7f090085.setOnClickListener(null);
        view7f090085 = null;
        view7f090086.setOnClickListener(null);
        view7f090086 = null;
        view7f090087.setOnClickListener(null);
        view7f090087 = null;
        view7f090069.setOnClickListener(null);
        view7f090069 = null;
        view7f090095.setOnClickListener(null);
        view7f090095 = null;
        view7f09006e.setOnClickListener(null);
        view7f09006e = null;
        view7f09006f.setOnClickListener(null);
        view7f09006f = null;
        view7f09006b.setOnClickListener(null);
        view7f09006b = null;
        view7f09009b.setOnClickListener(null);
        view7f09009b = null;
    }
}
