/*
 * Stand-in for android-image-picker's ImagePicker (com.esafirm.imagepicker, which no registry
 * serves), camera only: start asks the camera app for a photo, and getImages saves the photo that
 * came back (the Bitmap in the "data" extra) to a file and returns it.
 */
package com.esafirm.imagepicker.features

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import com.esafirm.imagepicker.model.Image
import java.io.File

object ImagePicker {
    private const val RC_CAMERA = 4471

    fun cameraOnly(): ImagePicker = this

    fun start(activity: Activity) {
        activity.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), RC_CAMERA)
    }

    fun shouldHandle(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        requestCode == RC_CAMERA && resultCode == Activity.RESULT_OK

    @Suppress("DEPRECATION")
    fun getImages(data: Intent?): List<Image> {
        val bitmap = data?.extras?.get("data") as? Bitmap ?: return emptyList()
        val file = File.createTempFile("camera", ".jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return listOf(Image(file.path))
    }
}
