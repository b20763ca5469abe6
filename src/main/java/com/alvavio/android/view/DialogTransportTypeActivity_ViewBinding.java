/*
 * Binds the transport-type list, search field and swipe-refresh layout to
 * DialogTransportTypeActivity's fields, and clears them on unbind. Views are found by id under the
 * given root, or under the window's decor view when no root is passed. unbind drops the target
 * reference before nulling the fields, so a second call throws.
 */
package com.alvavio.android.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavio.android.R;

@SuppressLint("CheckResult")
public class DialogTransportTypeActivity_ViewBinding implements Unbinder {
  private DialogTransportTypeActivity target;

  @UiThread
  public DialogTransportTypeActivity_ViewBinding(DialogTransportTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogTransportTypeActivity_ViewBinding(DialogTransportTypeActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent or the view has another
    // type.
    target.lv_transport_type = Utils.findRequiredViewAsType(source, R.id.lv_transport_type, "field 'lv_transport_type'", ListView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogTransportTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, any later unbind stops at the check above.
    this.target = null;

    target.lv_transport_type = null;
    target.et_search = null;
    target.swipeRefreshLayout = null;
  }
}
