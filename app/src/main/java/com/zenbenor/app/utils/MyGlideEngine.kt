/*
 * Lets the Matisse picker draw its grid thumbnails through Glide.
 */
package com.zenbenor.app.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.zhihu.matisse.engine.ImageEngine

/**
 * Matisse picker thumbnails loaded with Glide.
 */
class MyGlideEngine : ImageEngine {
    override fun loadThumbnail(context: Context, resize: Int, placeholder: Drawable?, imageView: ImageView, uri: Uri) {
        // The picture is decoded as a bitmap, so an animated picture shows one still frame, scaled
        // and cropped to fill a resize-by-resize square.
        Glide.with(context).asBitmap().load(uri).placeholder(placeholder).override(resize, resize)
            .centerCrop().into(imageView)
    }
}
