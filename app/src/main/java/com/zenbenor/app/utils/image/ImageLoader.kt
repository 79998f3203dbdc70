package com.zenbenor.app.utils.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException

object ImageLoader {
    private const val MAX_SIDE = 1280

    /**
     * Compresses the picture off the main thread into a JPEG in the cache folder; the callback
     * gets the new file on the main thread, or null if it could not be read or written.
     */
    fun zipImg(context: Context, file: File, callback: (File?) -> Unit) {
        Single.fromCallable { compress(context, file) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback(it) }, { callback(null) })
    }

    private fun compress(context: Context, file: File): File {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        var sampleSize = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) sampleSize *= 2
        val bitmap = BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
            ?: throw IOException("cannot decode $file")
        val out = File(context.cacheDir, "zip_${System.currentTimeMillis()}.jpg")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        bitmap.recycle()
        return out
    }
}
