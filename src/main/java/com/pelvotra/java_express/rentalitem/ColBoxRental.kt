/*
 * Maps one paged list response of box rentals from JSON with Gson: the outer fields hold the
 * paging details, and `data` holds that page's rows as `Data` objects. `RentalItem` reads
 * `lastPage` to limit scrolling and `data` to fill its list. `Data` is also `Parcelable`, so a
 * single row can travel in an `Intent` or `Bundle`. Its Parcel constructor must read values in
 * exactly the order `writeToParcel` writes them.
 */
package com.pelvotra.java_express.rentalitem

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ColBoxRental {
    /**
     * The empty primary constructor lets Gson create a row and then fill its fields by name. The
     * secondary constructor rebuilds a row from a `Parcel`.
     */
    class Data() : Parcelable {
        @SerializedName("Id")
        var id: Int? = null
        @SerializedName("IdMember")
        var idMember: Int? = null
        @SerializedName("IdWareHouse")
        var idWareHouse: Int? = null
        @SerializedName("NoItem")
        var noItem: String? = null
        @SerializedName("DateItemIn")
        var dateItemIn: String? = null
        @SerializedName("DateItemExpired")
        var dateItemExpired: String? = null
        @SerializedName("DateItemOut")
        var dateItemOut: String? = null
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

        constructor(parcel: Parcel) : this() {
            // `readValue`/`writeValue` are used for the `Int?` fields because they write a type
            // tag, so a null survives the round trip. Any field added to the class must go into
            // this constructor and into `writeToParcel` at the same position, or every later field
            // is read into the wrong property.
            id = parcel.readValue(Int::class.java.classLoader) as? Int
            idMember = parcel.readValue(Int::class.java.classLoader) as? Int
            idWareHouse = parcel.readValue(Int::class.java.classLoader) as? Int
            noItem = parcel.readString()
            dateItemIn = parcel.readString()
            dateItemExpired = parcel.readString()
            dateItemOut = parcel.readString()
            price = parcel.readString()
            member = parcel.readString()
            wareHouseName = parcel.readString()
            nameCustomer = parcel.readString()
            phoneCustomer = parcel.readString()
            attachment = parcel.readString()
            statusDateOut = parcel.readString()
            actived = parcel.readValue(Int::class.java.classLoader) as? Int
        }

        /**
         * The order here must match the Parcel constructor field for field: three ids, eleven
         * strings, then `actived`.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(id)
            parcel.writeValue(idMember)
            parcel.writeValue(idWareHouse)
            parcel.writeString(noItem)
            parcel.writeString(dateItemIn)
            parcel.writeString(dateItemExpired)
            parcel.writeString(dateItemOut)
            parcel.writeString(price)
            parcel.writeString(member)
            parcel.writeString(wareHouseName)
            parcel.writeString(nameCustomer)
            parcel.writeString(phoneCustomer)
            parcel.writeString(attachment)
            parcel.writeString(statusDateOut)
            parcel.writeValue(actived)
        }

        /**
         * 0 tells Android that the parcel carries no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion object is named `CREATOR` because Android looks for a static field with
         * that name to unparcel `Data`. `newArray` returns slots filled with null.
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

    @SerializedName("current_page")
    @Expose
    var currentPage: Int? = null

    /**
     * These are the rows of the page that was returned. `RentalItem` hands this list to its
     * adapter.
     */
    @SerializedName("data")
    @Expose
    var data: ArrayList<Data>? = null

    @SerializedName("first_page_url")
    @Expose
    var firstPageUrl: String? = null

    @SerializedName("from")
    @Expose
    var from: Int? = null

    /**
     * This is the number of the last page. `RentalItem` copies it into `totalpage` and stops
     * asking for pages once that page is reached.
     */
    @SerializedName("last_page")
    @Expose
    var lastPage: Int? = null

    @SerializedName("last_page_url")
    @Expose
    var lastPageUrl: String? = null

    @SerializedName("next_page_url")
    @Expose
    var nextPageUrl: String? = null

    @SerializedName("path")
    @Expose
    var path: String? = null

    @SerializedName("per_page")
    @Expose
    var perPage: Int? = null

    @SerializedName("prev_page_url")
    @Expose
    var prevPageUrl: String? = null

    @SerializedName("to")
    @Expose
    var to: Int? = null

    @SerializedName("total")
    @Expose
    var total: Int? = null
}
