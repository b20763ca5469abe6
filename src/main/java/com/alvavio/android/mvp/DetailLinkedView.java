/*
 * Adds no methods beyond those it inherits from BaseView.
 */
package com.alvavio.android.mvp;

import com.alvavio.android.model.BaseView;

public interface DetailLinkedView extends BaseView {
}
