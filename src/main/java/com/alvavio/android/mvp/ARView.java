/*
 * View callbacks for the result of an actual-receipt photo upload.
 */
package com.alvavio.android.mvp;

import com.alvavio.android.model.BaseView;

public interface ARView extends BaseView {
    void onUploadSuccess(String message);
    void onUploadFailure(String message);
}
