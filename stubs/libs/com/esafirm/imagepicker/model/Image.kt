/*
 * Stand-in for android-image-picker's Image (com.esafirm.imagepicker, which no registry serves):
 * a picked photo, known by the path of its file.
 */
package com.esafirm.imagepicker.model

class Image(val path: String)
