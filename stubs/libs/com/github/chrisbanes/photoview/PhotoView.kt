/*
 * Stand-in for PhotoView (com.github.chrisbanes.photoview, which no registry serves): the image
 * preview's full-screen image view, here a plain image view.
 */
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class PhotoView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs)
