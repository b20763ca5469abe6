/*
 * View callbacks reporting whether linking to a transporter succeeded.
 */
package com.alvavio.android.mvp;

import com.alvavio.android.model.BaseView;

public interface LinkTransportView extends BaseView {
    void onLinkSuccess(String message);
    void onLinkFailure(String message);
}
