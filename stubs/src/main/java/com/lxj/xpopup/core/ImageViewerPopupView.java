// Stand-in for XPopup (com.lxj.xpopup): the full-screen picture of asImageViewer, loaded through the
// app's XPopupImageLoader; it starts from the tapped view's picture and closes on a tap.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class ImageViewerPopupView extends BasePopupView {
    private final ImageView srcView;
    private final Object url;
    private final XPopupImageLoader imageLoader;

    public ImageViewerPopupView(Context context, ImageView srcView, Object url, XPopupImageLoader imageLoader) {
        super(context);
        this.srcView = srcView;
        this.url = url;
        this.imageLoader = imageLoader;
    }

    @Override
    protected FrameLayout.LayoutParams popupParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setBackgroundColor(0xff000000);
        PhotoView photoView = new PhotoView(getContext());
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The library animates the picture out of srcView's place on screen; here srcView's
        // drawable is only copied in and shown until the loader sets the picture.
        if (srcView != null) photoView.setImageDrawable(srcView.getDrawable());
        addView(photoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        photoView.setOnClickListener(v -> dismiss());
        imageLoader.loadImage(0, url, photoView);
    }
}
