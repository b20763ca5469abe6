/*
 * Mosby presenter for DialogPalletView that adds no fields or methods.
 */
package com.alvavio.android.mvp.imp;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.alvavio.android.mvp.ifc.DialogPalletView;

public class DialogPalletPresenter extends MvpBasePresenter<DialogPalletView> {

}
