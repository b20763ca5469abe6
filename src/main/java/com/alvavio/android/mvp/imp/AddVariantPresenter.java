/*
 * Presenter for AddVariantView with no behaviour beyond its base class.
 */
package com.alvavio.android.mvp.imp;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.alvavio.android.mvp.ifc.AddVariantView;

public class AddVariantPresenter extends MvpBasePresenter<AddVariantView> {
}
