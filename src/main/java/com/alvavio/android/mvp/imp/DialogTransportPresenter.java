/*
 * Fetches transport units from the remote service and turns each one into a flat RowTransport for
 * a dialog view, either as a fresh first page or as further pages added to what the view already
 * shows. Both load methods read the access token and app version from Prefs, show progress, run
 * the Retrofit call on a new thread and handle the result on the Android main thread. Each method
 * has its own list field, which it clears before its request and fills in onNext. Rows reach the
 * view only while it is attached and the response is successful, and the view is then given the
 * current page and the page count.
 */
package com.alvavio.android.mvp.imp;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.alvavio.android.model.ListTransportModel;
import com.alvavio.android.model.RowTransport;
import com.alvavio.android.mvp.ifc.DialogTransportView;
import com.alvavio.android.network.ServiceApi;
import com.alvavio.android.network.ServiceGenerator;
import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class DialogTransportPresenter extends MvpBasePresenter<DialogTransportView> {

    /**
     * Filled by loadListTransporter and handed to the view as this same instance, which the next
     * loadListTransporter call clears.
     */
    private List<RowTransport> rowTransportList = new ArrayList<>();
    /**
     * Holds the rows of one page fetched by loadListTransporterMore; it is cleared at the start of
     * every such call.
     */
    private List<RowTransport> tempRowTransportList = new ArrayList<>();

    /**
     * Loads page 1 with up to 100 items. A view must be attached, because getView() is
     * dereferenced before the request without the isViewAttached check the callbacks use.
     */
    public void loadListTransporter(){

        rowTransportList.clear();
        getView().showProgress();
        // Token and app version fall back to empty strings when absent from Prefs. The request
        // runs on a new thread and callbacks come back on the main thread, so they can update the
        // view.
        ServiceGenerator.createService(ServiceApi.class).loadListTransport(Prefs.getString("accessToken",""),Prefs.getString("apps_version",""),1,100)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ListTransportModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ListTransportModel> listTransportModelResponse) {

                        // The response can arrive after the view has detached; then nothing is
                        // changed.
                        if(!isViewAttached()) return;
                        // Progress is hidden even for a non-2xx response, which is otherwise
                        // ignored.
                        getView().hideProgress();
                        if(listTransportModelResponse.isSuccessful()){

                            ListTransportModel model = listTransportModelResponse.body();
                            if(model.getTransporters().size() != 0){

                                for(int i =0;i<model.getTransporters().size();i++){

                                    // The list was cleared before the request, so with one request
                                    // in flight index i equals the list size and each insert
                                    // appends in server order. Driver slots: with one driver, the
                                    // first triple holds its user id, name and phone and the
                                    // second triple is "-" three times; with no drivers all six
                                    // are "-"; drivers past the second are not used. The string id
                                    // is parsed into an Integer.
                                    rowTransportList.add(i,new RowTransport(
                                            Integer.valueOf(model.getTransporters().get(i).getId()),
                                            model.getTransporters().get(i).getContainerCode(),
                                            model.getTransporters().get(i).getCode(),
                                            model.getTransporters().get(i).getMode(),
                                            model.getTransporters().get(i).getType(),
                                            model.getTransporters().get(i).getDrivers().size() == 0 ? "-" : model.getTransporters().get(i).getDrivers().get(0).getDriverUserId(),
                                            model.getTransporters().get(i).getDrivers().size() == 0 ? "-" : model.getTransporters().get(i).getDrivers().get(0).getFullname(),
                                            model.getTransporters().get(i).getDrivers().size() == 0 ? "-" : model.getTransporters().get(i).getDrivers().get(0).getPhone(),
                                            model.getTransporters().get(i).getDrivers().size() < 2 ? "-" : model.getTransporters().get(i).getDrivers().get(1).getDriverUserId(),
                                            model.getTransporters().get(i).getDrivers().size() < 2 ? "-" : model.getTransporters().get(i).getDrivers().get(1).getFullname(),
                                            model.getTransporters().get(i).getDrivers().size() < 2 ? "-" : model.getTransporters().get(i).getDrivers().get(1).getPhone(),
                                            model.getTransporters().get(i).isLinked(),model.getTransporters().get(i).isStaticTransport()));

                                }

                            }

                            // Reached even when the server returned no transporters, in which case
                            // the view receives an empty list.
                            getView().setListTransport(rowTransportList);
                            // The server's current page and total page count are passed on
                            // unchanged.
                            getView().setPage(model.getPage(),model.getPages());

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the progress is hidden and the stack trace printed; the
                        // user sees no message.
                        if(isViewAttached()){
                            getView().hideProgress();
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Also hides progress, which covers successful streams whose response
                        // onNext ignored.
                        if(isViewAttached()){
                            getView().hideProgress();
                        }
                    }
                });

    }

    /**
     * Loads the given page with up to 100 items; page 1 replaces the view's list and any later
     * page is appended to it.
     */
    public void loadListTransporterMore(int page){

        getView().showProgress();
        // Cleared before the request so that this page's rows start at index 0.
        tempRowTransportList.clear();
        ServiceGenerator.createService(ServiceApi.class).loadListTransport(Prefs.getString("accessToken",""),Prefs.getString("apps_version",""),page,100)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ListTransportModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ListTransportModel> listTransportModelResponse) {

                        if(!isViewAttached()) return;
                        getView().hideProgress();
                        if(listTransportModelResponse.isSuccessful()){

                            ListTransportModel model = listTransportModelResponse.body();

                            if(model.getTransporters().size() != 0){

                                for(int i =0;i<model.getTransporters().size();i++){

                                    RowTransport row = new RowTransport(
                                            Integer.parseInt(model.getTransporters().get(i).getId()),
                                            model.getTransporters().get(i).getContainerCode(),
                                            model.getTransporters().get(i).getCode(),
                                            model.getTransporters().get(i).getMode(),
                                            model.getTransporters().get(i).getType(),
                                            model.getTransporters().get(i).getDrivers().size() == 0 ? "-" : model.getTransporters().get(i).getDrivers().get(0).getDriverUserId(),
                                            model.getTransporters().get(i).getDrivers().size() == 0 ? "-" : model.getTransporters().get(i).getDrivers().get(0).getFullname(),
                                            model.getTransporters().get(i).getDrivers().size() == 0 ? "-" : model.getTransporters().get(i).getDrivers().get(0).getPhone(),
                                            model.getTransporters().get(i).getDrivers().size() < 2 ? "-" : model.getTransporters().get(i).getDrivers().get(1).getDriverUserId(),
                                            model.getTransporters().get(i).getDrivers().size() < 2 ? "-" : model.getTransporters().get(i).getDrivers().get(1).getFullname(),
                                            model.getTransporters().get(i).getDrivers().size() < 2 ? "-" : model.getTransporters().get(i).getDrivers().get(1).getPhone(),
                                            model.getTransporters().get(i).isLinked(),model.getTransporters().get(i).isStaticTransport());

                                    // Index i equals the current size here, so the row is
                                    // appended.
                                    tempRowTransportList.add(i,row);

                                }

                            }

                            // Debug output to standard out only.
                            System.out.println("CURRENT PAGE : "+model.getPage());
                            // For page 1 the view gets a copy, so clearing tempRowTransportList on
                            // a later call does not touch that list; later pages hand over the
                            // field itself.
                            if(page == 1){
                                getView().setListTransport(new ArrayList<>(tempRowTransportList));
                            }else {
                                getView().addListTransport(tempRowTransportList);
                            }

                            getView().setPage(model.getPage(),model.getPages());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(isViewAttached()){
                            getView().hideProgress();
                        }
                        e.printStackTrace();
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
