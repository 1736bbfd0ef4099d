/*
 * Shows a single image in a zoomable PhotoView, loading it with Glide from the URL passed in the
 * "ImageUrl" intent extra; the base context is wrapped by ViewPump before the activity is created.
 */
package com.pelvotra.java_express

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class ImagePreview : AppCompatActivity() {

    private var imageLink = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val received = intent.extras
            if (received != null) {
                // When the extra is missing, getString returns the supplied default, so imageLink
                // stays non-null.
                imageLink = received.getString("ImageUrl", "")
            }
        } catch (ex: Exception) {
            Log.d("CheckBox",ex.message.toString())
        }
        setContentView(R.layout.activity_image_preview)

        val viewImage: PhotoView = findViewById(R.id.photoView)
        // This runs after setContentView so that the PhotoView exists; the URL is whatever the
        // extras supplied, or the field's initial value.
        Glide.with(this).load(imageLink).into(viewImage)
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!));
    }
}
