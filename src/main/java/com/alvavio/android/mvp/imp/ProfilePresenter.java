/*
 * Runs the profile screen's transporter link, logout and tracking-claim actions against the
 * server. An action shows progress on the view, builds a ServiceApi through ServiceGenerator, and
 * sends one request with the stored "apps_version" preference. Requests run on a new thread and
 * callbacks run on the Android main thread, where the body or error body is parsed as JSON and
 * routed to a ProfileView callback. Link, unlink and refresh share state through the Prefs keys
 * "linkedTransporterId", "vehicleNumber" and "containerCode", which they overwrite or clear.
 * logout and checkOnGoingShipment only look for pending shipments; doLogoutProcess separately
 * sends the logout request.
 */
package com.alvavio.android.mvp.imp;

import android.widget.Toast;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.alvavio.android.model.ListShipmentModel;
import com.alvavio.android.mvp.ifc.ProfileView;
import com.alvavio.android.network.ServiceApi;
import com.alvavio.android.network.ServiceGenerator;
import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Each public method starts one network call that is observed on the main thread; the callbacks
 * reach the view through getView() only while it is attached.
 */
public class ProfilePresenter extends MvpBasePresenter<ProfileView> {

    /**
     * Asks the server about the transporter with the given code and reports how many drivers it
     * already has. The code must be non-null, since replaceAll is called on it before anything
     * else.
     */
    public void checkTransport(String code) {
        // Keep only letters and digits of the code
        code = code.replaceAll("[^a-zA-Z0-9]", "");
        // Progress is shown before the request and is hidden by onError or onComplete, never by
        // onNext in this call.
        getView().showProgress();
        ServiceApi serviceApi = ServiceGenerator.createService(ServiceApi.class);
        // Token and app version are read from Prefs at call time, with an empty-string default
        // when unset.
        Observable<Response<ResponseBody>> call = serviceApi.checkTransporter(Prefs.getString("accessToken", ""), Prefs.getString("apps_version", ""), code);

        // subscribeOn runs the request on a fresh thread; observeOn moves every callback to the
        // main thread so the view can be touched directly.
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    // Holds the parsed body or error body; onComplete checks it to decide whether
                    // to hide progress, so it stays null if nothing was parsed into a JSONObject.
                    JSONObject jsonObject;
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> value) {
                        // When the view has gone the body is never read, so jsonObject stays null
                        // and onComplete skips hideProgress as well.
                        if (!isViewAttached()) {
                            return;
                        }
                        // A 2xx response is read as a Transporter object with a Drivers array; any
                        // other status is read as a JSON error carrying a message field.
                        if (value.isSuccessful()) {
                            try {
                                jsonObject = new JSONObject(value.body().string());
                                JSONArray drivers = jsonObject.getJSONObject("Transporter").getJSONArray("Drivers");
                                int transporterId = jsonObject.getJSONObject("Transporter").getInt("id");
                                // The driver count picks the callback: 1 driver passes the count
                                // 1, two or more pass 2 (so 3 drivers also report 2), and an empty
                                // array calls onCheckTransporterIs0. The transporter id is passed
                                // on as a string in every case.
                                if(drivers.length() == 1){
                                    getView().onCheckTransporterMoreThan0("Terdapat driver di transporter ini.", String.valueOf(transporterId), 1);
                                } else if(drivers.length() >= 2){
                                    getView().onCheckTransporterMoreThan0("Sudah terdapat dua driver di transporter ini. Mohon unlink dulu sebelum menambahkan driver.", String.valueOf(transporterId), 2);
                                } else {
                                    getView().onCheckTransporterIs0("Tidak ada driver di transporter ini.", String.valueOf(transporterId));
                                }
                            } catch (IOException | JSONException e) {
                                // A missing key is only logged and no view callback is made;
                                // progress is still hidden in onComplete because jsonObject was
                                // assigned before the failing lookup, but not when the body itself
                                // was not valid JSON.
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                jsonObject = new JSONObject(value.errorBody().string());
                                // Failures go to onLinkTransporterMessage with false, the same
                                // callback the link, unlink and refresh calls use.
                                getView().onLinkTransporterMessage(jsonObject.getString("message"), false);
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure only hides progress; nothing else is reported to the
                        // user here.
                        if (isViewAttached()) {
                            getView().hideProgress();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Hides progress only when some body was parsed; if the view was detached
                        // in onNext or the body was not valid JSON, this is skipped.
                        if (isViewAttached() && jsonObject != null) {
                            getView().hideProgress();
                        }
                    }
                });
    }

