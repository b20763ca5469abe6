/*
 * Wires UploadARActivity to its layout. The code label and image grid fields are filled from views
 * under a root view. The camera, gallery and upload buttons all route their clicks to the
 * activity's single onClick and pass the clicked view so it can tell them apart. The button views
 * are kept so that unbind can remove their listeners; unbind also clears the two fields and throws
 * if called twice.
 */
package com.alvavio.android.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavio.android.R;

public class UploadARActivity_ViewBinding implements Unbinder {
  private UploadARActivity target;

  private View btnCameraView;

  private View btnGaleryView;

  private View btnUploadView;

  public UploadARActivity_ViewBinding(UploadARActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners below can capture it.
   */
  public UploadARActivity_ViewBinding(final UploadARActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field or method if the id is missing
    // from the layout or the view has the wrong type.
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
    target.rv_image = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rv_image'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_camera, "method 'onClick'");
    btnCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view, so onClick can compare its id with btn_camera, btn_galery and
        // btn_upload.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_galery, "method 'onClick'");
    btnGaleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "method 'onClick'");
    btnUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UploadARActivity target = this.target;
    // Because target is set to null on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_code = null;
    target.rv_image = null;

    // The listeners are removed so the buttons no longer call into the activity.
    btnCameraView.setOnClickListener(null);
    btnCameraView = null;
    btnGaleryView.setOnClickListener(null);
    btnGaleryView = null;
    btnUploadView.setOnClickListener(null);
    btnUploadView = null;
  }
}
