/*
 * Builds the inspection form from the questions the presenter loads and sends the answers back
 * through it. buildQuestions adds, per question, its text row, an answer spinner and a note field,
 * and records the question id with both inputs at the same index of three lists. Saving reads
 * those lists index by index into parallel answer and note lists; onSuccess closes the screen,
 * while a failure keeps the form open as filled.
 */
package com.alvavio.android.view;

import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.alvavio.android.R;
import com.alvavio.android.model.TruckChecklist;
import com.alvavio.android.mvp.ifc.AddNewTruckChecklistView;
import com.alvavio.android.mvp.imp.AddNewTruckChecklistPresenter;

import java.util.ArrayList;

/**
 * Form for a new truck inspection: one row per server question with an answer and a note.
 */
public class AddNewTruckChecklistActivity extends MvpActivity<AddNewTruckChecklistView, AddNewTruckChecklistPresenter> implements AddNewTruckChecklistView {

    private ProgressDialog progressDialog;
    private LinearLayout wrapper;
    /**
     * ids, answers and notes grow together in buildQuestions, so index i of each belongs to the
     * same question.
     */
    private final ArrayList<String> ids = new ArrayList<>();
    private final ArrayList<Spinner> answers = new ArrayList<>();
    private final ArrayList<EditText> notes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_truck_checklist);
        wrapper = findViewById(R.id.linear_scroll_wrapper);
        initObjects();
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            ArrayList<String> results = new ArrayList<>();
            ArrayList<String> texts = new ArrayList<>();
            // Saving before the questions arrive sends three empty lists.
            for (int i = 0; i < ids.size(); i++) {
                // A spinner selects its first answer by default, so each question sends an answer
                // even if untouched.
                results.add(answers.get(i).getSelectedItem().toString());
                texts.add(notes.get(i).getText().toString());
            }
            presenter.saveTruckChecklist(ids, results, texts);
        });
        presenter.loadQuestions();
    }

    @Override
    public AddNewTruckChecklistPresenter createPresenter() {
        return new AddNewTruckChecklistPresenter();
    }

    @Override
    public void buildQuestions(ArrayList<TruckChecklist> items) {
        // Each call appends, so a second call would add the rows again after the first set.
        for (TruckChecklist item : items) {
            // Inflated against the wrapper for its layout params but attached by hand below.
            View row = getLayoutInflater().inflate(R.layout.row_checklist, wrapper, false);
            ((TextView) row.findViewById(R.id.tv_pertanyaan)).setText(item.getItemPeriksa());
            ((TextView) row.findViewById(R.id.tv_deskripsi)).setText(item.getKondisiStandar());
            Spinner answer = new Spinner(this);
            answer.setAdapter(ArrayAdapter.createFromResource(this, R.array.truck_checklist_answer, android.R.layout.simple_spinner_dropdown_item));
            EditText note = new EditText(this);
            note.setHint("Catatan");
            // Order on screen is question row, answer, note, repeated per question.
            wrapper.addView(row);
            wrapper.addView(answer);
            wrapper.addView(note);
            ids.add(item.getId());
            answers.add(answer);
            notes.add(note);
        }
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess() {
        // Closes without setting a result.
        finish();
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void initObjects() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Silahkan tunggu...");
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public boolean checkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