    /**
     * Links the current user to the transporter with the given code and stores that transporter's
     * id, code and containerCode in Prefs. The code must be non-null for replaceAll.
     */
    public void linkToTransport(String code) {
        // Keep only letters and digits of the code
        code = code.replaceAll("[^a-zA-Z0-9]", "");
        getView().showProgress();
        ServiceApi serviceApi = ServiceGenerator.createService(ServiceApi.class);
        Observable<Response<ResponseBody>> call =
                serviceApi.linkTransporter(Prefs.getString("accessToken", ""), Prefs.getString("apps_version", ""), code);

        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    JSONObject jsonObject;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> value) {
                        if (value.isSuccessful()) {
                            try {
                                // The Prefs writes happen before the view check, so the link is
                                // recorded even if the screen has already detached.
                                jsonObject = new JSONObject(value.body().string());
                                //set current data
                                Prefs.putString("linkedTransporterId", jsonObject.getJSONObject("Transporter").getString("id"));
                                // Keys are written one after another, so if a later key such as
                                // containerCode is missing, the JSONException leaves the earlier
                                // keys already updated and no message is shown.
                                Prefs.putString("vehicleNumber", jsonObject.getJSONObject("Transporter").getString("code"));
                                Prefs.putString("containerCode", jsonObject.getJSONObject("Transporter").getString("containerCode"));
                                if (isViewAttached()) {
                                    // The true flag tells the view the link succeeded and carries
                                    // the server's message.
                                    getView().onLinkTransporterMessage(jsonObject.getString("message"), true);
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // Error bodies are expected to be JSON with a message field; any
                                // other body is only logged and no message reaches the view.
                                jsonObject = new JSONObject(value.errorBody().string());
                                if (isViewAttached()) {
                                    getView().onLinkTransporterMessage(jsonObject.getString("message"), false);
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
                        if (isViewAttached() && jsonObject != null) {
                            getView().hideProgress();
                        }
                    }
                });
    }

    /**
     * Unlinks the caller's own transporter by delegating with an empty transporterId, which
     * selects the own-link endpoint in the overload below.
     */
    public void unlinkTransporter(final String token) {
        unlinkTransporter(token, "");
    }

    /**
     * An empty transporterId calls unlinkTransporter, any other value calls unlinkOtherTransporter
     * with that id; transporterId must not be null because equalsIgnoreCase is called on it.
     * Unlike the link calls, the token is passed in rather than read from Prefs.
     */
    public void unlinkTransporter(final String token, String transporterId) {
        getView().showProgress();
        ServiceApi serviceApi = ServiceGenerator.createService(ServiceApi.class);
        Observable<Response<ResponseBody>> call;
        if (transporterId.equalsIgnoreCase("")) {
            call = serviceApi.unlinkTransporter(token, Prefs.getString("apps_version", ""));
        } else {
            call = serviceApi.unlinkOtherTransporter(token, Prefs.getString("apps_version", ""), transporterId);
        }
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    JSONObject jsonObject;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> value) {
                        if (value.isSuccessful()) {
                            try {
                                jsonObject = new JSONObject(value.body().string());
                                //remove current data
                                Prefs.putString("linkedTransporterId", "");
                                Prefs.putString("vehicleNumber", "");
                                Prefs.putString("containerCode", "");
                                if (isViewAttached()) {
                                    getView().onLinkTransporterMessage(jsonObject.getString("message"), false);
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                jsonObject = new JSONObject(value.errorBody().string());
                                if (isViewAttached()) {
                                    getView().onLinkTransporterMessage(jsonObject.getString("message"), false);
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
                        if (isViewAttached() && jsonObject != null) {
                            getView().hideProgress();
                        }
                    }
                });
    }

    /**
     * Re-reads the current transporter link from the server and copies it into Prefs.
     */
    public void refreshTransporter(final String token) {
        getView().showProgress();
        ServiceApi serviceApi = ServiceGenerator.createService(ServiceApi.class);
        Observable<Response<ResponseBody>> call =
                serviceApi.refreshTransporter(token, Prefs.getString("apps_version", ""));

        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    JSONObject jsonObject;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> value) {
                        if (value.isSuccessful()) {
                            try {
                                jsonObject = new JSONObject(value.body().string());
                                //set current data
                                if(jsonObject.has("Transporter") && !jsonObject.isNull("Transporter")) {
                                    Prefs.putString("linkedTransporterId", jsonObject.getJSONObject("Transporter").getString("id"));
                                    Prefs.putString("vehicleNumber", jsonObject.getJSONObject("Transporter").getString("code"));
                                    Prefs.putString("containerCode", jsonObject.getJSONObject("Transporter").getString("containerCode"));

                                    if (isViewAttached()) {
                                        getView().onLinkTransporterMessage("Refresh transporter berhasil", true);
                                    }
                                } else if (isViewAttached()) {
                                    getView().onLinkTransporterMessage("Refresh transporter berhasil", false);
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                jsonObject = new JSONObject(value.errorBody().string());
                                if (isViewAttached()) {
                                    getView().onLinkTransporterMessage(jsonObject.getString("message"), false);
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
                        if (isViewAttached() && jsonObject != null) {
                            getView().hideProgress();
                        }
                    }
                });
    }

    /**
     * Checks for shipments tied to the current transport before logging out; it does not send the
     * logout request itself.
     */
    public void logout(final String token) {
        getView().showProgress();
        ServiceApi serviceApi = ServiceGenerator.createService(ServiceApi.class);
        Observable<Response<ListShipmentModel>> call =
                serviceApi.loadShipmentForARUsingCurrentTransport(token, Prefs.getString("apps_version", ""), "", 1, 5);


        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ListShipmentModel>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ListShipmentModel> value) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A non-2xx response triggers no view callback; progress is then hidden by
                        // onComplete alone.
                        if (value.isSuccessful()) {
                            // Any shipment makes the view handle the pending case; an empty list
                            // calls onLogoutMessage with an empty message.
                            if (value.body().getShipments().size() != 0) {
                                getView().onLogoutHasPendingShipment();
                            } else {
                                getView().onLogoutMessage("");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().hideProgress();
                        }
                        e.printStackTrace();
                        // Only a SocketTimeoutException produces a toast; other errors are logged
                        // and just hide progress.
                        if(isViewAttached() && e instanceof SocketTimeoutException){
                            getView().makeToast("Connection Timeout, try again later.", Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // No body is parsed in this observer, so progress is hidden whenever the
                        // view is attached, without the jsonObject check used elsewhere.
                        if (isViewAttached()) {
                            getView().hideProgress();
                        }
                    }
                });
    }

    /**
     * Sends the logout request and forwards the server's message, taken from either the body or
     * the error body, to onLogoutMessage.
     */
    public void doLogoutProcess(final String token) {
        getView().showProgress();
        ServiceApi serviceApi = ServiceGenerator.createService(ServiceApi.class);
        Observable<Response<ResponseBody>> call =
                serviceApi.logoutUser(token, Prefs.getString("apps_version", ""));

        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    JSONObject jsonObject;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> value) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Progress is hidden before parsing, so a parse failure still clears it;
                        // onComplete hides it a second time when a body was parsed.
                        getView().hideProgress();
                        if (value.isSuccessful()) {
                            try {
                                jsonObject = new JSONObject(value.body().string());
                                getView().onLogoutMessage(jsonObject.getString("message"));
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                jsonObject = new JSONObject(value.errorBody().string());
                                getView().onLogoutMessage(jsonObject.getString("message"));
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
                        if (isViewAttached() && jsonObject != null) {
                            getView().hideProgress();
                        }
                    }
                });
    }

