/*
 * Loads shipments for actual receipt and pushes them to an ActualReceiptLainView. A load clears
 * the shared list, shows progress, runs the request on a new thread and handles the response on
 * the main thread. Each shipment is mapped into a RowShipment before setListShipment and then
 * setPage are called. Progress is hidden on completion or error, and every view call after the
 * request is guarded by isViewAttached.
 */
package com.alvavio.android.mvp.imp;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.alvavio.android.model.ListShipmentModel;
import com.alvavio.android.model.RowShipment;
import com.alvavio.android.mvp.ifc.ActualReceiptLainView;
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

public class ActualReceiptLainPresenter extends MvpBasePresenter<ActualReceiptLainView> {
    /**
     * The same instance is reused across loads: it is cleared at each load start and handed to the
     * view, so after a response it holds only that response's rows.
     */
    private List<RowShipment> shipmentList = new ArrayList<>();

    /**
     * Default entry point, equivalent to requesting page 1.
     */
    public void loadShipmentForAR() {
        loadShipmentForAR(1);
    }

    public void loadShipmentForAR(int page) {
        shipmentList.clear();
        // getView() is used here without a check, so the load must start while a view is attached.
        getView().showProgress();
        // Network work runs on a fresh thread while callbacks run on the Android main thread, so
        // the view methods below touch the UI on its own thread.
        ServiceGenerator.createService(ServiceApi.class)
                .loadListShipmentForAR(Prefs.getString("accessToken", ""),
                        Prefs.getString("apps_version", ""), "", "0", page, 100)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ListShipmentModel>>() {
                    @Override
                    public void onComplete() {
                        if (isViewAttached()) getView().hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only printed; the view gets no list or message, just the
                        // hidden progress.
                        if (isViewAttached()) getView().hideProgress();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Response<ListShipmentModel> response) {
                        // An unsuccessful HTTP response or a detached view skips everything here,
                        // and onComplete still hides the progress.
                        if (response.isSuccessful() && isViewAttached()) {
                            ListShipmentModel listShipment = response.body();
                            // A null body or an empty shipments list still leads to
                            // setListShipment with the cleared, empty list; only setPage needs a
                            // body.
                            if (listShipment != null && listShipment.getShipments().size() != 0) {
                                for (int i = 0; i < listShipment.getShipments().size(); i++) {
                                    // A shipment without a delivery order shows "-" as its DO
                                    // code.
                                    String code = "-";
                                    if (listShipment.getShipments().get(i).getDeliveryOrder() != null) {
                                        code = listShipment.getShipments().get(i).getDeliveryOrder().getCustomerDoCode();
                                    }
                                    // Because the list was cleared, inserting at index i appends
                                    // rows in response order; for example, three shipments land at
                                    // 0, 1 and 2.
                                    shipmentList.add(i, new RowShipment(listShipment.getShipments().get(i).getId(), listShipment.getShipments().get(i).getCode(),
                                            code, listShipment.getShipments().get(i).getOrigin().getOrigin(), listShipment.getShipments().get(i).getDestination().getDestination(),
                                            listShipment.getShipments().get(i).getDestination().getDestinationContact(),
                                            listShipment.getShipments().get(i).getDestination().getDestinationPhone(),
                                            listShipment.getShipments().get(i).getKoliId(), 0, 0, 0, listShipment.getShipments().get(i).getBoxes(), listShipment.getShipments().get(i).getEtd(),
                                            listShipment.getShipments().get(i).getEta()));
                                }
                            }
                            getView().setListShipment(shipmentList);
                            // For example, a body with page 2 and pages 5 yields setPage(2, 5).
                            if (listShipment != null) {
                                getView().setPage(listShipment.getPage(), listShipment.getPages());
                            }
                        }
                    }

                    // The Disposable is not kept; the isViewAttached checks in the other callbacks
                    // handle a view detached mid-request.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }
}
