package com.gardaren.freeup.comm;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Loads previews of image and video files into icon views; other files keep their icon.
 */
public class LargeIconHolder {
    public Context context;
    /**
     * Whether previews are loaded at all.
     */
    public boolean showPreview;

    public LargeIconHolder(Context context, boolean showPreview, boolean animate) {
        this.context = context;
        this.showPreview = showPreview;
    }

    /**
     * The icon already in the view stays as placeholder and on error.
     */
    public void load(ImageView view, String path) {
        if (!showPreview || !(MediaTypes.isImage(path) || MediaTypes.isVideo(path))) {
            return;
        }
        RequestOptions options = new RequestOptions().placeholder(view.getDrawable()).error(view.getDrawable());
        Glide.with(context).asBitmap().load(new File(path)).apply(options).into(view);
    }

    public void clear(ImageView view) {
        Glide.with(context).clear(view);
    }
}
