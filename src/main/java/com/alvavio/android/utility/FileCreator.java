/*
 * Builds File handles for images, mostly under <external root>/<app name>/<IMAGE_DIRECTORY_NAME>,
 * named with second-resolution timestamps. The path-building methods create parent directories but
 * never the files themselves; callers write to the returned paths. Other helpers copy files,
 * re-encode images as PNG, report sizes in KB, look up MIME types and delete files.
 * extStorageDirectory and dirPic are computed once, when the class loads.
 */
package com.alvavio.android.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileCreator {

    public static String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
    public static String dirPic = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
    public static long standardSize = 1024;

    public static File makeImgCacheFile(Context context) {
        // Same folder layout as getOutputFilePickGallery and getOutputMediaFileCapture; only the
        // file name prefix differs.
        File imagesFolder = new File(extStorageDirectory + File.separator + Constanta.getAppName(context) + File.separator);
        File mainDir = new File(imagesFolder, Constanta.IMAGE_DIRECTORY_NAME);
        System.out.println("Main Dir: " + mainDir.getPath());

        if (!mainDir.exists()) {
            // A failed mkdirs is only printed; the returned File still points into the missing
            // folder, so a later write to it fails.
            if (!mainDir.mkdirs()) {
                System.out.println("ADAPTER: Oops! Failed create "
                        + Constanta.IMAGE_DIRECTORY_NAME + " directory");
            }
        }


        // Seconds resolution means two calls within one second return the same path;
        // makeImgCacheFileWithPosition avoids that by appending pos.
        String nameTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        return new File(mainDir.getPath() + File.separator + "_IMG_CACHE_" + nameTimeStamp + ".jpg");
    }

    public static File getOutputFilePickGallery(Context context) {

        File imagesFolder = new File(extStorageDirectory + File.separator + Constanta.getAppName(context) + File.separator);
        File mainDir = new File(imagesFolder, Constanta.IMAGE_DIRECTORY_NAME);
        System.out.println("Main Dir: " + mainDir.getPath());

        if (!mainDir.exists()) {
            if (!mainDir.mkdirs()) {
                System.out.println("ADAPTER: Oops! Failed create "
                        + Constanta.IMAGE_DIRECTORY_NAME + " directory");
            }
        }


        String nameTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        return new File(mainDir.getPath() + File.separator + "IMG_PICKGALLERY_" + nameTimeStamp + ".jpg");
    }

    public static File makeImgCacheFileWithPosition(Context context, int pos) {
        File imagesFolder = new File(extStorageDirectory + File.separator + Constanta.getAppName(context) + File.separator);
        // Nested under the image directory, e.g. <ext>/<app>/AlvaVio/AlvaVioCache.
        File mainDir = new File(imagesFolder, Constanta.IMAGE_DIRECTORY_NAME + File.separator + Constanta.IMAGECACHE_DIRECTORY_NAME);
        System.out.println("Main Dir: " + mainDir.getPath());

        if (!mainDir.exists()) {
            if (!mainDir.mkdirs()) {
                System.out.println("ADAPTER: Oops! Failed create "
                        + Constanta.IMAGE_DIRECTORY_NAME + " directory");
            }
        }

        String nameTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        // pos 3 gives _IMG_CACHE_<timestamp>_3.jpg, so images made within one second stay distinct
        // as long as their positions differ.
        return new File(mainDir.getPath() + File.separator + "_IMG_CACHE_" + nameTimeStamp + "_" + pos + ".jpg");
    }

    public static File createImageFile(Activity activity) throws IOException {
        // Create an image file name
        String state = Environment.getExternalStorageState();
        // No locale is given, so the MMM month abbreviation follows the device's default locale;
        // the other helpers use yyyyMMdd_HHmmss instead.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy_HHmmss");
        String currentDate = dateFormat.format(new Date());
        File image;
        String appName = Constanta.getAppName(activity.getApplicationContext());
        String file_name = "IMG_" + appName + "_capture_" + currentDate;
        if(Environment.MEDIA_MOUNTED.equals(state)) //sdcard is available
        {
            // With storage mounted, the file lands directly in the external root, not in the app
            // folder the other helpers use.
            File dir = Environment.getExternalStorageDirectory();
            image = new File(dir, file_name + ".jpg");
            Log.d("LOG", "Media Mounted" + image.getAbsolutePath());
        }
        else
        {
            // The appName subfolder of the internal files dir is not created here; it must exist
            // before the file is written.
            File dir = new File(activity.getFilesDir(), appName);
            image = new File(dir, file_name + ".jpg");
            Log.d("LOG", "Media NOT Mounted" + image.getAbsolutePath());
        }

        return image;

    }

    /**
     * Ensures PathDir exists and returns the path of a .nomedia file inside it. The file itself is
     * not created, so the caller must create it before the media scanner will skip the folder.
     */
    public static File makeNoMediaFile(String PathDir,Context context) {
        File mainDir = new File(PathDir);

        if (!mainDir.exists()) {
            if (!mainDir.mkdirs()) {
                System.out.println("ADAPTER: Oops! Failed create "
                        + Constanta.IMAGE_DIRECTORY_NAME + " directory");
            }
        }


        File sendFile = new File(mainDir.getPath() + File.separator + Constanta.NO_MEDIA_FILENAME);

        Log.d("LOG", "nomedia file" + sendFile.getAbsolutePath());
        return sendFile;
    }

    public static File getOutputMediaFileCapture(Context context){
        File imagesFolder = new File(extStorageDirectory + File.separator + Constanta.getAppName(context) + File.separator);
        File mediaStorageDir = new File(imagesFolder, Constanta.IMAGE_DIRECTORY_NAME);
        String nameTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String file_name = "IMG_CAPTURE_" + nameTimeStamp + ".jpg";

        /**Create the storage directory if it does not exist*/
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                System.out.println("ADAPTER: Oops! Failed create " + Constanta.IMAGE_DIRECTORY_NAME + " directory");
            }
        }

        return new File(mediaStorageDir.getPath() + File.separator + file_name);
    }

    /**
     * Returns the size in whole KB, truncated: 1536 bytes gives 1 and anything under 1024 gives 0.
     * A missing file also gives 0, since File.length returns 0.
     */
    public static long getFileSize(String imgPath) {
        long file_size = 0;
        try {
            File file;
            file = new File(imgPath);
            file_size = file.length();
            return file_size / 1024;
        }catch (Exception e){
            e.printStackTrace();
        }
        return file_size;
    }

    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);

        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of stream, which ends the loop; dst is truncated and overwritten
        // when opened.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    /**
     * Writes a PNG copy of the image at bitmapPath to bitmapPath + ".png". If that file already
     * exists, it is deleted and the copy goes to the external root under the same name instead.
     */
    public static File savebitmap(String bitmapPath) {
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        OutputStream outStream = null;
        File file = new File(bitmapPath + ".png");
        if (file.exists()) {
            file.delete();
            file = new File(extStorageDirectory, file.getName());
            System.out.println("file exist: " + file + ",Bitmap= " + bitmapPath);
        }
        try {
            // make a new bitmap from your file
            Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath);

            outStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("file: " + file);
        return file;
    }

    public static void createAssetsFolder(Context context) {
        File destFolder =  new File(extStorageDirectory + File.separator + Constanta.getAppName(context) + File.separator);
        // Creates <external root>/<app name>/; the result of mkdirs is not checked.
        if (!destFolder.exists()) {
            destFolder.mkdirs();
        }
    }


    public static String getMimeType(String url) {
        String type = null;
        // The extension is taken from the url text, e.g. photo.jpg gives jpg and then image/jpeg;
        // null is returned when no type is known.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public static void delImage(String filePath){
        File fdelete = new File(filePath);
        // A missing file is skipped silently; a failed delete is only logged.
        if (fdelete.exists()) {
            if (fdelete.delete()) {
                Log.d("LOG", "deleted file image" + filePath);
            } else {
                Log.d("LOG", "failed deleting file image" +filePath);
            }
        }
    }
}
