/*
 * Lets the user search an address book for a project and pick one entry, returning its fields to
 * the calling activity as the result. onCreate reads the project id from the launching intent,
 * connects the list to an adapter, runs a first load with an empty search and reloads on every
 * change to the search box. Each load calls the remote list endpoint on a new thread. Back on the
 * main thread it rebuilds arrayList and hands it to the adapter, but only if the search text used
 * still matches the box. Tapping a row reads that row from arrayList, so the list and the
 * adapter's data must stay in step.
 */
package com.alvavio.android.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvavio.android.R;
import com.alvavio.android.adapter.AddressBookAdapter;
import com.alvavio.android.model.AddressBook;
import com.alvavio.android.network.ServiceApi;
import com.alvavio.android.network.ServiceGenerator;
import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class AddressBookLookupActivity extends AppCompatActivity {

    EditText txtSearch;
    ListView listView;
    private ProgressDialog progressDialog;
    /**
     * Zero when the launching intent has no "projectId" extra; sent unchanged with each request.
     */
    private int projectId = 0;
    AddressBookAdapter adapter;
    /**
     * Rows currently shown; each accepted response replaces the whole list, and a tap indexes into
     * it by list position.
     */
    ArrayList<AddressBook> arrayList;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addressbook_lookup);
        listView = findViewById(R.id.lv_actual);

        adapter = new AddressBookAdapter(getApplicationContext());
        listView.setAdapter(adapter);

        progressDialog = new ProgressDialog(this);
        // The dialog is only created and configured here; showProgress and hideProgress show and
        // dismiss it, and onDestroy cancels it if it is still visible.
        progressDialog.setMessage("Silahkan tunggu...");


        projectId = getIntent().getIntExtra("projectId", 0);

        txtSearch = findViewById(R.id.et_search);
        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including each typed character, starts a new request. Only the
                // results for the text now in the box replace the list.
                loadAddressBook(s.toString());
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                AddressBook book = arrayList.get(i);
                Intent intent = new Intent();
                // The "mode" extra is echoed back unchanged from the launching intent, so the
                // caller gets its own value in the result.
                intent.putExtra("mode", getIntent().getStringExtra("mode"));
                intent.putExtra("address_name", book.getName());
                intent.putExtra("address_address", book.getAddress());
                intent.putExtra("address_detail", book.getDetail());
                intent.putExtra("address_contact", book.getContact());
                intent.putExtra("address_phone", book.getPhone());
                // RESULT_OK with the entry's five fields; finish returns control to the caller
                // right away.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Initial load with an empty search string, before the user types anything.
        loadAddressBook();
    }

    private void loadAddressBook() {
        loadAddressBook("");
    }

    private void loadAddressBook(String search) {
        ServiceApi service = ServiceGenerator.createService(ServiceApi.class);
        // Token and app version come from shared preferences and are empty when unset; the other
        // arguments are the fixed 0 and 100, the project id and the search text.
        service.listAddressBook(Prefs.getString("accessToken", ""), Prefs.getString("apps_version", ""), 0, projectId, search, 100)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ResponseBody>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }
            @Override
            public void onNext(Response<ResponseBody> response) {
                Log.d("LOG", "onNext!!!");
                // Typing "ab" sends "a" and then "ab"; if the "a" reply lands while the box reads
                // "ab", "a" does not equal "ab" and the reply is dropped. Unsuccessful HTTP
                // statuses are dropped the same way.
                if (response.isSuccessful() && search.equals(txtSearch.getText().toString()))
                {
                    try
                    {
                        // string() reads the whole body and can throw IOException, and a missing
                        // "data" array throws JSONException; either one leaves the old list in
                        // place.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        ArrayList<AddressBook> books = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i=0; i<jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            books.add(
                                    new AddressBook(
                                            json.isNull("name") ? "-" : json.getString("name"),
                                            json.isNull("address") ? "-" : json.getString("address"),
                                            json.isNull("details") ? "-" : json.getString("details"),
                                            json.isNull("contact") ? "-" : json.getString("contact"),
                                            json.isNull("phone") ? "-" : json.getString("phone")
                                ));
                        }

                        // The new list is fully built before it is assigned, so a parse failure
                        // partway through leaves arrayList and the adapter unchanged.
                        arrayList = books;
                        adapter.setArray(arrayList);
                        adapter.notifyDataSetChanged();
                    }
                    catch (IOException | JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network errors are only logged; the list keeps whatever it showed before.
                Log.d("LOG", "onError!!!");
            }

            @Override
            public void onComplete() {
                Log.d("LOG", "onCompleted!!!");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a still-visible dialog so it is not left attached to the destroyed activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    public void showProgress() {
        progressDialog.show();
    }

    public void hideProgress() {
        progressDialog.dismiss();
    }
}
