/*
 * Wires the views of an AddVariantActivity layout into the activity's fields and routes their
 * clicks and list-item taps to its handler methods, then undoes all of it on unbind. Construction
 * looks up each required view by id in the given source view and casts it into the matching target
 * field where one exists. It also keeps the view in a private field so unbind can detach that
 * view's listener later. The one-argument constructor searches the window's decor view, so the
 * activity's content must already be set. unbind works once; a second call throws.
 */
package com.alvavio.android.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavio.android.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class AddVariantActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the bound views; unbind sets this to null and uses that null to
     * detect a repeated call.
     */
    private com.alvavio.android.view.AddVariantActivity target;
    /**
     * Each of these fields holds a view that got a listener in the constructor, kept only so
     * unbind can remove that listener.
     */
    private View view7f0901fc;
    private View view7f090187;
    private View view7f090093;
    private View view7f0902aa;
    private View view7f090088;
    private View view7f090077;
    private View view7f09009f;

    public AddVariantActivity_ViewBinding(AddVariantActivity target) {
        // The decor view is the root of the whole window, so every id is searched across the full
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public AddVariantActivity_ViewBinding(final AddVariantActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, with this description in the message,
        // instead of returning null.
        view = Utils.findRequiredView(source, R.id.rdbFlashState, "field 'rdbFlashState' and method 'onTorchStateClicked'");
        target.rdbFlashState = Utils.castView(view, R.id.rdbFlashState, "field 'rdbFlashState'", ImageView.class);
        view7f0901fc = view;
        // The debouncing listener suppresses clicks that arrive in quick succession, so a rapid
        // double tap runs onTorchStateClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTorchStateClicked();
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.title_toolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'title_toolbar'", TextView.class);
        target.barcodeView = Utils.findRequiredViewAsType(source, R.id.zxing_barcode_scanner, "field 'barcodeView'", DecoratedBarcodeView.class);
        view = Utils.findRequiredView(source, R.id.lv_variant, "field 'lv_variant' and method 'onClick'");
        target.lv_variant = Utils.castView(view, R.id.lv_variant, "field 'lv_variant'", ListView.class);
        view7f090187 = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onClick(position);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_scan_variant, "field 'btn_scan_variant' and method 'onClick'");
        target.btn_scan_variant = Utils.castView(view, R.id.btn_scan_variant, "field 'btn_scan_variant'", ImageButton.class);
        view7f090093 = view;
        // The scan, pallet, koli and done buttons all call the same onClick(View), so that handler
        // must tell them apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_list_item_label, "field 'txtListItemLabel' and method 'onClickLabelItem'");
        target.txtListItemLabel = Utils.castView(view, R.id.tv_list_item_label, "field 'txtListItemLabel'", TextView.class);
        view7f0902aa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLabelItem(v);
            }
        });
        // Bound only for its listener; no field on the activity holds this view.
        view = Utils.findRequiredView(source, R.id.btn_pallet, "method 'onClick'");
        view7f090088 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_koli, "method 'onClick'");
        view7f090077 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_done, "method 'onClick'");
        view7f09009f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        com.alvavio.android.view.AddVariantActivity target = this.target;
        // Guards against a second unbind, which would otherwise call methods on the listener-view
        // fields already set to null below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to the bound views so they are not used after unbinding.
        target.rdbFlashState = null;
        target.toolbar = null;
        target.title_toolbar = null;
        target.barcodeView = null;
        target.lv_variant = null;
        target.btn_scan_variant = null;
        target.txtListItemLabel = null;

        // Each listener is removed before its view field is cleared, since every anonymous
        // listener holds the activity as target.
        view7f0901fc.setOnClickListener(null);
        view7f0901fc = null;
        ((AdapterView<?>) view7f090187).setOnItemClickListener(null);
        view7f090187 = null;
        view7f090093.setOnClickListener(null);
        view7f090093 = null;
        view7f0902aa.setOnClickListener(null);
        view7f0902aa = null;
        view7f090088.setOnClickListener(null);
        view7f090088 = null;
        view7f090077.setOnClickListener(null);
        view7f090077 = null;
        view7f09009f.setOnClickListener(null);
        view7f09009f = null;
    }
}
