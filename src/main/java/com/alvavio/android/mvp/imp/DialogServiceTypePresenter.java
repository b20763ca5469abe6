/*
 * Fetches shipment service types for a picker dialog and passes their names to the attached
 * DialogServiceTypeView. The Retrofit client delivers the reply already converted to
 * ListShipmentServiceTypeModel, so each entry is read through getters rather than parsed from
 * JSON. The request uses the access token and app version kept in Prefs, runs on a new thread and
 * reports back on the main thread.
 */
package com.alvavio.android.mvp.imp;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.alvavio.android.model.ListShipmentServiceTypeModel;
import com.alvavio.android.model.RowServiceType;
import com.alvavio.android.mvp.ifc.DialogServiceTypeView;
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

public class DialogServiceTypePresenter extends MvpBasePresenter<DialogServiceTypeView> {

    /**
     * Service type rows of the latest load. It is cleared before each request, so repeated loads
     * do not duplicate entries.
     */
    private List<RowServiceType> rowSTypeList = new ArrayList<>();
    private List<RowServiceType> tempRowSTypeList = new ArrayList<>();

    /**
     * Loads all service types in one request and replaces the view's list. Progress is shown first
     * and hidden after the reply or a failure.
     */
    public void loadListServiceType() {
        rowSTypeList.clear();
        getView().showProgress();
        ServiceApi service = ServiceGenerator.createService(ServiceApi.class);
        Observable<Response<ListShipmentServiceTypeModel>> observable = service.loadListShipmentServiceType(Prefs.getString("accessToken", ""), Prefs.getString("apps_version", ""), "");
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ListShipmentServiceTypeModel>>() {
                    JSONObject jsonObject;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ListShipmentServiceTypeModel> value) {

                        // Skips non-2xx replies and replies that arrive after the dialog detached,
                        // and onComplete still hides the progress then.
                        if (value.isSuccessful() && isViewAttached()) {

                            ListShipmentServiceTypeModel listServiceType = value.body();
                            for (int i = 0; i < listServiceType.getData().size(); i++) {
                                ListShipmentServiceTypeModel.ShipmentServiceTypeBean serviceType = listServiceType.getData().get(i);

                                // Only the name of each ShipmentServiceTypeBean is kept, in the
                                // reply's order.
                                rowSTypeList.add(new RowServiceType(
                                        serviceType.getName()
                                ));

                            }

                            getView().setListServiceType(rowSTypeList);
                            // Progress is hidden as soon as the list is set, and again by
                            // onComplete.
                            getView().hideProgress();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure ends the stream here, not in onComplete, so progress
                        // is hidden here too.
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
