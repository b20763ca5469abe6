/*
 * Presenter that fetches data for a loading screen through four network calls and passes results
 * to its view. Each call builds a ServiceApi, sends the access token and app version stored in
 * Prefs, runs on a new thread and delivers callbacks on the Android main thread.
 * loadItemsIntoLocalCache replaces one customer's cached items in Realm. refreshTransporter and
 * checkTransport parse raw JSON bodies: the first stores the linked transporter in Prefs, the
 * second builds a RowTransport for the view. getShipmentData passes a shipment on only for one
 * status, and every method calls getView() before subscribing, so a view must be attached when it
 * is called.
 */
package com.alvavio.android.mvp.imp;

import android.util.Log;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.alvavio.android.model.DetailShipmentModel;
import com.alvavio.android.model.ListItemModel;
import com.alvavio.android.model.RowTransport;
import com.alvavio.android.model.realm.CustomerItem;
import com.alvavio.android.mvp.ifc.LoadTransporterView;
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class LoadTransporterPresenter extends MvpBasePresenter<LoadTransporterView> {

    /**
     * Function mengambil semua item muatan (list item) dari api untuk satu id customer dan
     * menyimpannya ke Realm
     * @param customerId a int value untuk identifier customer
     */
    public void loadItemsIntoLocalCache(final int customerId){
        getView().showProgress();
        ServiceApi serv = ServiceGenerator.createService(ServiceApi.class);
        Observable<Response<ListItemModel>> callListItem = serv.loadListItem(Prefs.getString("accessToken", ""),
                Prefs.getString("apps_version", ""), customerId);

        // Observing on the main thread lets the callbacks touch the view directly and keeps the
        // Realm instance opened in onNext on the thread that uses it.
        callListItem.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ListItemModel>>() {
                    // The Disposable is not kept, so the request runs to completion even after the
                    // view detaches; this is why later view calls check isViewAttached().
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ListItemModel> listItemModelResponse) {
                        Log.d("LOG", "Entering onNext()");
                        // The Realm instance is opened for this one response and closed on both
                        // the success path and the failure path.
                        Realm realm = Realm.getDefaultInstance();
                        try {
                            // beginTransaction throws when a transaction is already open on this
                            // thread, so any leftover one is cancelled first.
                            if(realm.isInTransaction()){
                                realm.cancelTransaction();
                            }
                            realm.beginTransaction();
                            // Deleting every cached row for this customer before inserting, inside
                            // the same transaction, drops items the server no longer returns.
                            realm.where(CustomerItem.class).equalTo("customerId", customerId).findAll().deleteAllFromRealm();
                            ListItemModel listItemModel = listItemModelResponse.body();
                            for (int i = 0; i < listItemModel.getItems().size(); i++) {
                                ListItemModel.ItemsBean itemModel = listItemModel.getItems().get(i);
                                CustomerItem row = new CustomerItem();
                                row.setId(itemModel.getId());
                                row.setCode(itemModel.getCode());
                                row.setName(itemModel.getName());
                                row.setBarcode(itemModel.getBarcode());
                                // The stored customerId comes from each item, while the deletion
                                // above matches the customerId argument.
                                row.setCustomerId(itemModel.getCustomerId());
                                // copyToRealmOrUpdate needs CustomerItem to have a primary key;
                                // two items with the same key leave only the later one stored.
                                realm.copyToRealmOrUpdate(row);
                            }
                            // Nothing is persisted unless every item is copied. An exception
                            // earlier, such as the null body of an HTTP error status, cancels the
                            // transaction below.
                            realm.commitTransaction();
                            realm.close();

                            // The view is told only after the commit. Any exception in this block
                            // is caught and printed, and the view is then told of the failure.
                            if (isViewAttached()) {
                                getView().onSuccessLoadItemList(customerId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (realm.isInTransaction()) {
                                realm.cancelTransaction();
                            }
                            realm.close();
                            if (isViewAttached()) {
                                getView().onFailedLoadItemList();
                            }
                        }
                    }

                    // onError covers failures of the request itself, before any Realm work, so it
                    // only hides progress and reports failure.
                    @Override
                    public void onError(Throwable e) {
                        if(isViewAttached()){
                            getView().hideProgress();
                            getView().onFailedLoadItemList();
                        }
                    }

                    // onComplete follows the single response, so progress is hidden here after
                    // both successful and caught onNext failures.
                    @Override
                    public void onComplete() {
                        if(isViewAttached()){
                            getView().hideProgress();
                        }
                    }
                });
    }

    /**
     * Function terhubung ke server untuk mengecek data transportasi yang terhubung dan
     * menyimpannya ke preferences
     */
    public void refreshTransporter(){
        getView().showProgress();
        ServiceApi serv = ServiceGenerator.createService(ServiceApi.class);
        Observable<Response<ResponseBody>> callTransport = serv
                .refreshTransporter(Prefs.getString("accessToken",""),
                        Prefs.getString("apps_version", ""));

        callTransport.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    // jsonObject belongs to this one subscription and is shared by both branches
                    // of onNext.
                    JSONObject jsonObject;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        // isSuccessful is true only for 2xx status codes.
                        if (responseBodyResponse.isSuccessful()) {
                            try {
                                jsonObject = new JSONObject(responseBodyResponse.body().string());
                                // A missing or JSON-null "Transporter" counts as no linked
                                // transporter: the view gets false and the previously stored Prefs
                                // values are left as they were.
                                if (jsonObject.has("Transporter") && !jsonObject.isNull("Transporter")) {
                                    Prefs.putString("linkedTransporterId", jsonObject.getJSONObject("Transporter").getString("id"));
                                    Prefs.putString("vehicleNumber", jsonObject.getJSONObject("Transporter").getString("code"));
                                    Prefs.putString("containerCode", jsonObject.getJSONObject("Transporter").getString("containerCode"));
                                    if (isViewAttached()) {
                                        getView().onLinkTransporterMessage(true);
                                    }
                                } else if (isViewAttached()) {
                                    getView().onLinkTransporterMessage(false);
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // The error body is parsed without reading any field; if it is not
                                // JSON, the view gets no message.
                                jsonObject = new JSONObject(responseBodyResponse.errorBody().string());
                                if (isViewAttached()) {
                                    getView().onLinkTransporterMessage(false);
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request hides progress but sends no link message.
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
     * Function untuk connect ke server dan cek shipment data, lalu menampilkannya apabila
     * statusnya 'Link Transporter'
     * @param code berisi kode shipment
     */
    public void getShipmentData(String code){
        getView().showProgress();
        ServiceApi serv = ServiceGenerator.createService(ServiceApi.class);
        Observable<Response<DetailShipmentModel>> callShipment = serv
                .detailShipment(Prefs.getString("accessToken",""),
                        Prefs.getString("apps_version", ""), code);

        callShipment.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<DetailShipmentModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<DetailShipmentModel> detailShipmentModelResponse) {
                        // A non-2xx response triggers no view callback other than hideProgress in
                        // onComplete.
                        if (detailShipmentModelResponse.isSuccessful()){
                            try{
                                DetailShipmentModel model = detailShipmentModelResponse.body();
                                // The status is compared ignoring case, so "link transporter" also
                                // passes; any other status sends a fixed message to onFailure. A
                                // null shipment or status throws and is only printed below.
                                if (model.getShipment().getStatus().equalsIgnoreCase("Link Transporter")){
                                    getView().setData(model);
                                } else{
                                    getView().onFailure("Scan hanya boleh pada Shipment dengan status 'Link Transporter'");
                                }

                            }catch (Exception e){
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
     * Function mengecek data yang di scan terhadap data transportasi di web service
     * @param code berisi kode hasil scan yang akan diperiksa
     */
    public void checkTransport(String code){
        // Every character other than an ASCII letter or digit is removed, so "AB-12 34" is sent as
        // "AB1234".
        String newCode = code.replaceAll("[^a-zA-Z0-9]", "");
        getView().showProgress();
        ServiceApi serv = ServiceGenerator.createService(ServiceApi.class);
        Observable<Response<ResponseBody>> callTransport = serv
                .checkTransporter(Prefs.getString("accessToken",""),
                        Prefs.getString("apps_version", ""), newCode);

        callTransport.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    JSONObject jsonObject;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        if (responseBodyResponse.isSuccessful()) {
                            try {
                                jsonObject = new JSONObject(responseBodyResponse.body().string());
                                 // The transport counts as static only when static_transport is
                                 // present and nonzero: absent gives false, 0 gives false, 1 gives
                                 // true. A non-numeric value makes getInt throw, and that is
                                 // caught below.
                                 boolean isStatic = (jsonObject.getJSONObject("Transporter").has("static_transport") &&
                                        jsonObject.getJSONObject("Transporter").getInt("static_transport") != 0);
                                // A success body without a "Transporter" object, or without id,
                                // containerCode or code, throws JSONException, so the view
                                // receives no transport.
                                RowTransport transportItem = new RowTransport();
                                transportItem.setTransport_id(jsonObject.getJSONObject("Transporter").getInt("id"));
                                transportItem.setContainer_code(jsonObject.getJSONObject("Transporter").getString("containerCode"));
                                transportItem.setTransport_code(jsonObject.getJSONObject("Transporter").getString("code"));
                                transportItem.setStaticTransporter(isStatic);
                                if (isViewAttached()) {
                                    getView().setTransportData(transportItem);
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // The error body must carry a string "message"; otherwise the
                                // failure is only printed and the view is not told.
                                jsonObject = new JSONObject(responseBodyResponse.errorBody().string());
                                if (isViewAttached()) {
                                    getView().onTransportFailed(jsonObject.getString("message"));
                                }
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
