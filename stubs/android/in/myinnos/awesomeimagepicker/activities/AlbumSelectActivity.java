/*
 * Stand-in for AwesomeImagePicker's AlbumSelectActivity (in.myinnos.awesomeimagepicker.activities):
 * the library is not served. Lists the .jpg/.jpeg/.png files found under external storage and the
 * app's pictures folder, lets the user tick up to the "limit" extra, and returns them as Images under
 * "images".
 */
package in.myinnos.awesomeimagepicker.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import in.myinnos.awesomeimagepicker.models.Image;

public class AlbumSelectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int limit = getIntent().getIntExtra("limit", Integer.MAX_VALUE);
        Set<String> found = new TreeSet<>();
        // Walks the file tree directly and shows every match in one flat list, whereas the library
        // lists albums from the device's media store and then opens a grid of the chosen album's
        // images.
        collect(Environment.getExternalStorageDirectory(), found);
        collect(getExternalFilesDir(Environment.DIRECTORY_PICTURES), found);
        ArrayList<String> paths = new ArrayList<>(found);

        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (list.getCheckedItemCount() > limit) {
                list.setItemChecked(position, false);
                Toast.makeText(this, "Maksimal " + limit + " gambar", Toast.LENGTH_SHORT).show();
            }
        });

        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(v -> {
            ArrayList<Image> images = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < paths.size(); i++) if (checked.get(i)) images.add(new Image(paths.get(i)));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("images", images));
            finish();
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(ok);
        setContentView(layout);
    }

    private static void collect(File dir, Set<String> found) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) collect(f, found);
            else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) found.add(f.getAbsolutePath());
        }
    }
}
