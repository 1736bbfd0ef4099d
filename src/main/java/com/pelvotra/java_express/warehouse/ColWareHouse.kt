/*
 * One warehouse entry that Gson fills from the JSON keys Name, Location and Id, and that can be
 * passed between screens as a Parcelable. The Parcel constructor must read fields in the same
 * order writeToParcel writes them: name, location, then id.
 */
package com.pelvotra.java_express.warehouse

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ColWareHouse() : Parcelable {

    @SerializedName("Name")
    @Expose
    var name: String? = null
    @SerializedName("Location")
    @Expose
    var location: String? = null
    @SerializedName("Id")
    @Expose
    var id: Int? = null

    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        location = parcel.readString()
        // The id is written as a boxed value, so a null id survives the round trip; the safe cast
        // yields null for anything that is not an Int.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(location)
        parcel.writeValue(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ColWareHouse> {
        override fun createFromParcel(parcel: Parcel): ColWareHouse {
            return ColWareHouse(parcel)
        }

        override fun newArray(size: Int): Array<ColWareHouse?> {
            return arrayOfNulls(size)
        }

    }


}
