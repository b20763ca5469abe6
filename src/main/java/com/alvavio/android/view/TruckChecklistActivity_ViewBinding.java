/*
 * Connects TruckChecklistActivity's annotated fields and its add-checklist click handler to views
 * found under a root view, and undoes this in unbind. The one-argument constructor uses the
 * activity window's decor view as that root.
 */
package com.alvavio.android.view;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavio.android.R;

public class TruckChecklistActivity_ViewBinding implements Unbinder {
  private TruckChecklistActivity target;
  private View btnAddChecklistView;

  public TruckChecklistActivity_ViewBinding(TruckChecklistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TruckChecklistActivity_ViewBinding(TruckChecklistActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is missing from the
    // layout or the view has a different type.
    target.lv_checklist = Utils.findRequiredViewAsType(source, R.id.lv_checklist, "field 'lv_checklist'", ListView.class);
    target.text_no_items = Utils.findRequiredViewAsType(source, R.id.text_no_items, "field 'text_no_items'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_add_checklist, "method 'addNewChecklist'");
    btnAddChecklistView = view;
    // The debouncing listener filters out quick repeat taps before it calls addNewChecklist.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNewChecklist();
      }
    });
  }

  @Override
  public void unbind() {
    TruckChecklistActivity target = this.target;
    // Because target is set to null on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_checklist = null;
    target.text_no_items = null;

    // The listener is removed so the button no longer holds a reference to the activity.
    btnAddChecklistView.setOnClickListener(null);
    btnAddChecklistView = null;
  }
}
