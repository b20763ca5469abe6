/*
 * Fetches projects with their customers for a picker dialog, 100 rows per page, and passes them to
 * the attached DialogProjectView. Both loads build a ServiceApi client, send the access token and
 * app version stored in Prefs, run the call on a new thread and handle the reply on the main
 * thread. The JSON body is parsed by hand: each Projects entry becomes a RowProject, and the page
 * and pages fields go to setPage. loadListProject fetches page 1 and replaces the list, while
 * loadMoreListProject fetches a given page and appends it.
 */
package com.alvavio.android.mvp.imp;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.alvavio.android.model.RowProject;
import com.alvavio.android.mvp.ifc.DialogProjectView;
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

public class DialogProjectPresenter extends MvpBasePresenter<DialogProjectView> {

    /**
     * Rows of the first page. It is cleared before each loadListProject request and handed to
     * setListProject.
     */
    private List<RowProject> rowProjectList = new ArrayList<>();
    /**
     * Rows of one extra page. It is cleared at the start of each loadMoreListProject call and
     * handed to addListProject.
     */
    private List<RowProject> tempRowProjectList = new ArrayList<>();

    /**
     * Progress is shown before the request and hidden by onComplete after a reply, or by onError
     * when the call fails. A non-2xx reply is skipped in onNext and only ends the progress.
     */
    public void loadListProject() {
        rowProjectList.clear();
        getView().showProgress();
        ServiceApi service = ServiceGenerator.createService(ServiceApi.class);
        // Page 1 and size 100 are fixed here, and stored preferences default to empty strings when
        // absent.
        Observable<Response<ResponseBody>> observable = service.loadListProject(Prefs.getString("accessToken", ""), Prefs.getString("apps_version", ""), 1, 100);
        // The request runs on a new thread while the callbacks, and so every view call, run on the
        // main thread.
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    // This is assigned only after the body parses as JSON.
                    JSONObject jsonObject;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> value) {

                        // Both the HTTP status and the attachment are checked, because the reply
                        // can arrive after the view has gone.
                        if (value.isSuccessful() && isViewAttached()) {

                            try {
                                //get body and convert to string.
                                String response = value.body().string();
                                jsonObject = new JSONObject(response);
                                JSONArray jsonArrayContents = jsonObject.getJSONArray("Projects");

                                for (int i = 0; i < jsonArrayContents.length(); i++) {
                                    JSONObject data = jsonArrayContents.getJSONObject(i);

                                    // Each project needs id, code, name and a Customer object with
                                    // id, code and name. Any missing key throws JSONException,
                                    // leaves the rows parsed so far in rowProjectList, and skips
                                    // setListProject and setPage.
                                    rowProjectList.add(new RowProject(data.getInt("id"),
                                            data.getString("code"),
                                            data.getString("name"),
                                            data.getJSONObject("Customer").getInt("id"),
                                            data.getJSONObject("Customer").getString("code"),
                                            data.getJSONObject("Customer").getString("name")

                                    ));
                                }
                                // If page or pages is missing, the list has already reached the
                                // view but setPage is skipped.
                                getView().setListProject(rowProjectList);
                                getView().setPage(jsonObject.getInt("page"), jsonObject.getInt("pages"));

                            } catch (IOException e) {
                                // Failures are only printed. The view keeps what it showed, and
                                // onComplete still hides the progress.
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure ends the stream here rather than in onComplete, so
                        // progress must be hidden in this callback too.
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
     * Loads the given page of projects, again 100 rows, and appends them via addListProject.
     */
    public void loadMoreListProject(int page) {
        // Clearing first keeps rows from an earlier extra page out of this call's result.
        tempRowProjectList.clear();
        getView().showProgress();
        ServiceApi service = ServiceGenerator.createService(ServiceApi.class);
        // The page argument goes straight into the request, with no check against the pages count
        // the view last received.
        Observable<Response<ResponseBody>> observable = service.loadListProject(Prefs.getString("accessToken", ""), Prefs.getString("apps_version", ""), page, 100);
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
                                JSONArray jsonArrayContents = jsonObject.getJSONArray("Projects");

                                for (int i = 0; i < jsonArrayContents.length(); i++) {
                                    JSONObject data = jsonArrayContents.getJSONObject(i);

                                    // Uses the same field rules as loadListProject, so a malformed
                                    // entry means this page is never appended.
                                    tempRowProjectList.add(new RowProject(data.getInt("id"),
                                            data.getString("code"),
                                            data.getString("name"),
                                            data.getJSONObject("Customer").getInt("id"),
                                            data.getJSONObject("Customer").getString("code"),
                                            data.getJSONObject("Customer").getString("name")

                                    ));
                                }
                                // Only this page's rows are passed for the view to add after those
                                // it already has, then the page counters are updated.
                                getView().addListProject(tempRowProjectList);
                                getView().setPage(jsonObject.getInt("page"), jsonObject.getInt("pages"));

                            } catch (IOException e) {
                                // Errors are only printed, so a bad page leaves the view's list
                                // unchanged.
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hides progress when the request fails before any reply.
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
