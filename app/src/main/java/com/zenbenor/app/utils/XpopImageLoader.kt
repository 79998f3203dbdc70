package com.zenbenor.app.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.lxj.xpopup.interfaces.XPopupImageLoader

/**
 * Big-image viewer pictures loaded with Glide at full size.
 */
class XpopImageLoader : XPopupImageLoader {
    override fun loadImage(position: Int, uri: Any, imageView: ImageView) {
        Glide.with(imageView).load(uri).override(Target.SIZE_ORIGINAL).into(imageView)
    }
}
