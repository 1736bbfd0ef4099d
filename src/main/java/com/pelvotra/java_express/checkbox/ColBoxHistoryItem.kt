/*
 * Holds one box history record: box code, consignee details and batch. Gson fills it from the JSON
 * keys named in the annotations, and it moves between Android components as a Parcelable, with
 * CREATOR rebuilding instances and arrays.
 */
package com.pelvotra.java_express.checkbox

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ColBoxHistoryItem() : Parcelable {

    @SerializedName("BoxCode")
    @Expose
    var boxCode: String? = null

    @SerializedName("ConsigneAddress")
    @Expose
    var consigneAddress: String? = null

    @SerializedName("ConsignePhone")
    @Expose
    var consignePhone: String? = null

    @SerializedName("ConsigneName")
    @Expose
    var consigneName: String? = null

    @SerializedName("Batch")
    @Expose
    var batch: String? = null

    /**
     * Reads must follow the exact order writeToParcel writes. Swapping two lines would silently
     * put, for example, the phone value into the address field.
     */
    constructor(parcel: Parcel) : this() {
        boxCode = parcel.readString()
        consigneAddress = parcel.readString()
        consignePhone = parcel.readString()
        consigneName = parcel.readString()
        batch = parcel.readString()
    }

    /**
     * writeString accepts null, so unset fields come back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(boxCode)
        parcel.writeString(consigneAddress)
        parcel.writeString(consignePhone)
        parcel.writeString(consigneName)
        parcel.writeString(batch)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ColBoxHistoryItem> {
        override fun createFromParcel(parcel: Parcel): ColBoxHistoryItem {
            return ColBoxHistoryItem(parcel)
        }

        override fun newArray(size: Int): Array<ColBoxHistoryItem?> {
            return arrayOfNulls(size)
        }
    }

}
