/*
 * Fetches shipment, item, transporter and packing data from the server for a multi-loading screen
 * and passes the results to the attached MultiLoadingView. Every public method gets a ServiceApi
 * from ServiceGenerator, sends the access token and app version saved in Prefs, runs the request
 * on a new thread and handles the reply on the Android main thread. Each callback returns early or
 * skips its work when the view has detached. Item lists and packing details are written to the
 * default Realm instance, while a linked transporter's id, code and container code are saved in
 * Prefs.
 */
package com.alvavio.android.mvp.imp;

import android.util.Log;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.alvavio.android.model.DetailShipmentModel;
import com.alvavio.android.model.ListItemModel;
import com.alvavio.android.model.RowTransport;
import com.alvavio.android.model.realm.CustomerItem;
import com.alvavio.android.model.realm.LocalDOShipment;
import com.alvavio.android.mvp.ifc.MultiLoadingView;
import com.alvavio.android.network.ServiceApi;
import com.alvavio.android.network.ServiceGenerator;
import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class MultiLoadingPresenter extends MvpBasePresenter<MultiLoadingView> {

    /**
     * Loads one shipment and passes it to the view only when its status fits the current mode: "In
     * Transit" in transfer mode, otherwise "New" or "Link Transporter".
     */
    public void getShipmentData(final String shipmentCode) {

        // getView() is called without an attachment check here, where the view starts the request.
        // The callbacks check isViewAttached() first, since the view may have left meanwhile.
        getView().showProgress();

        // A new service is built on every call; no client or service is kept in the presenter.
        ServiceApi service = ServiceGenerator.createService(ServiceApi.class);


        // A missing token or version is sent as an empty string, because Prefs falls back to the
        // given default.
        Observable<Response<DetailShipmentModel>> call = service.
                detailShipment(
                        Prefs.getString("accessToken", ""),
                        Prefs.getString("apps_version", ""),
                        shipmentCode);
        // The request runs on its own new thread, and all callbacks run on the main thread, so
        // they can touch the view directly.
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<DetailShipmentModel>>() {
                    // The Disposable is not kept, so the presenter holds no handle to cancel the
                    // request once it has started.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<DetailShipmentModel> response) {
                        if (!isViewAttached()) {
                            return;
                        }

                        // Progress is hidden before any branch, so each path through onNext leaves
                        // the spinner off.
                        getView().hideProgress();

                        // An unsuccessful reply has no else branch: progress is hidden, but the
                        // view gets neither data nor a failure message.
                        if (response.isSuccessful()) {

                            // Any exception, such as a missing body, shipment or status, is caught
                            // and printed, and the view is then told nothing.
                            try {
                                DetailShipmentModel modelShipment = response.body();
                                Log.d("LOG", "Shipment Status: " + modelShipment.getShipment().getStatus());
                                // Statuses are compared ignoring case, so "in transit" is accepted
                                // in transfer mode, while "New" is rejected there with the 'In
                                // Transit' message.
                                if (getView().isTransferShipmentMode()) {
                                    if (modelShipment.getShipment().getStatus().equalsIgnoreCase("In Transit")) {
                                        getView().setData(modelShipment);
                                    } else {
                                        getView().onFailure("Shipment status not 'In Transit'");
                                    }
                                } else {
                                    // Outside transfer mode, "NEW" and "link transporter" both
                                    // pass, and any other status such as "In Transit" leads to
                                    // onFailure.
                                    if (modelShipment.getShipment().getStatus().equalsIgnoreCase("new")) {
                                        getView().setData(modelShipment);
                                    } else if (modelShipment.getShipment().getStatus().equalsIgnoreCase("Link Transporter")) {
                                        getView().setData(modelShipment);
                                    } else {
                                        getView().onFailure("Shipment status not 'New' or 'Link Transporter'");
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    }

                    // A network or conversion error only hides progress; the view gets no failure
                    // callback.
                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().hideProgress();
                        }
                    }

                    // onComplete follows onNext for a single reply, so hideProgress can run twice
                    // and must tolerate that.
                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().hideProgress();
                        }
                    }
                });
    }

    /**
     * Replaces the cached item list of one customer with the list from the server, then tells the
     * view which customer was loaded.
     */
    public void loadItemsIntoLocalCache(final int customerId) {
        getView().showProgress();
        ServiceApi api = ServiceGenerator.createService(ServiceApi.class);
        Observable<Response<ListItemModel>> call = api.loadListItem(Prefs.getString("accessToken", ""),
                Prefs.getString("apps_version", ""), customerId);
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ListItemModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ListItemModel> listModelResponse) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideProgress();
                        Log.d("LOG", "Entering onNext()");
                        // An unsuccessful reply or one without items is reported before the cache
                        // is touched, so no transaction is left open.
                        if (!listModelResponse.isSuccessful() || listModelResponse.body() == null
                                || listModelResponse.body().getItems() == null) {
                            getView().onFailedLoadItemList();
                            return;
                        }
                        try {
                            // The default Realm instance belongs to the main thread here, because
                            // the reply is observed on the main thread.
                            Realm realm = Realm.getDefaultInstance();
                            // A transaction still open on this instance is cancelled first,
                            // because Realm throws when beginTransaction is called inside an open
                            // transaction.
                            if (realm.isInTransaction()) {
                                realm.cancelTransaction();
                            }
                            realm.beginTransaction();

                            // All stored items of the requested customer are removed first, so
                            // items missing from the new list vanish from the cache instead of
                            // lingering.
                            realm.where(CustomerItem.class)
                                    .equalTo("customerId", customerId)
                                    .findAll()
                                    .deleteAllFromRealm();

                            ListItemModel listItemModel = listModelResponse.body();
                            CustomerItem customerItem;

                            // An empty items list still commits the transaction, which leaves the
                            // customer with no cached items, and then reports success.
                            for (int i = 0; i < listItemModel.getItems().size(); i++) {
                                ListItemModel.ItemsBean itemModel = listItemModel.getItems().get(i);

                                customerItem = new CustomerItem();

                                customerItem.setId(itemModel.getId());
                                customerItem.setCode(itemModel.getCode());
                                customerItem.setName(itemModel.getName());
                                customerItem.setBarcode(itemModel.getBarcode());
                                // The stored customerId comes from each item, not from the method
                                // argument that the delete above filters on.
                                customerItem.setCustomerId(itemModel.getCustomerId());
                                // copyToRealmOrUpdate overwrites an existing row with the same
                                // primary key, so duplicate ids in one reply leave the last one
                                // stored.
                                realm.copyToRealmOrUpdate(customerItem);
                            }
                            // Commit and close happen before the view is told, so
                            // onSuccessLoadItemList sees the new rows already written.
                            realm.commitTransaction();
                            realm.close();
                            getView().onSuccessLoadItemList(customerId);
                        } catch (Exception e) {
                            // A failure while building or storing rows is only printed; the view
                            // gets no failure call from this path.
                            e.printStackTrace();
                        }

                    }

                    // Unlike the other requests, an error here also calls onFailedLoadItemList, so
                    // the view can leave its loading state.
                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().hideProgress();
                            getView().onFailedLoadItemList();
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


    /**
     * Asks the server which transporter is linked to the current token, saves its details in Prefs
     * and tells the view whether one is linked.
     */
    public void refreshTransporter() {
        getView().showProgress();
        ServiceApi api = ServiceGenerator.createService(ServiceApi.class);
        Observable<Response<ResponseBody>> call = api
                .refreshTransporter(Prefs.getString("accessToken", ""), Prefs.getString("apps_version", ""));
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    // The parsed body is held in a field of the anonymous observer, shared between
                    // the success and error branches.
                    JSONObject jsonObject;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideProgress();

                        if (response.isSuccessful()) {
                            try {
                                jsonObject = new JSONObject(response.body().string());

                                // A missing key and a JSON null under "Transporter" both count as
                                // not linked and report false.
                                if (jsonObject.has("Transporter") && !jsonObject.isNull("Transporter")) {
                                    // The object's id, code and containerCode are saved as
                                    // linkedTransporterId, vehicleNumber and containerCode; a
                                    // missing field throws before onLinkTransporterMessage(true)
                                    // is reached.
                                    Prefs.putString("linkedTransporterId", jsonObject.getJSONObject("Transporter").getString("id"));
                                    Prefs.putString("vehicleNumber", jsonObject.getJSONObject("Transporter").getString("code"));
                                    Prefs.putString("containerCode", jsonObject.getJSONObject("Transporter").getString("containerCode"));
                                    getView().onLinkTransporterMessage(true);
                                } else {
                                    getView().onLinkTransporterMessage(false);
                                }

                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }


                        } else {
                            try {
                                // The error body is parsed, but its content is not used; when it
                                // is not valid JSON, the view gets no message at all.
                                jsonObject = new JSONObject(response.errorBody().string());
                                getView().onLinkTransporterMessage(false);
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }


                        }

                    }

                    @Override
                    public void onError(Throwable e) {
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


    /**
     * Checks a scanned transporter code with the server and hands the view a RowTransport built
     * from the reply.
     */
    public void checkTransport(String scanResult) {

        // Everything but ASCII letters and digits is removed, so "TR-001 /a" is sent as "TR001a".
        String codeTrans = scanResult.replaceAll("[^a-zA-Z0-9]", "");
        getView().showProgress();
        ServiceApi api = ServiceGenerator.createService(ServiceApi.class);
        Observable<Response<ResponseBody>> call = api.checkTransporter(
                Prefs.getString("accessToken", ""),
                Prefs.getString("apps_version", ""),
                codeTrans);
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    JSONObject jsonObject;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideProgress();
                        if (response.isSuccessful()) {
                            try {
                                jsonObject = new JSONObject(response.body().string());
                                boolean isStatic = false;
                                // static_transport is optional: absent or 0 gives false, and any
                                // other value, such as 1 or -1, gives true.
                                if (jsonObject.getJSONObject("Transporter").has("static_transport")) {
                                    if (jsonObject.getJSONObject("Transporter").getInt("static_transport") != 0) {
                                        isStatic = true;
                                    }
                                }

                                RowTransport transportItem = new RowTransport();
                                // id, containerCode and code are required; if one is missing, a
                                // JSONException is printed and setTransportData is never called.
                                transportItem.setTransport_id(jsonObject.getJSONObject("Transporter").getInt("id"));
                                transportItem.setContainer_code(jsonObject.getJSONObject("Transporter").getString("containerCode"));
                                transportItem.setTransport_code(jsonObject.getJSONObject("Transporter").getString("code"));
                                transportItem.setStaticTransporter(isStatic);

                                getView().setTransportData(transportItem);
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            try {
                                // A failed check shows the server's "message" field; when the
                                // error body is not JSON or lacks that key, the view is told
                                // nothing.
                                jsonObject = new JSONObject(response.errorBody().string());
                                getView().onTransportFailed(jsonObject.getString("message"));
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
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

    /**
     * Downloads the packing of a shipment and stores each packed item as a LocalDOShipment row in
     * Realm, then tells the view it succeeded.
     */
    public void loadShipmentPackingToLocalCache(final String shipmentCode) {
        ServiceApi api = ServiceGenerator.createService(ServiceApi.class);
        Observable<Response<ResponseBody>> call = api.shipmentPacking(
                Prefs.getString("accessToken", ""),
                Prefs.getString("apps_version", ""),
                shipmentCode);
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    JSONObject jsonObject;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // This method never calls showProgress, yet the callbacks hide progress
                        // the same way as the others.
                        getView().hideProgress();
                        if (response.isSuccessful()) {
                            try {
                                jsonObject = new JSONObject(response.body().string());

                                // Only the first element of "Packings" is read; a reply with an
                                // empty Packings array throws here and stores nothing.
                                JSONArray arrListItem = jsonObject.getJSONArray("Packings").getJSONObject(0).getJSONArray("Details");

                                // The shipment code stored locally comes from the response, not the request
                                String responseShipmentCode = jsonObject.getJSONObject("Shipment").getString("code");

                                // The default instance is opened here and closed once every detail
                                // is stored.
                                Realm realm = Realm.getDefaultInstance();

                                for (int i = 0; i < arrListItem.length(); i++) {
                                    JSONObject obj = arrListItem.getJSONObject(i);
                                    JSONObject item = obj.getJSONObject("Item");

                                    JSONObject pallet = obj.getJSONObject("Pallet");

                                    // boxCode and itemCode are both read from the item's "code",
                                    // so the two fields hold the same string.
                                    final String boxCode = item.getString("code");
                                    final int itemId = item.getInt("id");
                                    final String itemCode = item.getString("code");
                                    final String itemBarcode = item.getString("barcode");
                                    final String itemName = obj.getString("description");
                                    final int scannedQty = obj.getInt("qty");
                                    final int palletId = pallet.getInt("id");
                                    final String palletCode = pallet.getString("code");

                                    // Each detail is committed in its own transaction, so details
                                    // stored before a later parse error stay in the cache.
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            // A detail already stored for this shipment (same item
                                            // in the same box on the same pallet) is not stored
                                            // again, so loading the same shipment twice adds no
                                            // duplicate rows.
                                            if (realm.where(LocalDOShipment.class).equalTo("do_shipment_code", responseShipmentCode)
                                                    .equalTo("palletCode", palletCode).equalTo("boxCode", boxCode)
                                                    .equalTo("itemCode", itemCode).findFirst() != null) {
                                                return;
                                            }
                                            LocalDOShipment row = new LocalDOShipment(responseShipmentCode, itemId, boxCode, itemCode, itemBarcode, itemName, 0, scannedQty, 0, false, palletId, palletCode, true);
                                            // The new cid is one above the highest stored: with
                                            // cids up to 7 the row gets 8, and an empty table,
                                            // where max returns null, gives 1.
                                            Number currentId = realm.where(LocalDOShipment.class).max("cid");
                                            int nextId;
                                            if (currentId == null) {
                                                nextId = 1;
                                            } else {
                                                nextId = currentId.intValue() + 1;
                                            }
                                            row.setCid(nextId);
                                            Log.d("LOG", "Processing realm.copyToRealm()");

                                            realm.copyToRealm(row);
                                        }
                                    });
                                }
                                // The instance is closed only after the loop, since every
                                // transaction above runs on it.
                                realm.close();

                                // This runs inside the try block, so the view hears of success
                                // only when every detail was parsed and stored.
                                getView().onSuccessLoadPackingItem();
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            try {
                                jsonObject = new JSONObject(response.errorBody().string());
                                // A failed packing request reports the server message through
                                // onTransportFailed, the same callback used by checkTransport.
                                getView().onTransportFailed(jsonObject.getString("message"));
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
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
