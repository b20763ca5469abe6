/*
 * Connects a ProfileFragment to the views in its layout and sends button clicks to the fragment's
 * handler methods, then reverses all of that when unbinding. The constructor finds each view by id
 * in source. Where the fragment keeps a typed field, it casts the view into that field. For each
 * of the nine buttons, it keeps the view in a private field and attaches a debouncing listener
 * that calls one fragment method. Call unbind once, after construction: it clears the fragment's
 * fields and the click listeners, and a second call throws.
 */
package com.alvavio.android.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavio.android.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fragment. It is set to null on unbind, which also marks the
   * bindings as already cleared.
   */
  private ProfileFragment target;

  /**
   * These view fields exist only so unbind can detach the listeners, including from the three
   * buttons that have no field on the fragment.
   */
  private View viewBtnLink;

  private View viewBtnClaim;

  private View viewBtnUnlink;

  private View viewBtnRefresh;

  private View viewBtnLog;

  private View viewBtnManualLocation;

  private View viewBtnLogout;

  private View viewBtnDirectory;

  private View viewBtnPopupManualLocation;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails construction if the id is absent from source or has the wrong type.
    // The quoted text names the binding in that error.
    target.labelVendor = Utils.findRequiredViewAsType(source, R.id.labelVendor, "field 'labelVendor'", TextView.class);
    target.labelKendaraan = Utils.findRequiredViewAsType(source, R.id.labelKendaraan, "field 'labelKendaraan'", TextView.class);
    // The single lookup serves both the typed field and the click handler, so its description
    // names both.
    view = Utils.findRequiredView(source, R.id.btn_link, "field 'btn_link' and method 'linkTransporter'");
    target.btn_link = Utils.castView(view, R.id.btn_link, "field 'btn_link'", Button.class);
    viewBtnLink = view;
    // The debouncing listener drops a rapid second click instead of running linkTransporter twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.linkTransporter();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_claim, "field 'btn_claim' and method 'claimShipmentTracking'");
    target.btn_claim = Utils.castView(view, R.id.btn_claim, "field 'btn_claim'", Button.class);
    viewBtnClaim = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.claimShipmentTracking();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_unlink, "field 'btn_unlink' and method 'unlinkTransporter'");
    target.btn_unlink = Utils.castView(view, R.id.btn_unlink, "field 'btn_unlink'", Button.class);
    viewBtnUnlink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.unlinkTransporter();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'btn_refresh' and method 'refreshTransporter'");
    target.btn_refresh = Utils.castView(view, R.id.btn_refresh, "field 'btn_refresh'", Button.class);
    viewBtnRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.refreshTransporter();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_log, "field 'btn_log' and method 'showLog'");
    target.btn_log = Utils.castView(view, R.id.btn_log, "field 'btn_log'", Button.class);
    viewBtnLog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showLog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_manual_location, "field 'btn_manual_location' and method 'uploadLatestLocation'");
    target.btn_manual_location = Utils.castView(view, R.id.btn_manual_location, "field 'btn_manual_location'", Button.class);
    viewBtnManualLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.uploadLatestLocation();
      }
    });
    target.labelVersion = Utils.findRequiredViewAsType(source, R.id.labelVersion, "field 'labelVersion'", TextView.class);
    // Logout, directory and popup buttons get only a listener and no fragment field, so the
    // fragment reaches them only through these handlers.
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'logoutClicked'");
    viewBtnLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.logoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_directory, "method 'configureStorage'");
    viewBtnDirectory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.configureStorage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_popup_manual_location, "method 'showPopupManualLocation'");
    viewBtnPopupManualLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showPopupManualLocation();
      }
    });
    // Fills data_driver with five TextViews in this order: driver name, vendor, phone, email,
    // vehicle. Each lookup is required, so the null filtering removes nothing here and index 0 is
    // always tv_driver_name.
    target.data_driver = Utils.listFilteringNull(Utils.<TextView>findRequiredViewAsType(source, R.id.tv_driver_name, "field 'data_driver'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.tv_vendor, "field 'data_driver'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.tv_telepon, "field 'data_driver'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.tv_email, "field 'data_driver'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.tv_kendaraan, "field 'data_driver'", TextView.class));
  }

  @Override
  public void unbind() {
    // The fragment is read into a local before the field is cleared, so the code below can still
    // reach it.
    ProfileFragment target = this.target;
    // A second call finds target null and throws rather than running the listener clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields stops it holding views after unbind. Fragment code that
    // uses these fields afterwards sees null.
    target.labelVendor = null;
    target.labelKendaraan = null;
    target.btn_link = null;
    target.btn_claim = null;
    target.btn_unlink = null;
    target.btn_refresh = null;
    target.btn_log = null;
    target.btn_manual_location = null;
    target.labelVersion = null;
    target.data_driver = null;

    // Removing each listener drops the view's reference to the anonymous listener, which holds the
    // fragment. A click after unbind then calls nothing.
    viewBtnLink.setOnClickListener(null);
    viewBtnLink = null;
    viewBtnClaim.setOnClickListener(null);
    viewBtnClaim = null;
    viewBtnUnlink.setOnClickListener(null);
    viewBtnUnlink = null;
    viewBtnRefresh.setOnClickListener(null);
    viewBtnRefresh = null;
    viewBtnLog.setOnClickListener(null);
    viewBtnLog = null;
    viewBtnManualLocation.setOnClickListener(null);
    viewBtnManualLocation = null;
    viewBtnLogout.setOnClickListener(null);
    viewBtnLogout = null;
    viewBtnDirectory.setOnClickListener(null);
    viewBtnDirectory = null;
    viewBtnPopupManualLocation.setOnClickListener(null);
    viewBtnPopupManualLocation = null;
  }
}
