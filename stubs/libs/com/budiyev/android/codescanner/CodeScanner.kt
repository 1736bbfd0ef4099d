/*
 * Stand-in for code-scanner (com.budiyev.android.codescanner, which no registry serves). The camera
 * is a device: this scanner keeps the settings and the callbacks that ScannerQrCode gives it, and a
 * decoded code arrives as zxing's Result through decodeCallback.
 */
package com.budiyev.android.codescanner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result

class CodeScannerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)

enum class AutoFocusMode { SAFE }

enum class ScanMode { SINGLE }

fun interface DecodeCallback {
    fun onDecoded(result: Result)
}

fun interface ErrorCallback {
    fun onError(error: Throwable)
}

class CodeScanner(context: Context, view: CodeScannerView) {
    var camera = CAMERA_BACK
    var formats: List<BarcodeFormat> = ALL_FORMATS
    var autoFocusMode = AutoFocusMode.SAFE
    var scanMode = ScanMode.SINGLE
    var isAutoFocusEnabled = true
    var isFlashEnabled = false
    var decodeCallback: DecodeCallback? = null
    var errorCallback: ErrorCallback? = null

    // no camera to open or release here
    fun startPreview() {}

    fun releaseResources() {}

    companion object {
        const val CAMERA_BACK = -1
        val ALL_FORMATS: List<BarcodeFormat> = BarcodeFormat.values().toList()
    }
}
