/*
 * Fetches the list of regions for a picker dialog and passes their names to the attached
 * DialogRegionView. Unlike the paged presenters, the reply arrives already converted into a
 * ListRegionModel by the Retrofit client, so no manual JSON parsing happens here. The request
 * carries the stored access token and app version, runs on a new thread and is handled on the main
 * thread.
 */
package com.alvavio.android.mvp.imp;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.alvavio.android.model.ListRegionModel;
import com.alvavio.android.model.RowRegion;
import com.alvavio.android.mvp.ifc.DialogRegionView;
import com.alvavio.android.network.ServiceApi;
import com.alvavio.android.network.ServiceGenerator;
import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Response;

public class DialogRegionPresenter extends MvpBasePresenter<DialogRegionView> {

    /**
     * Region rows from the latest load. It is cleared before each request and handed to
     * setListRegion.
     */
    private List<RowRegion> rowRegionList = new ArrayList<>();
    private List<RowRegion> tempRowRegionList = new ArrayList<>();

    /**
     * Loads every region in one request with no paging and replaces the view's list.
     */
    public void loadListRegion() {
        rowRegionList.clear();
        getView().showProgress();
        ServiceApi service = ServiceGenerator.createService(ServiceApi.class);
        // Absent preferences fall back to empty strings.
        Observable<Response<ListRegionModel>> observable = service.loadListRegion(Prefs.getString("accessToken", ""), Prefs.getString("apps_version", ""), "");
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ListRegionModel>>() {
                    JSONObject jsonObject;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ListRegionModel> value) {

                        // Non-2xx replies and replies that arrive after the dialog detached skip
                        // this block, and onComplete then hides the progress.
                        if (value.isSuccessful() && isViewAttached()) {

                            // Each RegionBean contributes only its region value to a RowRegion, in
                            // the order the reply lists them.
                            ListRegionModel listRegion = value.body();
                            for (int i = 0; i < listRegion.getData().size(); i++) {
                                ListRegionModel.RegionBean region = listRegion.getData().get(i);

                                rowRegionList.add(new RowRegion(
                                        region.getRegion()
                                ));

                            }

                            getView().setListRegion(rowRegionList);
                            // Progress is hidden right after the list is set, and onComplete hides
                            // it again.
                            getView().hideProgress();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed call never reaches onComplete, so progress is hidden here as
                        // well.
                        if (isViewAttached()) {
                            getView().hideProgress();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().hideProgress();
                        }
                    }
                });

    }

}
