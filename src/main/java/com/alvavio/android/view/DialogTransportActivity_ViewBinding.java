/*
 * Binds the transport dialog's list, search field, empty-items label and swipe-refresh layout to
 * the activity's fields, and clears them again. The constructor looks up each required view by id
 * under a root view and assigns it to the matching field. unbind detaches the target first and
 * then nulls every field, so a second call throws instead of clearing twice.
 */
package com.alvavio.android.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavio.android.R;

@SuppressLint("CheckResult")
public class DialogTransportActivity_ViewBinding implements Unbinder {
  private DialogTransportActivity target;

  @UiThread
  public DialogTransportActivity_ViewBinding(DialogTransportActivity target) {
    // The window's decor view is the root, so each lookup searches the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogTransportActivity_ViewBinding(DialogTransportActivity target, View source) {
    this.target = target;

    // The layout id lv_do_transport_shipment differs from the field name; the quoted text only
    // names the field in the exception thrown when the view is missing or of another type.
    target.lv_do_transport = Utils.findRequiredViewAsType(source, R.id.lv_do_transport_shipment, "field 'lv_do_transport'", ListView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.text_no_items = Utils.findRequiredViewAsType(source, R.id.text_no_items, "field 'text_no_items'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogTransportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the check above.
    this.target = null;

    target.lv_do_transport = null;
    target.et_search = null;
    target.text_no_items = null;
    target.swipeRefreshLayout = null;
  }
}
