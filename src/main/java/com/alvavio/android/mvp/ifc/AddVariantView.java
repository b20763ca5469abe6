/*
 * Declares no methods beyond those inherited from its two parent interfaces.
 */
package com.alvavio.android.mvp.ifc;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.alvavio.android.model.BaseView;

public interface AddVariantView extends MvpView, BaseView {
}
