package com.alvavio.android.utility;

import android.graphics.Bitmap;

public class ImageBitmapUtils {
    /**
     * Returns the bitmap scaled (filtered) to the given size.
     */
    public static Bitmap resizeBitmapScaled(Bitmap bitmap, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
