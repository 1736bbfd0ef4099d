/*
 * Opens the back camera in a scanner view, reads one code of any supported format, and returns its
 * text to the calling screen under the "search" extra with RESULT_OK before finishing. The scanner
 * is built in onCreate, its preview starts in onResume and is released in onPause, and tapping the
 * view starts the preview again.
 */
package com.pelvotra.java_express

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.budiyev.android.codescanner.DecodeCallback
import com.budiyev.android.codescanner.ErrorCallback
import com.budiyev.android.codescanner.ScanMode

class ScannerQrCode : AppCompatActivity() {

    private lateinit var codeScanner: CodeScanner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scanner_qr_code)
        val scannerView: CodeScannerView = findViewById(R.id.scanner_view)
        codeScanner = CodeScanner(this, scannerView)

        codeScanner.camera = CodeScanner.CAMERA_BACK
        codeScanner.formats = CodeScanner.ALL_FORMATS
        codeScanner.autoFocusMode = AutoFocusMode.SAFE
         // Single mode stops decoding after a result, so tapping the view is how decoding starts
         // again.
         codeScanner.scanMode = ScanMode.SINGLE

        codeScanner.isAutoFocusEnabled = true
        codeScanner.isFlashEnabled = false
        // Toasts, setting the result and finishing are posted with runOnUiThread so that they run
        // on the main thread.
        codeScanner.decodeCallback = DecodeCallback {
            runOnUiThread {
                Toast.makeText(this, "Scan result: ${it.text}", Toast.LENGTH_LONG).show()
                                 val returnIntent = Intent()
                // The caller reads the decoded text from the "search" extra of the returned
                // intent.
                returnIntent.putExtra("search", it.text)

                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            }
        }
        codeScanner.errorCallback = ErrorCallback {
            runOnUiThread {
                Toast.makeText(this, "Camera initialization error: ${it.message}",
                    Toast.LENGTH_LONG).show()
            }
        }
        scannerView.setOnClickListener {
            codeScanner.startPreview()
        }
    }

    override fun onResume() {
        super.onResume()
        codeScanner.startPreview()
    }

    override fun onPause() {
        // The camera is released each time the activity pauses, and onResume starts the preview
        // again.
        codeScanner.releaseResources()
        super.onPause()
    }
}
