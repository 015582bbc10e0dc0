// Stand-in for the consent SDK's core (README, "Stand-ins"): the QR code of a URL that the TV screens show,
// drawn by ZXing (com.google.zxing:core).
package com.lansano.otpublishers.headless.qrcode

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

object OTQRCodeUtils {
    /** Puts the QR code of [data] in [imageView]: its modules in [foreground], the rest in [background] (black on white by default). */
    @JvmStatic
    fun generateQRCode(data: String?, activity: Activity, background: String?, foreground: String?, imageView: ImageView) {
        if (data.isNullOrEmpty()) return
        val size = (imageView.layoutParams?.width ?: 0).takeIf { it > 0 } ?: (200 * activity.resources.displayMetrics.density).toInt()
        val matrix = QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, size, size)
        val on = color(foreground, Color.BLACK)
        val off = color(background, Color.WHITE)
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) on else off }
        imageView.setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888))
    }

    private fun color(value: String?, default: Int): Int =
        if (value.isNullOrEmpty()) default else runCatching { Color.parseColor(value) }.getOrDefault(default)
}
