/*
 * Collects photos of an actual receipt for one shipment and sends them through the AR presenter.
 * The shipment code and id come from the launching intent. Photos come either from the camera,
 * which writes to a FileProvider URI in app storage, or from an album picker limited to ten picks.
 * Each accepted photo is added as a path to listAR, which the three-column grid adapter shows.
 * Upload is refused while listAR is empty or the device is offline. The presenter reports back
 * through onUploadSuccess, which returns RESULT_OK and closes the screen, or through
 * onUploadFailure, which only shows its message.
 */
package com.alvavio.android.view;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvavio.android.R;
import com.alvavio.android.adapter.ListImageAdapter;
import com.alvavio.android.model.RowPhotoAR;
import com.alvavio.android.model.realm.ActualReceipt;
import com.alvavio.android.mvp.ARPresenter;
import com.alvavio.android.mvp.ARPresenterImp;
import com.alvavio.android.mvp.ARView;
import com.alvavio.android.utility.FileUtils;
import com.alvavio.android.utility.ImageBitmapUtils;
import com.alvavio.android.utility.Utility;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.pixplicity.easyprefs.library.Prefs;

import in.myinnos.awesomeimagepicker.activities.AlbumSelectActivity;
import in.myinnos.awesomeimagepicker.models.Image;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class UploadARActivity extends AppCompatActivity implements ARView {
    /**
     * Serves both as the camera capture request code and as the camera permission request code.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final String[] REQUESTED_PERMISSION = {Manifest.permission.CAMERA};
    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.rv_image)
    RecyclerView rv_image;
    private ProgressDialog progressDialog;
    /**
     * Paths of the chosen photos. The list is shared with listImageAdapter, so it is changed in
     * place and each change is followed by notifyDataSetChanged.
     */
    private List<RowPhotoAR> listAR;
    private ARPresenter arPresenter;
    /**
     * The URI the camera app writes its photo to; it is also kept in Prefs across the camera round
     * trip.
     */
    private Uri mHighQualityImageUri = null;
    private ListImageAdapter listImageAdapter;
    /**
     * The last file and folder written by createDirectoryAndSaveFile; each call overwrites both.
     */
    private File proof, direct;

    /**
     * Writes the bitmap as a full-quality JPEG named fileName + ".jpg" in an AlvaVio folder
     * on external storage, replacing a file of that name; returns null if writing fails.
     */
    private File createDirectoryAndSaveFile(Bitmap imageToSave, String fileName) {
        direct = new File(Environment.getExternalStorageDirectory() + "/AlvaVio");
        if (!direct.exists()) {
            File wallpaperDirectory = new File(direct.getAbsolutePath());
            wallpaperDirectory.mkdirs();
        }

        proof = new File(direct.getAbsolutePath(), fileName + ".jpg");
        System.out.println(proof);
        if (proof.exists()) {
            proof.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(proof);
            // The stream is flushed and closed before the file is returned, so the JPEG data is
            // fully written at that point.
            imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return proof;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_ar);
        ButterKnife.bind(this);
        // The camera permission and the storage or media permission are both requested as soon as
        // the screen opens, before any button is pressed.
        requestCameraPermission();
        requestExternalStoragePermission();
        initObjects();
    }

    @OnClick({R.id.btn_camera, R.id.btn_galery, R.id.btn_upload})
    void onClick(View view) {
        // Each button id is tested in turn; only one of them can match a given view.
        if (view.getId() == R.id.btn_camera) {
            // Utility.checkPermission decides whether the camera path runs; if it returns false,
            // only a toast is shown.
            if (Utility.checkPermission(UploadARActivity.this)) {
                mHighQualityImageUri = generateTimeStampPhotoFileUri();
                // The URI is saved in Prefs so onActivityResult can read it back even if this
                // activity was recreated while the camera app was open.
                Prefs.putString("mHighQualityImageUri", mHighQualityImageUri.toString());
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // When no app can handle the capture intent, nothing happens and no message is
                // shown.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mHighQualityImageUri);
                    // setFlags replaces every flag on the intent with the read grant for the
                    // FileProvider URI.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
                }
            } else {
                Toast.makeText(UploadARActivity.this, "Maaf, sepertinya permission \"CAMERA\" di HP anda belum aktif.", Toast.LENGTH_LONG).show();
            }
        }
        if (view.getId() == R.id.btn_galery) {
            Intent intent = new Intent(UploadARActivity.this, AlbumSelectActivity.class);
            // The picker returns at most ten images, which are read back under request code 2000.
            intent.putExtra("limit", 10);
            startActivityForResult(intent, 2000);
        }
        if (view.getId() == R.id.btn_upload) {
            // An empty list stops the upload with a toast before the connection is checked.
            if (listAR.size() == 0) {
                Toast.makeText(UploadARActivity.this, "Silahkan upload Actual Receipt terlebih dahulu", Toast.LENGTH_SHORT).show();
                return;
            }
            if (checkConnection()) {
                // A missing shipmentId extra sends 0 as the id.
                arPresenter.sendActualReceipt(getIntent().getIntExtra("shipmentId", 0), listAR);
            } else {
                Toast.makeText(UploadARActivity.this, R.string.err_msg_connection, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void initObjects() {
        progressDialog = new ProgressDialog(UploadARActivity.this);
        progressDialog.setMessage("Silahkan tunggu...");
        // Not cancelable, so the back key or a tap outside cannot dismiss it while the presenter
        // is working.
        progressDialog.setCancelable(false);
        arPresenter = new ARPresenterImp(UploadARActivity.this);
        tv_code.setText(getIntent().getStringExtra("shipmentCode"));
        listAR = new ArrayList<>();
        // The adapter and listAR are the same list object, set up before any activity result can
        // arrive.
        listImageAdapter = new ListImageAdapter(UploadARActivity.this, listAR);
        rv_image.setAdapter(listImageAdapter);
        rv_image.setLayoutManager(new GridLayoutManager(UploadARActivity.this, 3));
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // The URI is read from Prefs rather than from the field, because the field is null if
            // the activity was recreated.
            mHighQualityImageUri = Uri.parse(Prefs.getString("mHighQualityImageUri", ""));
            Log.d("LOG", "Image Path: " + mHighQualityImageUri.getPath() + " || " + mHighQualityImageUri);
            String filePath = FileUtils.getFilePathFromURI(getApplicationContext(), mHighQualityImageUri);
            new File(filePath);
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            int actualWidth = bitmap.getWidth();
            int actualHeight = bitmap.getHeight();
            int newHeight = actualHeight;
            int newWidth = actualWidth;
            float num = 0;
            // Scaling happens only when both sides exceed 1024. For example, 4000x3000 gives num
            // 3.90625, width 1024 and height 3000/3.90625 = 768, while 2000x800 keeps its size.
            if(actualHeight > 1024 && actualWidth > 1024){
                // Scale the longer side down to 1024
                if(actualWidth > actualHeight) {
                    num = actualWidth /1024f;
                    newWidth = 1024;
                    newHeight = Math.round((float) actualHeight/ num);
                }else{
                    num = actualHeight/1024f;
                    newHeight = 1024;
                    newWidth = Math.round((float) actualWidth/num);
                }
            }
            bitmap = ImageBitmapUtils.resizeBitmapScaled(bitmap, newWidth, newHeight);
            // The list gets the original file path, not the resized bitmap.
            listAR.add(new RowPhotoAR(filePath));
            listImageAdapter.notifyDataSetChanged();
        }
        // Gallery result: each picked image is kept only if its size in whole megabytes, rounded
        // down, is at most 2.
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            for (int i = 0; i < images.size(); i++) {
                File file = new File(images.get(i).path);
                Uri uri = Uri.fromFile(file);
                long length = file.length();
                System.out.println("File #" + i);
                System.out.println(" " + uri.getPath());
                System.out.println(" size: " + length);
                System.out.println(" size MB: " + (length / 1024 / 1024));
                // Integer division rounds down, so 3,000,000 bytes gives 2 and the image is kept,
                // while 3,145,728 bytes or more gives 3 and the image is dropped.
                if (length / 1024 / 1024 <= 2) {
                    listAR.add(new RowPhotoAR(uri.getPath()));
                }
            }
            // One notifyDataSetChanged after the loop refreshes the grid for all the added images.
            listImageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUploadSuccess(String statusMessage) {
        Toast.makeText(UploadARActivity.this, statusMessage, Toast.LENGTH_SHORT).show();
        // RESULT_OK tells the calling screen that the upload succeeded.
        UploadARActivity.this.setResult(RESULT_OK);
        UploadARActivity.this.finish();
    }

    /**
     * Removes every locally stored ActualReceipt whose id equals shipmentId inside one Realm write
     * transaction, then closes the Realm instance it opened.
     */
    private void deleteFromLocal(int shipmentId) {
        Realm realm = Realm.getDefaultInstance();
        final RealmResults<ActualReceipt> actualReceiptRealmResults = realm.where(ActualReceipt.class).equalTo("id", shipmentId).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                actualReceiptRealmResults.deleteAllFromRealm();
            }
        });
        realm.close();
    }

    @Override
    public void onUploadFailure(String statusMessage) {
        Toast.makeText(UploadARActivity.this, statusMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Inserts the bitmap into the shared image store through MediaStore and parses the returned
     * string into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the DATA column from the first row that the content resolver returns for this URI.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(idx);
    }

    private Uri generateTimeStampPhotoFileUri() {
        Uri photoFileUri = null;
        requestExternalStoragePermission();
        File outputDir = getApplicationContext().getFilesDir();

        if (outputDir.exists()) {
            // The file name is the current time in milliseconds, a dash and a random number from 1
            // to 1000, for example ...-57.jpg.
            File photoFile = new File(outputDir, System.currentTimeMillis() + "-" + (new Random().nextInt(1000) + 1) + ".jpg");
            // The authority is the package name plus ".fileprovider"; it must match a FileProvider
            // declared for this app, or getUriForFile throws.
            photoFileUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", photoFile);
            Log.d("LOGLOG", "Photo File: " + photoFile.toString());
        }

        // Returns null when the files directory does not exist.
        return photoFileUri;
    }

    /**
     * Both branches make the same request, so no rationale is ever shown first. The request code 1
     * is shared with camera capture.
     */
    private void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, REQUESTED_PERMISSION[0])) {
            ActivityCompat.requestPermissions(this, REQUESTED_PERMISSION, REQUEST_IMAGE_CAPTURE);

        } else {
            ActivityCompat.requestPermissions(this, REQUESTED_PERMISSION, REQUEST_IMAGE_CAPTURE);
        }
    }

    private void requestExternalStoragePermission() {
        // Android 13 and later ask for READ_MEDIA_IMAGES; older versions ask for both read and
        // write external storage.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Dexter.withActivity(this)
                    .withPermissions(
                            Manifest.permission.READ_MEDIA_IMAGES
                    ).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    report.areAllPermissionsGranted();
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // Continuing the token lets the system permission dialog appear without a
                    // rationale screen first.
                    token.continuePermissionRequest();
                }
            }).check();
        } else {
            Dexter.withActivity(this)
                    .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    report.areAllPermissionsGranted();
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    token.continuePermissionRequest();
                }
            }).check();
        }
    }
}
