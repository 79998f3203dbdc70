/*
 * Glide helpers load a URL into an ImageView in four styles: plain, with rounded corners given in
 * dp, fitted, or circular. Most of them use a light grey placeholder. The Context extensions at
 * the end forward to the same functions.
 */
package com.zenbenor.app.utils.image

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.zenbenor.app.utils.DensityUtil

// Shown while a picture loads or when it fails.
private val placeholder get() = ColorDrawable(Color.parseColor("#f8f8f8"))

fun loadImg(context: Context, imageView: ImageView, url: String?) {
    // The grey drawable covers both the load in progress and a failed load.
    Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView)
}

/**
 * radius is in dp; 0 gives square corners.
 */
fun loadImgRadius(context: Context, imageView: ImageView, url: String?, radius: Int) {
    // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped bitmap and land
    // on the view's edges. For example, radius 8 at density 3 becomes 24 px.
    val request = Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
    (if (radius > 0) request.transform(CenterCrop(), RoundedCorners(DensityUtil.dip2px(context, radius.toFloat())))
    else request.centerCrop()).into(imageView)
}

/**
 * Like loadImgRadius, without a placeholder and with the view's own scale type.
 */
fun loadImgRadiusNoEmpty(context: Context, imageView: ImageView, url: String, radius: Int) {
    // No placeholder or error drawable is set, and with radius 0 no transformation is applied
    // either.
    val request = Glide.with(context).load(url)
    (if (radius > 0) request.transform(RoundedCorners(DensityUtil.dip2px(context, radius.toFloat())))
    else request).into(imageView)
}

fun loadImgRadiusFitCenter(context: Context, imageView: ImageView, url: String, radius: Int) {
    // Like loadImgRadius, but the whole picture is fitted inside the view, and only a placeholder
    // is set, with no error drawable.
    val request = Glide.with(context).load(url).placeholder(placeholder)
    (if (radius > 0) request.transform(FitCenter(), RoundedCorners(DensityUtil.dip2px(context, radius.toFloat())))
    else request.fitCenter()).into(imageView)
}

fun loadCircleImg(context: Context, imageView: ImageView, url: String?) {
    // The picture is cropped to a circle, and the grey drawable covers loading and failure.
    Glide.with(context).load(url).placeholder(placeholder).error(placeholder).circleCrop().into(imageView)
}

// The user's head picture.
fun loadHeadImg(context: Context, imageView: ImageView, url: String?) = loadCircleImg(context, imageView, url)

/**
 * An extension with a Context receiver compiles to the same JVM signature as the top-level
 * function it wraps, so each extension needs its own JvmName to avoid a clash.
 */
@JvmName("loadImgWith")
fun Context.loadImg(imageView: ImageView, url: String?) = loadImg(this, imageView, url)

@JvmName("loadCircleImgWith")
fun Context.loadCircleImg(imageView: ImageView, url: String?) = loadCircleImg(this, imageView, url)

@JvmName("loadImgRadiusWith")
fun Context.loadImgRadius(imageView: ImageView, url: String?, radius: Int) = loadImgRadius(this, imageView, url, radius)
