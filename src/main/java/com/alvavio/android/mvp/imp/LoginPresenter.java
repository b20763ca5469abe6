/*
 * Presenter for login. It first checks on the view that the username and password are not blank,
 * then sends the stored imei with the credentials. A successful JSON reply is copied field by
 * field into Prefs: profile, companies, vendor, device token and linked transporter. After that
 * the username goes to the view. An error reply becomes the first message of the username or
 * password array under "User", and a parse failure becomes a generic failure message.
 */
package com.alvavio.android.mvp.imp;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.alvavio.android.mvp.ifc.LoginView;
import com.alvavio.android.network.ServiceApi;
import com.alvavio.android.network.ServiceGenerator;
import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class LoginPresenter extends MvpBasePresenter<LoginView> {

    /**
     * Function untuk mengecek koneksi dan keabsahan data login terhadap server
     * @param account username
     * @param password user password
     */
    public void loginUser(String account, String password) {
        // Because of short-circuit evaluation, a blank username stops the check before
        // validatePassword runs, so the password's validation state on the view is not updated in
        // that case.
        if (!validateUsername(account) || !validatePassword(password)) {
            return;
        }

        getView().showProgress();

        ServiceApi serv = ServiceGenerator.createService(ServiceApi.class);
        Observable<Response<ResponseBody>> callUser = serv
                .loginUser(Prefs.getString("imei", ""), account, password);

        callUser.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    JSONObject jsonObject;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {

                        if (!responseBodyResponse.isSuccessful()) {
                            try {
                                String msg = responseBodyResponse.errorBody().string();
                                jsonObject = new JSONObject(msg);
                                // The error body is expected as {"User": {"username": [...]}} or
                                // with a "password" array, and only the first entry is shown. When
                                // neither key exists, getJSONArray("password") throws and the
                                // generic message is shown.
                                if(jsonObject.getJSONObject("User").has("username")){
                                    if (isViewAttached()) getView().onLoginMessage(jsonObject.getJSONObject("User").getJSONArray("username")
                                            .get(0).toString(), false);
                                }else{
                                    if (isViewAttached()) getView().onLoginMessage(jsonObject.getJSONObject("User").getJSONArray("password")
                                            .get(0).toString(), false);
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                                if (isViewAttached()) getView().onLoginMessage("Login gagal, coba lagi.", false);
                            }
                        }else{
                            try {
                                jsonObject = new JSONObject(responseBodyResponse.body().string());
                                JSONObject user = jsonObject.getJSONObject("User");
                                String type = user.getString("type");

                                JSONArray arrCompany = user.getJSONArray("company");
                                StringBuilder bCompany = new StringBuilder();
                                // Company codes are joined with ", ", so codes A and B give "A, B"
                                // and an empty array gives an empty string.
                                for(int i = 0; i < arrCompany.length(); i++){
                                    if(i > 0) bCompany.append(", ");
                                    bCompany.append(arrCompany.getJSONObject(i).getString("code"));
                                }

                                // Vendor id and name are written only for type "Driver" with a
                                // non-null Vendor; otherwise any earlier stored vendor values
                                // remain.
                                if(type.equals("Driver")){
                                    if(!user.isNull("Vendor")){
                                        JSONObject vendorInfo = user.getJSONObject("Vendor");
                                        Prefs.putString("vendorId", vendorInfo.getString("id"));
                                        Prefs.putString("vendorName", vendorInfo.getString("name"));
                                    }
                                }

                                JSONObject device = user.getJSONObject("activeDevice");
                                JSONObject bio = user.getJSONObject("Bio");
                                Prefs.putString("fullname", bio.getString("fullname"));
                                Prefs.putString("nickname", bio.getString("nickname"));
                                Prefs.putString("phone", bio.getString("phone"));
                                Prefs.putString("username", user.getString("username"));
                                Prefs.putString("email", user.getString("email"));
                                // The "Bearer " prefix is stored with the token, so
                                // LoadTransporterPresenter sends Prefs' "accessToken" as it
                                // stands.
                                Prefs.putString("accessToken", "Bearer "+ device.getString("accessToken"));
                                Prefs.putString("userType", type);
                                Prefs.putString("company", bCompany.toString());
                                Prefs.putString("companyJSON", arrCompany.toString());
                                Prefs.putBoolean("isLogin", true);

                                if (!user.isNull("linkedTransporter")){
                                    JSONObject linkedTransporter = user.getJSONObject("linkedTransporter");
                                    Prefs.putString("vehicleNumber", linkedTransporter.getString("code"));
                                    // The id is read as an int and stored as a string, the same
                                    // form refreshTransporter stores under "linkedTransporterId".
                                    Prefs.putString("linkedTransporterId", String.valueOf(linkedTransporter.getInt("id")));
                                    Prefs.putString("containerCode", linkedTransporter.getString("containerCode"));
                                }

                                if (isViewAttached()) getView().onLoginMessage(user.getString("username"), true);
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                                if (isViewAttached()) getView().onLoginMessage("Login gagal, coba lagi.", false);
                            }
                        }
                    }

                    // Progress is hidden for every request failure, but a message is shown only
                    // for UnknownHostException, which is raised when the host name cannot be
                    // resolved.
                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().hideProgress();
                        }

                        if (isViewAttached() && e instanceof UnknownHostException) {
                            getView().onLoginMessage("Pastikan kamu terhubung dengan koneksi yang stabil", false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Progress is hidden on completion only when onNext assigned jsonObject,
                        // that is, when a body was parsed as JSON.
                        if (isViewAttached() && jsonObject != null) {
                            getView().hideProgress();
                        }
                    }
                });
    }

    /**
     * Function mengecek apabila field string kosong
     * @param s string
     * @return true apabila tidak kosong
     */
    private boolean validateUsername(String s) {
        // trim() makes whitespace-only input count as empty; a null argument throws
        // NullPointerException. The view gets the result either way before it is returned.
        if (s.trim().equals("")) {
            //jika username kosong
            getView().usernameValidation(false);
            return false;
        } else {
            //jika username diisi
            getView().usernameValidation(true);
            return true;
        }
    }

    /**
     * Function mengecek apabila field password string kosong
     * @param s string password
     * @return true apabila tidak kosong
     */
    private boolean validatePassword(String s) {
        if (s.trim().equals("")) {
            //jika password kosong
            getView().passwordValidation(false);
            return false;
        } else {
            //jika password diisi
            getView().passwordValidation(true);
            return true;
        }
    }

    public void onDestroy() {
    }
}
