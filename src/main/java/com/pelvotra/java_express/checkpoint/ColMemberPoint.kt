/*
 * Holds a member's name, phone, address, point value, code and id. Gson maps it from JSON, and it
 * passes between screens as a Parcelable. The parcel constructor must read fields in the same
 * order that writeToParcel writes them.
 */
package com.pelvotra.java_express.checkpoint

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ColMemberPoint() : Parcelable {

    @SerializedName("Name")
    @Expose
    var name: String? = null

    @SerializedName("Phone")
    @Expose
    var phone: String? = null

    @SerializedName("Address")
    @Expose
    var address: String? = null

    /**
     * point is a String, so CheckPoint appends " Point" to it as text without doing any
     * arithmetic.
     */
    @SerializedName("Point")
    @Expose
    var point: String? = null

    @SerializedName("Code")
    @Expose
    var code: String? = null

    @SerializedName("Id")
    @Expose
    var id: Int? = null

    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        phone = parcel.readString()
        address = parcel.readString()
        point = parcel.readString()
        code = parcel.readString()
        // readValue pairs with writeValue so that a null id survives the round trip. The as? cast
        // yields null if the stored value is not an Int.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeString(address)
        parcel.writeString(point)
        parcel.writeString(code)
        // Uses writeValue rather than writeInt because writeInt cannot carry a null Int.
        parcel.writeValue(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ColMemberPoint> {
        override fun createFromParcel(parcel: Parcel): ColMemberPoint {
            return ColMemberPoint(parcel)
        }

        override fun newArray(size: Int): Array<ColMemberPoint?> {
            return arrayOfNulls(size)
        }
    }

}
