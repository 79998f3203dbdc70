/*
 * Opens a file in another app chosen by its MIME type, and shows a toast when no installed app can
 * open it.
 */
package com.zenbenor.app.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import com.blankj.utilcode.util.UriUtils
import java.io.File

/**
 * Opens a downloaded file with an app that handles its type.
 */
object FileOpen {
    fun openFile(context: Context?, file: File) {
        if (context == null) return
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "*/*"
        // NEW_TASK lets a context that is not an activity start the viewer, and the read grant
        // lets the viewer open the file's URI.
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(UriUtils.file2Uri(file), type)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showCenterToast("没有可以打开该文件的应用")
        }
    }
}
