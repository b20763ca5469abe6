/*
 * Finds the detail screen's checklist list view under a root view and assigns it to the activity's
 * field. unbind clears that field again and throws an IllegalStateException on a second call.
 */
package com.alvavio.android.view;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvavio.android.R;

public class TruckChecklistDetailActivity_ViewBinding implements Unbinder {
  private TruckChecklistDetailActivity target;

  public TruckChecklistDetailActivity_ViewBinding(TruckChecklistDetailActivity target) {
    // Uses the window's decor view as the root, so the whole layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public TruckChecklistDetailActivity_ViewBinding(TruckChecklistDetailActivity target, View source) {
    this.target = target;

    target.lv_checklist = Utils.findRequiredViewAsType(source, R.id.lv_checklist, "field 'lv_checklist'", ListView.class);
  }

  @Override
  public void unbind() {
    TruckChecklistDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_checklist = null;
  }
}
