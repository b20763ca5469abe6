/*
 * Loads the shipment list for actual receipt into an ActualReceiptView and picks the request by
 * user role. loadListActual reads the stored user type and calls loadListAsDriver, which shows
 * progress, clears tempRowShipmentList and asks for page 1 of either the current-transport
 * shipments or the selected company's shipments. On the main thread each shipment becomes a
 * RowShipment, with defaults when the delivery order or transporter is missing, and then the view
 * gets setListShipment and setPage. A timeout raises a long toast.
 */
package com.alvavio.android.mvp.imp;

import android.util.Log;
import android.widget.Toast;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.alvavio.android.model.ListShipmentModel;
import com.alvavio.android.model.RowShipment;
import com.alvavio.android.mvp.ifc.ActualReceiptView;
import com.alvavio.android.network.ServiceApi;
import com.alvavio.android.network.ServiceGenerator;
import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ActualReceiptPresenter extends MvpBasePresenter<ActualReceiptView> {
    private ActualReceiptView actualReceiptView;
    private List<RowShipment> tempRowShipmentList = new ArrayList<>();
    /**
     * Company filter sent only in the non-driver request; it defaults to "0" and is read when the
     * request is built, so set it before loadListActual.
     */
    private String selectCompanyId = "0";

    public void setSelectCompanyId(String selectCompanyId) {
        this.selectCompanyId = selectCompanyId;
    }

    public void loadListActual() {

        // Only the exact, case-sensitive value "Driver" selects the driver endpoint; a missing
        // userType reads as "" and takes the company path.
        Boolean isDriver = Prefs.getString("userType", "").equals("Driver");
        loadListAsDriver(isDriver);


    }

    private void loadListAsDriver(Boolean isDriver) {
        getView().showProgress();
        // Clearing before the request makes each load replace, not extend, the rows given to the
        // view.
        tempRowShipmentList.clear();

        Observable<Response<ListShipmentModel>> obs;
        // Both branches ask for page 1 with 500 as the last argument; only the non-driver branch
        // passes selectCompanyId.
        if (isDriver) {
            obs = ServiceGenerator.createService(ServiceApi.class)
                    .loadShipmentForARUsingCurrentTransport(Prefs.getString("accessToken", ""),
                            Prefs.getString("apps_version", ""), "", 1, 500);
        } else {
            obs = ServiceGenerator.createService(ServiceApi.class)
                    .loadListShipmentForAR(Prefs.getString("accessToken", ""),
                            Prefs.getString("apps_version", ""), "", selectCompanyId, 1, 500);
        }
        // Subscribes on a new thread and observes on the main thread, so the view callbacks run on
        // the UI thread.
        obs.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ListShipmentModel>>() {
                    @Override
                    public void onComplete() {
                        if (isViewAttached()) getView().hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Progress is hidden on any error, but only a SocketTimeoutException
                        // reaches the user, as a long toast; other errors are just printed.
                        if (isViewAttached()) getView().hideProgress();
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException && isViewAttached()) {
                            getView().makeToast("Connection Timeout, try again later.", Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onNext(Response<ListShipmentModel> response) {
                        // A non-successful response or a detached view is ignored here, and
                        // onComplete still hides the progress.
                        if (response.isSuccessful() && isViewAttached()) {
                            ListShipmentModel listShipment = response.body();
                            // An empty shipments list skips the mapping, so the view receives the
                            // cleared, empty list and still gets setPage.
                            if (listShipment.getShipments().size() != 0) {
                                for (int i = 0; i < listShipment.getShipments().size(); i++) {
                                    String code = "-";
                                    if (listShipment.getShipments().get(i).getDeliveryOrder() != null) {
                                        code = listShipment.getShipments().get(i).getDeliveryOrder().getCustomerDoCode();
                                    }
                                    // Transporter values default to id 0, code "" and container
                                    // code "" when the shipment has no transporter; for example, a
                                    // transporter with id 12 gives transId 12.
                                    int transId = 0;
                                    if (listShipment.getShipments().get(i).getTransporter() != null) {
                                        transId = Integer.valueOf(listShipment.getShipments().get(i).getTransporter().getId());
                                    }
                                    String transCode = "";
                                    if (listShipment.getShipments().get(i).getTransporter() != null) {
                                        transCode = listShipment.getShipments().get(i).getTransporter().getCode();
                                    }
                                    String containerCode = "";
                                    if (listShipment.getShipments().get(i).getTransporter() != null) {
                                        containerCode = listShipment.getShipments().get(i).getTransporter().getContainerCode();
                                    }

                                    // Combines origin and destination names, addresses and
                                    // companies with the transporter values, customer id, ids and
                                    // ETD/ETA into one row.
                                    RowShipment rowShipment = new RowShipment(listShipment.getShipments().get(i).getId(), listShipment.getShipments().get(i).getCode(),
                                            code, listShipment.getShipments().get(i).getOrigin().getOrigin(), listShipment.getShipments().get(i).getDestination().getDestination(),
                                            listShipment.getShipments().get(i).getOrigin().getOriginAddress(), listShipment.getShipments().get(i).getDestination().getDestinationAddress(),
                                            listShipment.getShipments().get(i).getOrigin().getOriginCompany(),
                                            listShipment.getShipments().get(i).getDestination().getDestinationCompany(),
                                            transCode, containerCode,
                                            listShipment.getShipments().get(i).getKoliId(), listShipment.getShipments().get(i).getLastPackingId(), listShipment.getShipments().get(i).getCustomer().getId(), transId, listShipment.getShipments().get(i).getBoxes(), listShipment.getShipments().get(i).getEtd(),
                                            listShipment.getShipments().get(i).getEta());

                                    // Every mapped row is written to the debug log under the tag
                                    // LOG.
                                    Log.d("LOG", "Row: " + rowShipment);

                                    // Inserting at i on the cleared list keeps the response order.
                                    tempRowShipmentList.add(i, rowShipment);
                                }
                            }
                            getView().setListShipment(tempRowShipmentList);
                            // Page and total pages come straight from the body; for example, page
                            // 1 of 3 gives setPage(1, 3).
                            getView().setPage(listShipment.getPage(), listShipment.getPages());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }
}
