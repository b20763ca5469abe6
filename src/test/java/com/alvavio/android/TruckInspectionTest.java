/*
 * Exercises the vehicle inspection screens against the server from the base class: the list of
 * past inspections, one inspection's answers with pass or fail colours, and the form for a new
 * inspection and its save. Helpers reach each screen the way a driver does, from the main screen's
 * vehicle-status button. They then wait until a list or the form holds an expected count, since
 * the content arrives from the server. Other tests close screens inside beforeReplies, report a
 * failed or refused save while the form stays open, and send a driver without a transporter to
 * pager page 1.
 */
package com.alvavio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.alvavio.android.view.AddNewTruckChecklistActivity;
import com.alvavio.android.view.MainActivity;
import com.alvavio.android.view.TruckChecklistActivity;
import com.alvavio.android.view.TruckChecklistDetailActivity;
import com.google.gson.JsonObject;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class TruckInspectionTest extends JobTestSupport {

    /**
     * Uses an ActivityController rather than next so addOne can pause and resume the list later.
     * Waits for the given row count, for example 2, the inspections the server holds at the start.
     */
    private ActivityController<TruckChecklistActivity> openList(int rows) {
        MainActivity main = login("driver1", "secret");
        main.findViewById(R.id.btn_check_vehicle_status).performClick();
        ActivityController<TruckChecklistActivity> c = Robolectric.buildActivity(TruckChecklistActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ListView lv = c.get().findViewById(R.id.lv_checklist);
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
        return c;
    }

    /** Opens row i of the list and returns the detail's list once loaded with the given number of answers. */
    private ListView openDetail(TruckChecklistActivity list, int i, int answers) {
        ListView lv = list.findViewById(R.id.lv_checklist);
        // Clicking with a freshly built row view runs the same item listener a tap would, without
        // the row being laid out.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getAdapter().getItemId(i));
        ListView d = next(list, TruckChecklistDetailActivity.class).findViewById(R.id.lv_checklist);
        waitUntil(() -> d.getAdapter() != null && d.getAdapter().getCount() == answers);
        return d;
    }

    /**
     * Both helpers build a fresh row view through the adapter, so they read what the adapter binds
     * for position i whether or not that row is on screen.
     */
    private static String text(ListView lv, int i, int id) {
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
    }

    /**
     * The row wrapper's background must be a plain colour; tests compare it with the success_color
     * and failed_color resources.
     */
    private static int colour(ListView lv, int i) {
        return ((ColorDrawable) lv.getAdapter().getView(i, null, lv).findViewById(R.id.layout_wrapper).getBackground()).getColor();
    }

    @Test
    public void browseAndViewOne() {
        TruckChecklistActivity list = openList(2).get();
        ListView lv = list.findViewById(R.id.lv_checklist);
        // Row 1 is the failed inspection. Its detail holds two answers: a failed tyre ("Ban") with
        // a note, then a pass.
        assertEquals("Tidak Lolos", text(lv, 1, R.id.tv_status_inspeksi));
        assertEquals("Budi Santoso", text(lv, 1, R.id.tv_pelaku_inspeksi));
        ListView d = openDetail(list, 1, 2);
        assertEquals("Ban", text(d, 0, R.id.tv_pertanyaan));
        assertEquals("Ban kiri belakang gundul", text(d, 0, R.id.tv_notes));
        assertEquals(app().getColor(R.color.failed_color), colour(d, 0));
        assertEquals(app().getColor(R.color.success_color), colour(d, 1));
    }

    @Test
    public void addOne() {
        ActivityController<TruckChecklistActivity> c = openList(2);
        c.get().findViewById(R.id.btn_add_checklist).performClick();
        AddNewTruckChecklistActivity add = next(c.get(), AddNewTruckChecklistActivity.class);
        LinearLayout form = add.findViewById(R.id.linear_scroll_wrapper);
        // Each question adds three children, so nine means three questions. The second question,
        // "Lampu", has its label at 3, its spinner at 4 and its notes field at 5.
        waitUntil(() -> form.getChildCount() == 9);
        assertEquals("Lampu", ((TextView) form.getChildAt(3).findViewById(R.id.tv_pertanyaan)).getText().toString());
        ((Spinner) form.getChildAt(4)).setSelection(1);
        ((EditText) form.getChildAt(5)).setText("Lampu kanan mati");
        // Picking the spinner's second entry fails that one answer, which makes the whole saved
        // inspection "Tidak Lolos" while the other two answers keep their default.
        add.findViewById(R.id.btn_save).performClick();
        waitUntil(add::isFinishing);
        assertEquals("Pemeriksaan kendaraan tersimpan", lastToast());
        // The new record comes after the two the server already held, so it is at index 2, with
        // one answer per question.
        JsonObject saved = server.list("inspections").get(2).getAsJsonObject();
        assertEquals("Tidak Lolos", saved.get("status_pemeriksaan").getAsString());
        assertEquals(3, saved.getAsJsonArray("vehicle_inspection").size());

        // The list is expected to reload on resume; only then does it show a third row, with id 3.
        c.pause().resume();
        ListView lv = c.get().findViewById(R.id.lv_checklist);
        waitUntil(() -> lv.getAdapter().getCount() == 3);
        assertEquals("3", text(lv, 2, R.id.tv_id_inspeksi));
        // Colours follow each answer's own result: only the second answer, the one with the note,
        // is failed.
        ListView d = openDetail(c.get(), 2, 3);
        assertEquals("Lampu kanan mati", text(d, 1, R.id.tv_notes));
        assertEquals(app().getColor(R.color.success_color), colour(d, 0));
        assertEquals(app().getColor(R.color.failed_color), colour(d, 1));
        assertEquals(app().getColor(R.color.success_color), colour(d, 2));
    }

    @Test
    public void detailLeftBeforeItsReply() {
        TruckChecklistActivity list = openList(2).get();
        ListView lv = list.findViewById(R.id.lv_checklist);
        // The detail is started but not yet created. Its whole life, from setup to destroy, runs
        // inside beforeReplies, and the test has no assertion beyond what beforeReplies checks.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, lv.getAdapter().getItemId(1));
        beforeReplies(() -> Robolectric.buildActivity(TruckChecklistDetailActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().pause().stop().destroy());
    }

    @Test
    public void addLeftBeforeQuestionsArrive() {
        TruckChecklistActivity list = openList(2).get();
        list.findViewById(R.id.btn_add_checklist).performClick();
        // Same for the new-inspection form, destroyed before its questions can be shown.
        beforeReplies(() -> Robolectric.buildActivity(AddNewTruckChecklistActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().pause().stop().destroy());
    }

    @Test
    public void addLeftBeforeSaveReply() {
        TruckChecklistActivity list = openList(2).get();
        list.findViewById(R.id.btn_add_checklist).performClick();
        ActivityController<AddNewTruckChecklistActivity> add = Robolectric.buildActivity(AddNewTruckChecklistActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        LinearLayout form = add.get().findViewById(R.id.linear_scroll_wrapper);
        waitUntil(() -> form.getChildCount() == 9);
        // Here the questions have loaded. The save click and the destroy happen together within
        // one beforeReplies block.
        beforeReplies(() -> {
            add.get().findViewById(R.id.btn_save).performClick();
            add.pause().stop().destroy();
        });
    }

    @Test
    public void saveWithServerDownIsReported() {
        AddNewTruckChecklistActivity add = openAdd();
        // With the server stopped, the save fails and the error appears as a toast starting
        // "Exception: ". The form stays open so its answers are kept.
        server.stop();
        add.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> lastToast() != null && lastToast().startsWith("Exception: "));
        assertFalse(add.isFinishing());
    }

    @Test
    public void saveRejectedByServerIsReported() {
        AddNewTruckChecklistActivity add = openAdd();
        // The server is expected to refuse this token. The session message appears, the form
        // stays, and the server still holds only its two inspections.
        Prefs.putString("accessToken", "expired");
        add.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> "Sesi tidak valid, silakan login ulang".equals(lastToast()));
        assertFalse(add.isFinishing());
        assertEquals(2, server.list("inspections").size());
    }

    /** Opens the new-checklist form once its three questions are shown. */
    private AddNewTruckChecklistActivity openAdd() {
        TruckChecklistActivity list = openList(2).get();
        list.findViewById(R.id.btn_add_checklist).performClick();
        AddNewTruckChecklistActivity add = next(list, AddNewTruckChecklistActivity.class);
        LinearLayout form = add.findViewById(R.id.linear_scroll_wrapper);
        waitUntil(() -> form.getChildCount() == 9);
        return add;
    }

    @Test
    public void withoutTransporterLeadsToProfile() {
        // driver2's login already shows a dialog of its own. It is kept so assertNotSame can prove
        // the button opened a new one.
        MainActivity main = login("driver2", "secret");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.btn_check_vehicle_status).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(shown, dialog);
        assertEquals("Anda tidak terhubung ke transport. Tekan 'Ok' untuk ke halaman setting dan menghubungkan handphone dengan transport.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // OK on this dialog must switch the main screen's pager to page 1, the settings page the
        // message names.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem() == 1);
    }
}