    /**
     * Same check as logout, but the token is read from Prefs, 500 is passed where logout passes 5,
     * and an empty list asks the view to log out with that token.
     */
    public void checkOnGoingShipment() {
        getView().showProgress();
        // Final so the anonymous observer can hand the same token to getView().logout.
        final String token = Prefs.getString("accessToken", "");

        ServiceApi serviceApi = ServiceGenerator.createService(ServiceApi.class);
        Observable<Response<ListShipmentModel>> call =
                serviceApi.loadShipmentForARUsingCurrentTransport(token, Prefs.getString("apps_version", ""), "", 1, 500);


        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ListShipmentModel>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ListShipmentModel> value) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (value.isSuccessful()) {
                            if (value.body().getShipments().size() != 0) {
                                getView().onLogoutHasPendingShipment();
                            } else {
                                // Uses the token captured before the request, not a fresh Prefs
                                // read.
                                getView().logout(token);
                            }
                        } else {
                            // Unlike logout, a non-2xx response is reported to the user with a
                            // long toast.
                            getView().makeToast("Check ongoing shipment error, try again later.", Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().hideProgress();
                        }
                        e.printStackTrace();
                        if(isViewAttached() && e instanceof SocketTimeoutException){
                            getView().makeToast("Connection Timeout, try again later.", Toast.LENGTH_LONG);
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
     * Sends a claim-tracking request with the stored token and shows the server's message from the
     * body or error body as a long toast.
     */
    public void claimTracking(){
        getView().showProgress();
        final String token = Prefs.getString("accessToken", "");

        ServiceApi serviceApi = ServiceGenerator.createService(ServiceApi.class);
        Observable<Response<ResponseBody>> call =
                serviceApi.claimTrackingShipment(token, Prefs.getString("apps_version", ""));


        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    JSONObject jsonObject;

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ResponseBody> value) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Progress is hidden before parsing, so it clears even when the body is
                        // not valid JSON.
                        getView().hideProgress();
                        if (value.isSuccessful()) {
                            try {
                                jsonObject = new JSONObject(value.body().string());
                                getView().makeToast(jsonObject.getString("message"), Toast.LENGTH_LONG);
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                jsonObject = new JSONObject(value.errorBody().string());
                                getView().makeToast(jsonObject.getString("message"), Toast.LENGTH_LONG);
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
                        e.printStackTrace();
                        // After logging, the toasts are skipped when the view has detached.
                        if (!isViewAttached()) {
                            return;
                        }
                        if(e instanceof SocketTimeoutException){
                            getView().makeToast("Connection Timeout, try again later.", Toast.LENGTH_LONG);
                        } else {
                            // Any other error is shown as the exception's canonical class name and
                            // its message joined by a colon.
                            getView().makeToast(e.getClass().getCanonicalName() + ":" + e.getMessage(), Toast.LENGTH_LONG);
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
     * No observer in this class keeps its Disposable, so there is nothing to cancel here; running
     * requests still finish and rely on their isViewAttached checks.
     */
    public void onDestroy() {

    }

}
