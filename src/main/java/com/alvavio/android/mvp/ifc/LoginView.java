/*
 * Login callbacks: a message with a success flag, plus separate valid or invalid flags for the
 * username and the password.
 */
package com.alvavio.android.mvp.ifc;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.alvavio.android.model.BaseView;

/**
 * Mosby View
 */
public interface LoginView extends MvpView, BaseView {
	void onLoginMessage(String msg, boolean success);
	void usernameValidation(boolean valid);
	void passwordValidation(boolean valid);
}
