/*
 * Validates shipment form fields, then creates a shipment tied either to a delivery order or to a
 * project. It also looks up a delivery order by code. Both create methods run the same
 * required-field checks through validateForm, which stops at the first empty field. Only then do
 * they show progress and send the form values with the stored token, app version and vendorId.
 * Results arrive on the main thread: onNext passes the server message to onCreateMessage, and
 * progress is hidden in onError or onComplete. getDOData fills the view's DO selection from the
 * detailDO reply.
 */
package com.alvavio.android.mvp.imp;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.alvavio.android.model.CreateShipmentNoDoModel;
import com.alvavio.android.model.CreateShipmentParam;
import com.alvavio.android.model.DetailDOModel;
import com.alvavio.android.mvp.ifc.CreateShipmentView;
import com.alvavio.android.network.ServiceApi;
import com.alvavio.android.network.ServiceGenerator;
import com.alvavio.android.utility.ApiError;
import com.alvavio.android.utility.ErrorUtils;
import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class CreateShipmentPresenter extends MvpBasePresenter<CreateShipmentView> {
    /**
     * Checks run in order: DO, then the sender fields, then the receiver fields. The first empty
     * one is reported and the method returns without a request. Example: with a DO chosen but an
     * empty Nama Pengirim, the view gets "Nama Pengirim wajib isi" and the phone and receiver
     * fields are not checked.
     */
    public void newShipmentWithDO(CreateShipmentParam params) {
        if (!validateForm("DO", params.getDoId())) return;
        
        if (!validateForm("Pengirim", params.getOrigin())) return;
        if (!validateForm("Nama Pengirim", params.getOriginContact())) return;
        if (!validateForm("Telepon Pengirim", params.getOriginPhone())) return;
        
        if (!validateForm("Penerima", params.getDestination())) return;
        if (!validateForm("Nama Penerima", params.getDestinationContact())) return;
        if (!validateForm("Telepon Penerima", params.getDestinationPhone())) return;
        
        getView().showProgress();

        final ServiceApi service = ServiceGenerator.createService(ServiceApi.class);

        // getDoId() must hold decimal digits for Integer.parseInt. The checks above only establish
        // that it is not empty.
        Observable<Response<ResponseBody>> call = service.createShipmentWithDO(
            Prefs.getString("accessToken", ""),
            Prefs.getString("apps_version", ""),
            Integer.parseInt(params.getDoId()),
            Prefs.getString("vendorId", ""),
            params.getPoCodes(),
            params.getNotes(),
            params.getTransporterType(),
            params.getServiceType(),
            params.getRegion(),
            params.getCollie(),
            params.getActualWeight(),
            params.getChargeableWeight(),
            params.getVolumetricWeight(),
            params.getEtd(),
            params.getEta(),
            params.getOrigin(),
            params.getOriginDetail(),
            params.getOriginAddress(),
            params.getOriginContact(),
            params.getOriginPhone(),
            params.getDestination(),
            params.getDestinationDetail(),
            params.getDestinationAddress(),
            params.getDestinationContact(),
            params.getDestinationPhone()
        );

        call.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Response<ResponseBody>>() {
                // Holds the last parsed body or error body and is overwritten on each onNext.
                JSONObject jsonObject;

                @Override
                public void onSubscribe(Disposable d) {
                    //noinspection StatementWithEmptyBody
                }

                @Override
                public void onNext(Response<ResponseBody> value) {
                    if (value.isSuccessful()) {
                        try {
                            String body = value.body().string();

                            jsonObject = new JSONObject(body);

                            // trackingCode stays empty unless the reply holds a "Shipment" object
                            // with a "code" key. Example:
                            // {"message":"OK","Shipment":{"code":"X1"}} gives
                            // onCreateMessage("OK", "X1", true). Without "Shipment", the tracking
                            // code passed is "".
                            String trackingCode = "";

                            if (
                                jsonObject.has("Shipment") &&
                                    jsonObject.getJSONObject("Shipment").has("code")
                            ) {
                                trackingCode = jsonObject.getJSONObject("Shipment")
                                    .getString("code");
                            }

                            // A 2xx reply without "message" throws here and is only printed. The
                            // view then gets no message, though onComplete still hides progress.
                            if (isViewAttached()) getView().onCreateMessage(
                                jsonObject.getString("message"),
                                trackingCode,
                                true
                            );

                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // A non-2xx reply reaches the view with the error body's "message", an
                            // empty tracking code and false.
                            String errorBody = value.errorBody().string();

                            jsonObject = new JSONObject(errorBody);

                            if (isViewAttached()) getView().onCreateMessage(
                                jsonObject.getString("message"),
                                "",
                                false
                            );
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Progress is hidden here and in onComplete only, so a connection failure shows
                // the user no message.
                @Override
                public void onError(Throwable e) {
                    if (isViewAttached()) getView().hideProgress();
                }

                @Override
                public void onComplete() {
                    if (isViewAttached()) getView().hideProgress();
                }
            });
    }

    /**
     * Runs the same checks as newShipmentWithDO, with Project in place of DO. getProjectId() then
     * goes through Integer.parseInt and takes the DO id's place in the request.
     */
    public void newShipmentWithoutDO(CreateShipmentParam params) {
        if (!validateForm("Project", params.getProjectId())) return;
        
        if (!validateForm("Pengirim", params.getOrigin())) return;
        if (!validateForm("Nama Pengirim", params.getOriginContact())) return;
        if (!validateForm("Telepon Pengirim", params.getOriginPhone())) return;
        
        if (!validateForm("Penerima", params.getDestination())) return;
        if (!validateForm("Nama Penerima", params.getDestinationContact())) return;
        if (!validateForm("Telepon Penerima", params.getDestinationPhone())) return;
        
        getView().showProgress();

        final ServiceApi service = ServiceGenerator.createService(ServiceApi.class);

        // Unlike the DO path, Retrofit converts the reply into CreateShipmentNoDoModel, so no
        // tracking code is extracted here.
        Observable<Response<CreateShipmentNoDoModel>> call = service.createShipmentWithoutDO(
            Prefs.getString("accessToken", ""),
            Prefs.getString("apps_version", ""),
            Integer.parseInt(params.getProjectId()),
            Prefs.getString("vendorId", ""),
            params.getPoCodes(),
            params.getNotes(),
            params.getTransporterType(),
            params.getServiceType(),
            params.getRegion(),
            params.getCollie(),
            params.getActualWeight(),
            params.getChargeableWeight(),
            params.getVolumetricWeight(),
            params.getEtd(),
            params.getEta(),
            params.getOrigin(),
            params.getOriginDetail(),
            params.getOriginAddress(),
            params.getOriginContact(),
            params.getOriginPhone(),
            params.getDestination(),
            params.getDestinationDetail(),
            params.getDestinationAddress(),
            params.getDestinationContact(),
            params.getDestinationPhone()
        );

        call.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Response<CreateShipmentNoDoModel>>() {
                // Never assigned in this observer.
                JSONObject jsonObject;

                @Override
                public void onSubscribe(Disposable d) {
                    //noinspection StatementWithEmptyBody
                }

                @Override
                public void onNext(Response<CreateShipmentNoDoModel> value) {
                    if (value.isSuccessful()) {
                        try {
                            CreateShipmentNoDoModel createShipmentNoDoModel = value.body();
                            // On success the whole model goes to the two-argument onCreateMessage
                            // overload. Any exception there is only printed.
                            if (isViewAttached()) getView().onCreateMessage(
                                createShipmentNoDoModel, true
                            );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            String errorBody = value.errorBody().string();

                            JSONObject errorObject = new JSONObject(errorBody);

                            // The failure branch mirrors the DO path: message from the error body,
                            // empty tracking code and false.
                            if (isViewAttached()) getView().onCreateMessage(
                                errorObject.getString("message"),
                                "",
                                false
                            );
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (isViewAttached()) getView().hideProgress();
                }

                @Override
                public void onComplete() {
                    if (isViewAttached()) getView().hideProgress();
                }
            });
    }
    
    /**
     * Looks up a delivery order by its code. On success it passes the order's id, customer DO code
     * and project id to setDO. Needs an attached view when called.
     */
    public void getDOData(String do_code) {
        getView().showProgress();
        final ServiceApi service = ServiceGenerator.createService(ServiceApi.class);
        
        Observable<Response<DetailDOModel>> call = service.detailDO(
            Prefs.getString("accessToken", ""),
            Prefs.getString("apps_version", ""),
                do_code
        );
    
        call.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Response<DetailDOModel>>() {
                @Override
                public void onSubscribe(Disposable d) {
            
                }
        
                @Override
                public void onNext(Response<DetailDOModel> value) {
                    if (value.isSuccessful()) {
                        DetailDOModel model = value.body();
                        // The project id arrives as text and is parsed to int for setDO. A 2xx
                        // reply with a null body reaches neither setDO nor getDOFailed.
                        if (model != null && isViewAttached())
                            getView().setDO(model.getDeliveryOrder().getId(), model.getDeliveryOrder().getCustomerDoCode(), Integer.parseInt(model.getDeliveryOrder().getProject().getId()));
                    } else {
                        // The failure text is the requested code, a space, then the parsed error's
                        // name. Example: do_code "ABC" gives "ABC " followed by error.getName().
                        ApiError error = ErrorUtils.parseError(value);
                        
                        if (isViewAttached()) getView().getDOFailed(do_code + " " + error.getName());
                    }
                }
        
                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    if (isViewAttached()) getView().hideProgress();
                }
        
                @Override
                public void onComplete() {
                    if (isViewAttached()) getView().hideProgress();
                }
            });
    }

    /**
     * Reports each field check to the view. An empty value sends a field-specific message with
     * false and returns false. A non-empty value sends an empty message with true and returns
     * true. Example: ("Project", "") sends "Pilih Project terlebih dahulu!", while ("Penerima",
     * "") sends "Penerima wajib isi". fieldValue must not be null, because isEmpty is called on it
     * directly.
     */
    @SuppressWarnings("SameParameterValue")
    private boolean validateForm(String fieldName, String fieldValue) {
        if (fieldValue.isEmpty()) {
            switch (fieldName) {
                case "DO":
                    getView().validateForm("Pilih DO terlebih dahulu!", fieldName, false);
                    break;
                case "Project":
                    getView().validateForm("Pilih Project terlebih dahulu!", fieldName, false);
                    break;
                default:
                    getView().validateForm(fieldName + " wajib isi", fieldName, false);
                    break;
            }
            return false;
        }
    
        getView().validateForm("", fieldName, true);
        return true;
    }
}
