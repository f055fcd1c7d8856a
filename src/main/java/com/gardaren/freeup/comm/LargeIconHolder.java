package com.gardaren.freeup.comm;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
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
    /**
     * Whether animated images play; otherwise their first frame is shown.
     */
    public boolean animate;

    public LargeIconHolder(Context context, boolean showPreview, boolean animate) {
        this.context = context;
        this.showPreview = showPreview;
        this.animate = animate;
    }

    /**
     * The icon already in the view stays as placeholder and on error.
     */
    public void load(ImageView view, String path) {
        if (!showPreview || !(MediaTypes.isImage(path) || MediaTypes.isVideo(path))) {
            return;
        }
        RequestManager manager = Glide.with(context);
        RequestOptions options = new RequestOptions().placeholder(view.getDrawable()).error(view.getDrawable());
        if (animate) {
            manager.load(new File(path)).apply(options).into(view);
        } else {
            manager.asBitmap().load(new File(path)).apply(options).into(view);
        }
    }

    public void clear(ImageView view) {
        Glide.with(context).clear(view);
    }
}
