/*
 * Drives a shipment-picker dialog. Each public method shows progress on the attached view, picks
 * one ServiceApi call by data mode, runs it on a new thread and delivers the result on the Android
 * main thread. Shipment responses are flattened into RowShipment rows held in three reusable field
 * lists: one for search results, one for the first page and one for a later page. Those rows go to
 * the view together with page numbers. acceptShipment sends a shipment id with the last stored
 * location and reports either success or a composed error message. Progress is hidden only from
 * onError or onComplete, and the result callbacks first check that the view is still attached.
 */
package com.alvavio.android.mvp.imp;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.alvavio.android.model.ListShipmentModel;
import com.alvavio.android.model.RowShipment;
import com.alvavio.android.mvp.ifc.DialogShipmentView;
import com.alvavio.android.network.ServiceApi;
import com.alvavio.android.network.ServiceGenerator;
import com.alvavio.android.view.DialogShipmentActivity;
import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Extends Mosby's MvpBasePresenter, so getView() and isViewAttached() refer to the
 * DialogShipmentView attached by the hosting screen.
 */
public class DialogShipmentPresenter extends MvpBasePresenter<DialogShipmentView> {

    /**
     * Rows of the first page built by loadShipment; cleared at the start of each call and passed
     * to setListShipment as the same list instance every time.
     */
    private List<RowShipment> shipmentList = new ArrayList<>();
    /**
     * Rows built by searchShipment and passed to setQueryShipmentList; reused and cleared on each
     * search.
     */
    private List<RowShipment> queryShipmentList = new ArrayList<>();
    /**
     * Holds only the rows of the single page fetched by the latest loadListShipmentMore call.
     */
    private List<RowShipment> tempRowShipmentList = new ArrayList<>();

    /**
     * Searches the default list; the empty data mode selects loadListShipmentWithQuery.
     */
    public void searchShipment(String query) {
        searchShipment(query, "");
    }

