/*
 * Binds photos into a BaseQuickAdapter list using the row_image layout, showing each item's image
 * file as a 96 by 96 thumbnail.
 */
package com.alvavio.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvavio.android.R;
import com.alvavio.android.model.RowPhotoAR;

import java.io.File;
import java.util.List;

public class ListImageAdapter extends BaseQuickAdapter<RowPhotoAR, BaseViewHolder> {

    private Context context;

    public ListImageAdapter(Context context, @Nullable List<RowPhotoAR> data) {
        super(R.layout.row_image, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RowPhotoAR item) {

        File imgFile = new  File(item.getPath());
        // A row whose file is missing gets no image bound by this method.
        if(imgFile.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(item.getPath());
            // extractThumbnail scales and centre-crops the full decoded bitmap to 96 by 96 pixels.
            helper.setImageBitmap(R.id.iv_image, ThumbnailUtils.extractThumbnail(myBitmap, 96, 96));
        }
    }
}
