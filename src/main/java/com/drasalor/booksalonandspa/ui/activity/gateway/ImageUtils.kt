package com.drasalor.booksalonandspa.ui.activity.gateway

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Shrinks a photo before the payment page uploads it.
 */
object ImageUtils {

    /**
     * Decodes the image at path, scaled down by powers of two while it stays at least
     * minWidth x minHeight, and writes it as a JPEG of at most maxSizeKb kilobytes (lowering the
     * quality step by step, down to 10). Returns the new file in the app's pictures folder, or null
     * when the image can't be read or written.
     */
    fun compressImage(context: Context, path: String, minWidth: Int, minHeight: Int, maxSizeKb: Int): File? {
        return try {
            val bounds = BitmapFactory.Options()
            bounds.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, bounds)
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null

            var sampleSize = 1
            while (bounds.outWidth / (sampleSize * 2) >= minWidth && bounds.outHeight / (sampleSize * 2) >= minHeight) {
                sampleSize *= 2
            }
            val options = BitmapFactory.Options()
            options.inSampleSize = sampleSize
            val bitmap = BitmapFactory.decodeFile(path, options) ?: return null

            val bytes = ByteArrayOutputStream()
            var quality = 100
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes)
            while (bytes.size() / 1024 > maxSizeKb && quality > 10) {
                quality -= 10
                bytes.reset()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes)
            }
            bitmap.recycle()

            val directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.cacheDir
            directory.mkdirs()
            val file = File(directory, "compressed_" + System.currentTimeMillis() + ".jpg")
            FileOutputStream(file).use { it.write(bytes.toByteArray()) }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
