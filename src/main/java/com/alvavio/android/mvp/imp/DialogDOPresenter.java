/*
 * Fetches delivery orders for a picker dialog in pages of 100 rows and hands them to the attached
 * DialogDOView. Each load shows progress, builds a ServiceApi client and sends the access token
 * and app version stored in Prefs. It runs the request on a new thread and handles the reply on
 * the Android main thread. The body is parsed by hand with org.json: each entry becomes a RowDO
 * through toRowDO, and the page counters go back to the view. loadListDO fetches page 1 and
 * replaces the list, while loadListDOMore fetches a given page and appends it.
 */
package com.alvavio.android.mvp.imp;

import android.util.Log;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.alvavio.android.model.RowDO;
import com.alvavio.android.mvp.ifc.DialogDOView;
import com.alvavio.android.network.ServiceApi;
import com.alvavio.android.network.ServiceGenerator;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class DialogDOPresenter extends MvpBasePresenter<DialogDOView> {

    /**
     * Rows parsed by loadListDO. It is cleared before each request, so after a successful load it
     * holds only that reply's rows, which the view receives through setListDO.
     */
    private List<RowDO> rowDOList = new ArrayList<>();
    /**
     * Rows of one extra page from loadListDOMore. It is cleared at the start of each call, then
     * passed to addListDO.
     */
    private List<RowDO> tempRowDOList = new ArrayList<>();

    /**
     * Progress is shown here and hidden by onComplete after a reply, or by onError when the call
     * fails. A non-2xx reply is skipped in onNext, so it only ends the progress.
     */
    public void loadListDO() {
        rowDOList.clear();
        getView().showProgress();
        ServiceApi service = ServiceGenerator.createService(ServiceApi.class);
        // Absent preferences fall back to empty strings. The last two arguments are the page
        // number and the page size.
        Observable<Response<ResponseBody>> observable = service.loadListDO(Prefs.getString("accessToken", ""), Prefs.getString("apps_version", ""), 1, 100);
        // The network call runs on a fresh thread and every observer callback runs on the main
        // thread, so all view calls below happen on the UI thread.
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
            JSONObject jsonObject;

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<ResponseBody> value) {

                Log.d("LOG", "onNext!!!");
                // Both the HTTP status and the attachment are checked, because the reply can
                // arrive after the dialog has gone.
                if (value.isSuccessful() && isViewAttached()) {

                    try {
                        //get body and convert to string.
                        String response = value.body().string();
                        jsonObject = new JSONObject(response);
                        // Expects a top-level object with a DeliveryOrders array and integer page
                        // and pages fields. A missing array throws before any row is added.
                        JSONArray jsonArrayContents = jsonObject.getJSONArray("DeliveryOrders");

                        for (int i = 0; i < jsonArrayContents.length(); i++) {
                            JSONObject data = jsonArrayContents.getJSONObject(i);

                            // A missing id, code, Origin or Destination drops this whole page,
                            // including rows already added.
                            rowDOList.add(toRowDO(data));
                        }
                        // If page or pages is missing, the list has already reached the view but
                        // setPage is skipped.
                        getView().setListDO(rowDOList);
                        getView().setPage(jsonObject.getInt("page"), jsonObject.getInt("pages"));

                    } catch (IOException e) {
                        // Read and parse failures are only printed. The view keeps its previous
                        // list, and onComplete still hides the progress.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.d("LOG", "onError!!!");

                // A network failure ends the stream here instead of in onComplete, so this is
                // where progress is hidden in that case.
                if (isViewAttached()) {
                    getView().hideProgress();
                }

            }

            // This hides the progress whether or not parsing succeeded.
            @Override
            public void onComplete() {
                Log.d("LOG", "onCompleted!!!");

                if (isViewAttached()) {
                    getView().hideProgress();
                }
            }
        });
    }

    /**
     * Fetches the given page, again 100 rows, and appends it to the view's list instead of
     * replacing it.
     */
    public void loadListDOMore(int page) {
        getView().showProgress();
        tempRowDOList.clear();
        ServiceApi service = ServiceGenerator.createService(ServiceApi.class);
        // The page argument goes straight into the request, with no check against the pages count
        // reported earlier.
        Observable<Response<ResponseBody>> observable = service.loadListDO(Prefs.getString("accessToken", ""), Prefs.getString("apps_version", ""), page, 100);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    JSONObject jsonObject;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> value) {

                        // This is the same guard as the first-page load: non-2xx replies and
                        // replies that arrive after detachment are ignored.
                        if (value.isSuccessful() && isViewAttached()) {

                            try {
                                //get body and convert to string.
                                String response = value.body().string();
                                jsonObject = new JSONObject(response);
                                JSONArray jsonArrayContents = jsonObject.getJSONArray("DeliveryOrders");

                                for (int i = 0; i < jsonArrayContents.length(); i++) {
                                    JSONObject data = jsonArrayContents.getJSONObject(i);

                                    // Uses the same toRowDO mapping as the first page, so a
                                    // malformed entry means this page is never appended and
                                    // setPage is skipped.
                                    tempRowDOList.add(toRowDO(data));
                                }
                                // Only this page's rows are passed for the view to add, then
                                // setPage updates the page counters.
                                getView().addListDO(tempRowDOList);
                                getView().setPage(jsonObject.getInt("page"), jsonObject.getInt("pages"));

                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hides progress on a network failure, and the view's existing rows stay
                        // as they were.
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
     * Builds a row from one "DeliveryOrders" entry. A missing id, code, Origin or Destination throws
     * JSONException. A missing or null date or address field shows as "-". The date keeps at most
     * its first 10 characters, so "YYYY-MM-DDThh:mm:ss" becomes "YYYY-MM-DD".
     */
    private static RowDO toRowDO(JSONObject data) throws JSONException {
        // Origin and Destination are looked up again for every field, and a missing or non-object
        // value throws JSONException. For the date, a 19-character value keeps 10 characters,
        // while a 7-character value is kept whole because Math.min(10, 7) is 7, so substring never
        // runs past the end.
        return new RowDO(data.getInt("id"),
                data.getString("customerDoCode"),
                data.isNull("customerDoDate") ? "-" : data.getString("customerDoDate").substring(0, Math.min(10, data.getString("customerDoDate").length())),
                data.getJSONObject("Origin").isNull("origin") ? "-" : data.getJSONObject("Origin").getString("origin"),
                data.getJSONObject("Origin").isNull("originContact") ? "-" : data.getJSONObject("Origin").getString("originContact"),
                data.getJSONObject("Origin").isNull("originPhone") ? "-" : data.getJSONObject("Origin").getString("originPhone"),
                data.getJSONObject("Destination").isNull("destination") ? "-" : data.getJSONObject("Destination").getString("destination"),
                data.getJSONObject("Destination").isNull("destinationContact") ? "-" : data.getJSONObject("Destination").getString("destinationContact"),
                data.getJSONObject("Destination").isNull("destinationPhone") ? "-" : data.getJSONObject("Destination").getString("destinationPhone"));
    }
}
