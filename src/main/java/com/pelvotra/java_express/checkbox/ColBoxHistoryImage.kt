/*
 * Describes one image attached to a box history: a file path and an integer IsLocal flag. Gson
 * maps it from JSON, and it is parcelable so a list can be passed in an Intent.
 */
package com.pelvotra.java_express.checkbox

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ColBoxHistoryImage()  : Parcelable {

    @SerializedName("FilePath")
    @Expose
    var filePath: String? = null

    @SerializedName("IsLocal")
    @Expose
    var isLocal: Int? = null

    /**
     * Reads in the same order writeToParcel writes; isLocal goes through readValue and writeValue
     * so a null flag stays null.
     */
    constructor(parcel: Parcel) : this() {
        filePath = parcel.readString()
        isLocal = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filePath)
        parcel.writeValue(isLocal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ColBoxHistoryImage> {
        override fun createFromParcel(parcel: Parcel): ColBoxHistoryImage {
            return ColBoxHistoryImage(parcel)
        }

        override fun newArray(size: Int): Array<ColBoxHistoryImage?> {
            return arrayOfNulls(size)
        }
    }
}
