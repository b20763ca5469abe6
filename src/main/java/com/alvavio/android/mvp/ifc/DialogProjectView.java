/*
 * Lists project rows in a picker through set and add calls, and reports the current page against
 * the total page count.
 */
package com.alvavio.android.mvp.ifc;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.alvavio.android.model.BaseView;
import com.alvavio.android.model.RowProject;

import java.util.List;

public interface DialogProjectView extends MvpView, BaseView {
    void setListProject(List<RowProject> rows);

    void addListProject(List<RowProject> rows);

    void setPage(int page, int total_pages);
}
