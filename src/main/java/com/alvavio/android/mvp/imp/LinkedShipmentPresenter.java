/*
 * Loads shipments linked to the user from the remote service and passes them to a view, either as
 * pages of RowShipment rows or as a single lookup by query. Every request reads the access token
 * and app version from Prefs, shows progress, runs on a new thread and is handled on the Android
 * main thread. loadLinkedShipment is simply page 1 of loadLinkedShipmentMore, which clears a
 * shared row list, fills it from a successful response and then replaces or extends the view's
 * list. Progress is hidden in onError and onComplete, and a socket timeout also produces a toast.
 */
package com.alvavio.android.mvp.imp;

import android.util.Log;
import android.widget.Toast;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.alvavio.android.model.ListShipmentModel;
import com.alvavio.android.model.RowShipment;
import com.alvavio.android.mvp.ifc.LinkedShipmentView;
import com.alvavio.android.network.ServiceApi;
import com.alvavio.android.network.ServiceGenerator;
import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class LinkedShipmentPresenter extends MvpBasePresenter<LinkedShipmentView> {

    /**
     * Holds the rows of the most recent page; it is cleared at the start of each
     * loadLinkedShipmentMore call and handed to the view by reference.
     */
    private List<RowShipment> tempRowShipmentList = new ArrayList<>();

    /**
     * Looks up a single shipment by query. A view must be attached, because getView() is used
     * before the request without a check.
     */
    public void searchLinkedShipment(String query){

        getView().showProgress();
        ServiceGenerator.createService(ServiceApi.class).searchLinkedShipment(Prefs.getString("accessToken",""),Prefs.getString("apps_version",""),query)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ListShipmentModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ListShipmentModel> listShipmentModelResponse) {

                        // A non-2xx response, or a view detached by now, produces neither a result
                        // nor a toast; progress is then hidden only in onComplete.
                        if(listShipmentModelResponse.isSuccessful() && isViewAttached()){

                            // Only exactly one match counts as found. Zero matches, or several
                            // (for example a query matching two shipments), both show the
                            // "Shipment not found." toast.
                            if(listShipmentModelResponse.body().getShipments().size() == 1){

                                // The model object from the response is passed on as is, not
                                // turned into a RowShipment.
                                getView().searchShipmentResult(listShipmentModelResponse.body().getShipments().get(0));

                            }else {
                                getView().makeToast("Shipment not found.",Toast.LENGTH_LONG);
                            }

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Progress is hidden first; a socket timeout also shows a toast, and any
                        // other error is only printed.
                        if(isViewAttached()){
                            getView().hideProgress();
                        }
                        e.printStackTrace();
                        if(e instanceof SocketTimeoutException && isViewAttached()){
                            getView().makeToast("Connection Timeout, try again later.",Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onComplete() {

                        // For a successful lookup, progress is hidden here, because onNext never
                        // hides it.
                        if(isViewAttached()){
                            getView().hideProgress();
                        }

                    }
                });

    }

    /**
     * Same as requesting page 1, which makes the view replace its list.
     */
    public void loadLinkedShipment(){
        loadLinkedShipmentMore(1);
    }

    /**
     * Loads one page of up to 500 shipments; page 1 replaces the view's list and any later page is
     * appended to it.
     */
    public void loadLinkedShipmentMore(int page){

        getView().showProgress();
        // Cleared before the request so that this page's rows fill indices from 0, which makes
        // each add at index i an append.
        tempRowShipmentList.clear();

        ServiceGenerator.createService(ServiceApi.class).loadLinkedShipment(Prefs.getString("accessToken",""),Prefs.getString("apps_version",""),page,500)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ListShipmentModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ListShipmentModel> listShipmentModelResponse) {

                        if(listShipmentModelResponse.isSuccessful() && isViewAttached()){

                            ListShipmentModel model = listShipmentModelResponse.body();

                            if(model.getShipments().size() != 0){

                                for(int i =0;i<model.getShipments().size();i++){

                                    // A shipment without a delivery order gets "-" as its customer
                                    // DO code. Origin, destination, transporter and customer are
                                    // dereferenced without checks, so the response is expected to
                                    // carry them. The transporter id string is parsed into an
                                    // Integer.
                                    RowShipment row = new RowShipment(
                                            model.getShipments().get(i).getId(),
                                            model.getShipments().get(i).getCode(),
                                            model.getShipments().get(i).getDeliveryOrder() != null ? model.getShipments().get(i).getDeliveryOrder().getCustomerDoCode() : "-",
                                            model.getShipments().get(i).getOrigin().getOrigin(),
                                            model.getShipments().get(i).getDestination().getDestination(),
                                            model.getShipments().get(i).getOrigin().getOriginAddress(),
                                            model.getShipments().get(i).getDestination().getDestinationAddress(),
                                            model.getShipments().get(i).getOrigin().getOriginCompany(),
                                            model.getShipments().get(i).getDestination().getDestinationCompany(),
                                            model.getShipments().get(i).getTransporter().getCode(),
                                            model.getShipments().get(i).getTransporter().getContainerCode(),
                                            model.getShipments().get(i).getKoliId(),
                                            model.getShipments().get(i).getLastPackingId(),
                                            model.getShipments().get(i).getCustomer().getId(),
                                            Integer.valueOf(model.getShipments().get(i).getTransporter().getId()),
                                            model.getShipments().get(i).getBoxes(),model.getShipments().get(i).getEtd(),model.getShipments().get(i).getEta()
                                    );

                                    // The AWB is not a constructor argument, so it is set
                                    // afterwards.
                                    row.setAwb(model.getShipments().get(i).getAwb());

                                    Log.d("LOG", "Row: "+row);
                                    tempRowShipmentList.add(i,row);

                                }

                            }


                            // Both branches pass the field itself, which the next call to this
                            // method clears.
                            if(page == 1){
                                getView().setListShipment(tempRowShipmentList);
                            }else {
                                getView().addListShipment(tempRowShipmentList);
                            }

                            // set next page
                            getView().setPage(model.getPage(),model.getPages());

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(isViewAttached()){
                            getView().hideProgress();
                        }
                        e.printStackTrace();
                        // Besides hiding progress, a socket timeout gets a toast; other errors are
                        // only printed.
                        if(e instanceof SocketTimeoutException && isViewAttached()){
                            getView().makeToast("Connection Timeout, try again later.",Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if(isViewAttached()){
                            // After a successful page, progress is hidden here, because onNext
                            // does not hide it.
                            getView().hideProgress();
                        }
                    }
                });

    }

}
