/*
 * Fetches the transport type names from the remote service and gives them to a dialog view as
 * RowTransportType rows. The single load method clears the row list and shows progress. It runs
 * the Retrofit call on a new thread with the access token and app version from Prefs, and handles
 * the result on the Android main thread.
 */
package com.alvavio.android.mvp.imp;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.alvavio.android.model.ListTransportTypeModel;
import com.alvavio.android.model.RowTransportType;
import com.alvavio.android.mvp.ifc.DialogTransportTypeView;
import com.alvavio.android.network.ServiceApi;
import com.alvavio.android.network.ServiceGenerator;
import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Response;

public class DialogTransportTypePresenter extends MvpBasePresenter<DialogTransportTypeView> {

    /**
     * This list accumulates across callbacks and is only cleared when loadListTransportType starts.
     */
    private List<RowTransportType> rowTTypeList = new ArrayList<>();
    private List<RowTransportType> tempRowTTypeList = new ArrayList<>();

    /**
     * A view must be attached, because getView() is called before the request without a check.
     */
    public void loadListTransportType(){

        rowTTypeList.clear();
        getView().showProgress();
        // The request runs on a new thread; callbacks come back on the main thread so they can
        // update the view.
        ServiceGenerator.createService(ServiceApi.class).loadListTransporterType(Prefs.getString("accessToken",""),Prefs.getString("apps_version",""),"")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ListTransportTypeModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    JSONObject jsonObject;

                    @Override
                    public void onNext(Response<ListTransportTypeModel> listTransportTypeModelResponse) {

                        // A failed response or a detached view leaves the list untouched and the
                        // view is not updated here; onComplete or onError then hides the progress.
                        if(listTransportTypeModelResponse.isSuccessful() && isViewAttached()){
                            ListTransportTypeModel model = listTransportTypeModelResponse.body();

                            for(int i =0;i<model.getData().size();i++){

                                // Only the name of each entry is kept.
                                RowTransportType row = new RowTransportType(model.getData().get(i).getName());
                                rowTTypeList.add(row);

                            }
                            // The view receives the field itself, not a copy, so it shares the
                            // list that the next load clears.
                            getView().setListTransportType(rowTTypeList);
                            getView().hideProgress();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Errors only hide progress; nothing is shown to the user and nothing is
                        // logged.
                        if(isViewAttached()){
                            getView().hideProgress();
                        }

                    }

                    @Override
                    public void onComplete() {

                        if(isViewAttached()){
                            getView().hideProgress();
                        }


                    }
                });


    }


}