    /**
     * Fetches up to 100 matches from page 1 and hands them to setQueryShipmentList. dataMode is
     * matched case-insensitively: empty selects all shipments, DATA_MODE_ACCEPTED selects accepted
     * ones and DATA_MODE_ON_PROGRESS selects linked shipments.
     */
    public void searchShipment(String query, String dataMode) {
        // Cleared before the request so rows from an earlier search do not mix with these; the
        // loop below inserts at index i, which matches appending only because the list starts
        // empty.
        queryShipmentList.clear();
        getView().showProgress();

        ServiceApi serviceApi = ServiceGenerator.createService(ServiceApi.class);
        Observable observable = null;

        // The access token and app version are read from Prefs on every call and fall back to
        // empty strings when unset.
        if (dataMode.equalsIgnoreCase("")) {
            observable = serviceApi.loadListShipmentWithQuery(
                    Prefs.getString("accessToken", ""),
                    Prefs.getString("apps_version", ""),
                    query,
                    1,
                    100
            );
        } else if (dataMode.equalsIgnoreCase(DialogShipmentActivity.DATA_MODE_ACCEPTED)) {
            observable = serviceApi.loadListShipmentAcceptedWithQuery(
                    Prefs.getString("accessToken", ""),
                    Prefs.getString("apps_version", ""),
                    query,
                    1,
                    100
            );
        } else if (dataMode.equalsIgnoreCase(DialogShipmentActivity.DATA_MODE_ON_PROGRESS)) {
            // The linked-shipment endpoint takes only paging arguments, so in this mode the query
            // string is not sent.
            observable = serviceApi.loadLinkedShipment(
                    Prefs.getString("accessToken", ""),
                    Prefs.getString("apps_version", ""),
                    1,
                    100
            );
        }

        // subscribeOn runs the request on a fresh thread; observeOn moves every callback to the
        // main thread, so the callbacks may touch the view.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ListShipmentModel>>() {

                    // The Disposable is not kept, so the presenter cannot cancel the request; late
                    // results are dropped by the isViewAttached checks instead.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ListShipmentModel> response) {
                        // A non-2xx response, or one that arrives after the view detached, is
                        // ignored: the view gets no list, and onComplete then hides progress if
                        // the view is still attached.
                        if (response.isSuccessful() && isViewAttached()) {
                            ListShipmentModel listShipment = response.body();
                            // A null body or an empty shipment list skips the loop but still
                            // reaches setQueryShipmentList, so the view receives an empty list.
                            if (listShipment != null && listShipment.getShipments().size() != 0) {
                                for (int i = 0; i < listShipment.getShipments().size(); i++) {

                                    // Defaults to a dash when the shipment has no delivery order,
                                    // so such a row shows - as its customer DO code.
                                    String customerDoCode = "-";
                                    if (listShipment.getShipments().get(i).getDeliveryOrder() != null) {
                                        customerDoCode = listShipment.getShipments().get(i).getDeliveryOrder().getCustomerDoCode();
                                    }

                                    // Origin and destination are dereferenced without checks, so
                                    // every shipment in the response must carry both; the three
                                    // zeros are fixed arguments for every row.
                                    RowShipment rowShipment = new RowShipment(
                                            listShipment.getShipments().get(i).getId(),
                                            listShipment.getShipments().get(i).getCode(),
                                            customerDoCode,
                                            listShipment.getShipments().get(i).getOrigin().getOrigin(),
                                            listShipment.getShipments().get(i).getDestination().getDestination(),
                                            listShipment.getShipments().get(i).getOrigin().getOriginAddress(),
                                            listShipment.getShipments().get(i).getDestination().getDestinationAddress(),
                                            listShipment.getShipments().get(i).getOrigin().getOriginCompany(),
                                            listShipment.getShipments().get(i).getDestination().getDestinationCompany(),
                                            listShipment.getShipments().get(i).getDestination().getDestinationContact(),
                                            listShipment.getShipments().get(i).getDestination().getDestinationPhone(),
                                            listShipment.getShipments().get(i).getKoliId(),
                                            0, 0, 0,
                                            listShipment.getShipments().get(i).getBoxes(),
                                            listShipment.getShipments().get(i).getEtd(),
                                            listShipment.getShipments().get(i).getEta()
                                    );
                                    rowShipment.setAwb(listShipment.getShipments().get(i).getAwb());
                                    // Index i equals the current size because the list was cleared
                                    // first, so the third shipment goes to index 2.
                                    queryShipmentList.add(i, rowShipment);
                                }
                            }
                            getView().setQueryShipmentList(queryShipmentList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the progress indicator is hidden; the exception is
                        // printed and no message reaches the view.
                        if (isViewAttached())
                            getView().hideProgress();
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // A single-response call completes right after onNext, so the spinner is
                        // hidden after the rows have been delivered.
                        if (isViewAttached())
                            getView().hideProgress();
                    }
                });
    }

    /**
     * Loads the first page of the default list.
     */
    public void loadShipment() {
        loadShipment("");
    }

    /**
     * Loads page 1 with 100 rows per page for the given mode, replaces shipmentList and tells the
     * view the page position. Unlike searchShipment, this method also accepts DATA_MODE_ACCEPTING.
     */
    public void loadShipment(String dataMode) {
        // Cleared before refilling, because rows are inserted at indices starting from 0.
        shipmentList.clear();
        getView().showProgress();

        ServiceApi serviceApi = ServiceGenerator.createService(ServiceApi.class);
        Observable observable = null;

        if (dataMode.equalsIgnoreCase("")) {
            observable = serviceApi.loadListShipment(
                    Prefs.getString("accessToken", ""),
                    Prefs.getString("apps_version", ""),
                    1,
                    100
            );
        } else if (dataMode.equalsIgnoreCase(DialogShipmentActivity.DATA_MODE_ACCEPTING)) {
            observable = serviceApi.loadListShipmentAccepting(
                    Prefs.getString("accessToken", ""),
                    Prefs.getString("apps_version", ""),
                    1,
                    100
            );
        } else if (dataMode.equalsIgnoreCase(DialogShipmentActivity.DATA_MODE_ACCEPTED)) {
            observable = serviceApi.loadListShipmentAccepted(
                    Prefs.getString("accessToken", ""),
                    Prefs.getString("apps_version", ""),
                    1,
                    100
            );
        } else if (dataMode.equalsIgnoreCase(DialogShipmentActivity.DATA_MODE_ON_PROGRESS)) {
            observable = serviceApi.loadLinkedShipment(
                    Prefs.getString("accessToken", ""),
                    Prefs.getString("apps_version", ""),
                    1,
                    100
            );
        }

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ListShipmentModel>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ListShipmentModel> response) {
                        // Failed responses and responses for a detached view leave the view
                        // untouched apart from hideProgress in onComplete.
                        if (response.isSuccessful() && isViewAttached()) {
                            ListShipmentModel listShipment = response.body();
                            if (listShipment != null && listShipment.getShipments().size() != 0) {
                                for (int i = 0; i < listShipment.getShipments().size(); i++) {

                                    // A shipment without a delivery order gets a dash as its
                                    // customer DO code.
                                    String customerDoCode = "-";
                                    if (listShipment.getShipments().get(i).getDeliveryOrder() != null) {
                                        customerDoCode = listShipment.getShipments().get(i).getDeliveryOrder().getCustomerDoCode();
                                    }

                                    RowShipment rowShipment = new RowShipment(
                                            listShipment.getShipments().get(i).getId(),
                                            listShipment.getShipments().get(i).getCode(),
                                            customerDoCode,
                                            listShipment.getShipments().get(i).getOrigin().getOrigin(),
                                            listShipment.getShipments().get(i).getDestination().getDestination(),
                                            listShipment.getShipments().get(i).getOrigin().getOriginAddress(),
                                            listShipment.getShipments().get(i).getDestination().getDestinationAddress(),
                                            listShipment.getShipments().get(i).getOrigin().getOriginCompany(),
                                            listShipment.getShipments().get(i).getDestination().getDestinationCompany(),
                                            listShipment.getShipments().get(i).getDestination().getDestinationContact(),
                                            listShipment.getShipments().get(i).getDestination().getDestinationPhone(),
                                            listShipment.getShipments().get(i).getKoliId(),
                                            0, 0, 0,
                                            listShipment.getShipments().get(i).getBoxes(),
                                            listShipment.getShipments().get(i).getEtd(),
                                            listShipment.getShipments().get(i).getEta()
                                    );
                                    rowShipment.setAwb(listShipment.getShipments().get(i).getAwb());
                                    // With the list cleared, index i always equals its size, so
                                    // the rows keep server order.
                                    shipmentList.add(i, rowShipment);
                                }
                            }
                            // The whole refreshed list is passed to the view, including when it is
                            // empty.
                            getView().setListShipment(shipmentList);
                            // The current page and total page count come from the response body,
                            // for example page 1 of 3.
                            getView().setPage(listShipment.getPage(), listShipment.getPages());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only hide progress and print the stack trace.
                        if (isViewAttached())
                            getView().hideProgress();
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached())
                            getView().hideProgress();
                    }
                });
    }

    /**
     * Fetches a further page of the default list.
     */
    public void loadListShipmentMore(int page) {
        loadListShipmentMore(page, "");
    }

    /**
     * Fetches the given page of 100 rows for the data mode and passes only the new rows to
     * addListShipment, whereas loadShipment replaces the whole list. page is sent unchanged, so
     * the caller picks the number, for example 2 after the view was told it is on page 1.
     */
    public void loadListShipmentMore(int page, String dataMode) {
        getView().showProgress();
        // Cleared so that this batch contains only the new page; earlier pages are not kept in
        // this presenter.
        tempRowShipmentList.clear();

        ServiceApi serviceApi = ServiceGenerator.createService(ServiceApi.class);
        Observable observable = null;

        if (dataMode.equalsIgnoreCase("")) {
            observable = serviceApi.loadListShipment(
                    Prefs.getString("accessToken", ""),
                    Prefs.getString("apps_version", ""),
                    page,
                    100
            );
        } else if (dataMode.equalsIgnoreCase(DialogShipmentActivity.DATA_MODE_ACCEPTING)) {
            observable = serviceApi.loadListShipmentAccepting(
                    Prefs.getString("accessToken", ""),
                    Prefs.getString("apps_version", ""),
                    page,
                    100
            );
        } else if (dataMode.equalsIgnoreCase(DialogShipmentActivity.DATA_MODE_ACCEPTED)) {
            observable = serviceApi.loadListShipmentAccepted(
                    Prefs.getString("accessToken", ""),
                    Prefs.getString("apps_version", ""),
                    page,
                    100
            );
        } else if (dataMode.equalsIgnoreCase(DialogShipmentActivity.DATA_MODE_ON_PROGRESS)) {
            observable = serviceApi.loadLinkedShipment(
                    Prefs.getString("accessToken", ""),
                    Prefs.getString("apps_version", ""),
                    page,
                    100
            );
        }

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ListShipmentModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ListShipmentModel> response) {
                        if (response.isSuccessful() && isViewAttached()) {
                            ListShipmentModel listShipment = response.body();

                            if (listShipment.getShipments().size() != 0) {
                                for (int i = 0; i < listShipment.getShipments().size(); i++) {

                                    // Without a delivery order, the customer DO code in this
                                    // method is an empty string rather than the dash used by the
                                    // other loaders.
                                    String customerDoCode = "";
                                    if (listShipment.getShipments().get(i).getDeliveryOrder() != null) {
                                        customerDoCode = listShipment.getShipments().get(i).getDeliveryOrder().getCustomerDoCode();
                                    }

                                    RowShipment rowShipment = new RowShipment(
                                            listShipment.getShipments().get(i).getId(),
                                            listShipment.getShipments().get(i).getCode(),
                                            customerDoCode,
                                            listShipment.getShipments().get(i).getOrigin().getOrigin(),
                                            listShipment.getShipments().get(i).getDestination().getDestination(),
                                            listShipment.getShipments().get(i).getOrigin().getOriginAddress(),
                                            listShipment.getShipments().get(i).getDestination().getDestinationAddress(),
                                            listShipment.getShipments().get(i).getOrigin().getOriginCompany(),
                                            listShipment.getShipments().get(i).getDestination().getDestinationCompany(),
                                            listShipment.getShipments().get(i).getDestination().getDestinationContact(),
                                            listShipment.getShipments().get(i).getDestination().getDestinationPhone(),
                                            listShipment.getShipments().get(i).getKoliId(),
                                            0, 0, 0,
                                            listShipment.getShipments().get(i).getBoxes(),
                                            listShipment.getShipments().get(i).getEtd(),
                                            listShipment.getShipments().get(i).getEta()
                                    );
                                    rowShipment.setAwb(listShipment.getShipments().get(i).getAwb());
                                    // Inserting at i works as appending because the list was
                                    // emptied at the start of the call.
                                    tempRowShipmentList.add(i, rowShipment);
                                }
                            }
                            // Only this page's rows are handed over, for the view to add to what
                            // it already shows.
                            getView().addListShipment(tempRowShipmentList);
                            // Updates the page position so the caller can decide whether another
                            // page exists, for example page 2 of 3.
                            getView().setPage(listShipment.getPage(), listShipment.getPages());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures hide progress and are printed; the view keeps its current rows.
                        if (isViewAttached())
                            getView().hideProgress();
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached())
                            getView().hideProgress();
                    }
                });
    }

    /**
     * Accepts one shipment. shipmentId must parse as a long, because Long.valueOf throws
     * NumberFormatException for a non-numeric id before any request is made.
     */
    public void acceptShipment(String shipmentId) {
        getView().showProgress();

        ServiceApi serviceApi = ServiceGenerator.createService(ServiceApi.class);
        // Latitude and longitude default to 0 when never saved; accuracy is stored as a float and
        // truncated toward zero, so 12.9 is sent as 12.
        serviceApi.acceptTheShipment(
                Prefs.getString("accessToken", ""),
                Prefs.getString("apps_version", ""),
                Long.valueOf(shipmentId),
                Prefs.getDouble("latitude", 0),
                Prefs.getDouble("longitude", 0),
                (int) Prefs.getFloat("accuracy", 0)
        )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        // Returns early when the view has detached, so neither view callback
                        // fires.
                        if (!isViewAttached()) return;
                        String body = "";

                        // Both success and error bodies are read into body, because the JSON
                        // status decides the outcome rather than the HTTP code alone.
                        if (response.isSuccessful()) {
                            try {
                                // If reading fails, body stays empty and parsing it below throws a
                                // JSONException that is caught.
                                body = response.body().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                body = response.errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // Success means a status equal to the string 200 inside the JSON; a
                            // 2xx response with another status still takes the error branch.
                            if (jsonObject.getString("status").equals("200")) {
                                getView().onShipmentAccepted();
                            } else {
                                // The error text is the server message, a blank line, then the
                                // first entry of Transporter.code; if either key is missing, the
                                // JSONException is caught below and the view gets no error
                                // callback.
                                String errorMsg = jsonObject.getString("message") +
                                        "\n\n" +
                                        jsonObject.getJSONObject("Transporter").getJSONArray("code").get(0);

                                // When the first code entry contains this phrase, the code is
                                // replaced by a fixed explanation that keeps the server message as
                                // its prefix.
                                if (jsonObject.getJSONObject("Transporter").getJSONArray("code").get(0).toString().contains("of Vendor and Code / Vehicle Number")) {
                                    errorMsg = jsonObject.getString("message") +
                                            "\n\nNomor Transport yang diinputkan sudah terdaftar. Silakan cek melalui opsi \"Lookup\".";
                                }

                                getView().onShipmentAcceptError(errorMsg);
                            }
                        } catch (JSONException e) {
                            // Parse failures are only logged; onComplete still hides progress.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure hides progress without calling
                        // onShipmentAcceptError.
                        if (isViewAttached())
                            getView().hideProgress();
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached())
                            getView().hideProgress();
                    }
                });
    }
}
