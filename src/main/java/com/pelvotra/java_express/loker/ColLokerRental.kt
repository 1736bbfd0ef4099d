/*
 * Mirrors the paginated locker response for rental records. Gson fills the page counters and turns
 * each element of data into a Data entry describing one rental: its member, warehouse, dates,
 * customer contact, price and amount. Data is Parcelable, writing its eighteen fields in one fixed
 * sequence and reading them back in the same sequence, so a rental record can be passed through
 * Intents or Bundles.
 */
package com.pelvotra.java_express.loker

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class ColLokerRental {

    @field:SerializedName("current_page")
    @field:Expose
    var currentPage: Int? = null


    @field:SerializedName("data")
    @field:Expose
    var data: ArrayList<Data>? = null


    @field:SerializedName("first_page_url")
    @field:Expose
    var firstPageUrl: String? = null

    @field:SerializedName("from")
    @field:Expose
    var from: Int? = null

    @field:SerializedName("last_page")
    @field:Expose
    var lastPage: Int? = null

    @field:SerializedName("last_page_url")
    @field:Expose
    var lastPageUrl: String? = null

    /**
     * Declared as String, so Gson expects either a JSON string or null at this key.
     */
    @field:SerializedName("next_page_url")
    @field:Expose
    var nextPageUrl: String? = null

    @field:SerializedName("path")
    @field:Expose
    var path: String? = null

    @field:SerializedName("per_page")
    @field:Expose
    var perPage: Int? = null

    @field:SerializedName("prev_page_url")
    @field:Expose
    var prevPageUrl: String? = null

    @field:SerializedName("to")
    @field:Expose
    var to: Int? = null

    @field:SerializedName("total")
    @field:Expose
    var total: Int? = null

    class Data : Parcelable {

        @SerializedName("Id")
        var id: Int? = null

        @SerializedName("IdLoker")
        var idLoker: Int? = null

        @SerializedName("IdMember")
        var idMember: Int? = null

        @SerializedName("IdWareHouse")
        var idWareHouse: Int? = null

        @SerializedName("NoLoker")
        var noLoker: String? = null

        @SerializedName("DateItemIn")
        var dateItemIn: String? = null

        @SerializedName("DateItemExpired")
        var dateItemExpired: String? = null

        @SerializedName("DateLastPay")
        var dateLastPay: String? = null

        @SerializedName("DateItemOut")
        var dateItemOut: String? = null

        /**
         * Price stays a String while amount below is a Double, and neither is converted into the
         * other here.
         */
        @SerializedName("Price")
        var price: String? = null

        @SerializedName("Member")
        var member: String? = null

        @SerializedName("WareHouseName")
        var wareHouseName: String? = null

        @SerializedName("NameCustomer")
        var nameCustomer: String? = null

        @SerializedName("PhoneCustomer")
        var phoneCustomer: String? = null

        @SerializedName("Attachment")
        var attachment: String? = null

        @SerializedName("StatusDateOut")
        var statusDateOut: String? = null

        @SerializedName("Actived")
        var actived: Int? = null

        @SerializedName("Amount")
        var amount: Double? = null

        constructor()

        /**
         * Reads in the exact order writeToParcel writes: four nullable ids, then twelve strings,
         * then actived and amount. Shifting any one line would load every later value into the
         * wrong field.
         */
        constructor(parcel: Parcel) {
            id = parcel.readValue(Int::class.java.classLoader) as? Int
            idLoker = parcel.readValue(Int::class.java.classLoader) as? Int
            idMember = parcel.readValue(Int::class.java.classLoader) as? Int
            idWareHouse = parcel.readValue(Int::class.java.classLoader) as? Int
            noLoker = parcel.readString()
            dateItemIn = parcel.readString()
            dateItemExpired = parcel.readString()
            dateLastPay = parcel.readString()
            dateItemOut = parcel.readString()
            price = parcel.readString()
            member = parcel.readString()
            wareHouseName = parcel.readString()
            nameCustomer = parcel.readString()
            phoneCustomer = parcel.readString()
            attachment = parcel.readString()
            statusDateOut = parcel.readString()
            actived = parcel.readValue(Int::class.java.classLoader) as? Int
            // as? Double yields null when the parcel held null, which matches writeValue(amount)
            // for a missing amount.
            amount = parcel.readValue(Double::class.java.classLoader) as? Double
        }

        /**
         * Any field added to Data must be written here and read in the parcel constructor at the
         * same position.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(id)
            parcel.writeValue(idLoker)
            parcel.writeValue(idMember)
            parcel.writeValue(idWareHouse)
            parcel.writeString(noLoker)
            parcel.writeString(dateItemIn)
            parcel.writeString(dateItemExpired)
            parcel.writeString(dateLastPay)
            parcel.writeString(dateItemOut)
            parcel.writeString(price)
            parcel.writeString(member)
            parcel.writeString(wareHouseName)
            parcel.writeString(nameCustomer)
            parcel.writeString(phoneCustomer)
            parcel.writeString(attachment)
            parcel.writeString(statusDateOut)
            parcel.writeValue(actived)
            parcel.writeValue(amount)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion's name gives the class the static CREATOR field that Parcel needs.
         * newArray returns an all-null array of the requested size for the framework to fill.
         */
        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                return Data(parcel)
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }

    }

}
