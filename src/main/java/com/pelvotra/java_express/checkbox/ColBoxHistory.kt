/*
 * Holds one tracking record of a box, and every field is nullable. Gson fills it from JSON using
 * the keys given in @SerializedName, and @Expose marks each field for Gson's exposure filtering.
 * It also implements Parcelable, so lists of records can travel in an Intent, as CheckBox reads
 * them. The parcel constructor must read the fields in exactly the order writeToParcel writes
 * them, because a Parcel stores values by position, not by name.
 */
package com.pelvotra.java_express.checkbox

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ColBoxHistory()  : Parcelable {
    @SerializedName("BoxCode")
    @Expose
    var boxCode: String? = null

    @SerializedName("Barcode")
    @Expose
    var barcode: String? = null

    @SerializedName("DateTrack")
    @Expose
    var dateTrack: String? = null

    @SerializedName("NoteTrack")
    @Expose
    var noteTrack: String? = null

    @SerializedName("Note")
    @Expose
    var note: String? = null

    @SerializedName("Reason")
    @Expose
    var reason: String? = null

    @SerializedName("Batch")
    @Expose
    var batch: String? = null

    @SerializedName("Class")
    @Expose
    var _class: String? = null

    @SerializedName("Shipper")
    @Expose
    var shipper: String? = null

    @SerializedName("Consigne")
    @Expose
    var consigne: String? = null

    @SerializedName("Address")
    @Expose
    var address: String? = null

    @SerializedName("CityName")
    @Expose
    var cityName: String? = null

    @SerializedName("ConsignePhone")
    @Expose
    var consignePhone: String? = null

    @SerializedName("IdBoxDetail")
    @Expose
    var idBoxDetail: Int? = null

    @SerializedName("StatusBC")
    @Expose
    var statusBC: String? = null

    /**
     * Reads fifteen values in the same sequence writeToParcel wrote them; adding a field means
     * inserting it at the same position in both methods.
     */
    constructor(parcel: Parcel) : this() {
        boxCode = parcel.readString()
        barcode = parcel.readString()
        dateTrack = parcel.readString()
        noteTrack = parcel.readString()
        note = parcel.readString()
        reason = parcel.readString()
        batch = parcel.readString()
        _class = parcel.readString()
        shipper = parcel.readString()
        consigne = parcel.readString()
        address = parcel.readString()
        cityName = parcel.readString()
        consignePhone = parcel.readString()
        // readValue and writeValue store a type tag, so a null idBoxDetail survives the round
        // trip; the as? cast yields null instead of throwing if the value is not an Int.
        idBoxDetail = parcel.readValue(Int::class.java.classLoader) as? Int
        statusBC = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(boxCode)
        parcel.writeString(barcode)
        parcel.writeString(dateTrack)
        parcel.writeString(noteTrack)
        parcel.writeString(note)
        parcel.writeString(reason)
        parcel.writeString(batch)
        parcel.writeString(_class)
        parcel.writeString(shipper)
        parcel.writeString(consigne)
        parcel.writeString(address)
        parcel.writeString(cityName)
        parcel.writeString(consignePhone)
        parcel.writeValue(idBoxDetail)
        parcel.writeString(statusBC)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Android looks
     * up when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<ColBoxHistory> {
        override fun createFromParcel(parcel: Parcel): ColBoxHistory {
            return ColBoxHistory(parcel)
        }

        override fun newArray(size: Int): Array<ColBoxHistory?> {
            return arrayOfNulls(size)
        }
    }


}
