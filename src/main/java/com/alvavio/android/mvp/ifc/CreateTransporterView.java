/*
 * Outcome callbacks for creating a transporter: a code on success, a message on failure.
 */
package com.alvavio.android.mvp.ifc;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.alvavio.android.model.BaseView;

public interface CreateTransporterView extends MvpView, BaseView {
	void onSuccessCreateTransporter(String code);
	void onFailedCreateTransporter(String msg);
}
