/*
 * Holds one page of locker records as Gson decodes it from a paginated JSON response. The outer
 * fields carry the page counters and links, and each element of data becomes a Data object. Data
 * also implements Parcelable by writing its eight fields in a fixed order and reading them back in
 * that same order, so single records can be handed between Android components.
 */
package com.pelvotra.java_express.loker

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class ColLoker {

    @field:SerializedName("current_page")
    @field:Expose
    var currentPage: Int? = 0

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

    @field:SerializedName("next_page_url")
    @field:Expose
    var nextPageUrl: Any? = null

    @field:SerializedName("path")
    @field:Expose
    var path: String? = null

    @field:SerializedName("per_page")
    @field:Expose
    var perPage: Int? = null

    @field:SerializedName("prev_page_url")
    @field:Expose
    var prevPageUrl: Any? = null

    @field:SerializedName("to")
    @field:Expose
    var to: Int? = null

    @field:SerializedName("total")
    @field:Expose
    var total: Int? = null

    class Data : Parcelable {

        @field:SerializedName("Id")
        @field:Expose
        var id: Int? = null

        @field:SerializedName("NoLoker")
        @field:Expose
        var noLoker: String? = null

        @field:SerializedName("Status")
        @field:Expose
        var status: Int? = null

        @field:SerializedName("StatusName")
        @field:Expose
        var statusName: String? = null

        @field:SerializedName("WareHouseName")
        @field:Expose
        var wareHouseName: String? = null

        @field:SerializedName("UserEntry")
        @field:Expose
        var userEntry: String? = null

        @field:SerializedName("CreateAt")
        @field:Expose
        var createAt: String? = null

        @field:SerializedName("UpdateAt")
        @field:Expose
        var updateAt: String? = null


        constructor()

        /**
         * Fields must be read in exactly the order writeToParcel writes them. The Int fields go
         * through readValue and as?, so a written null comes back as null instead of throwing.
         */
        constructor(parcel: Parcel) {
            id = parcel.readValue(Int::class.java.classLoader) as? Int
            noLoker = parcel.readString()
            status = parcel.readValue(Int::class.java.classLoader) as? Int
            statusName = parcel.readString()
            wareHouseName = parcel.readString()
            userEntry = parcel.readString()
            createAt = parcel.readString()
            updateAt = parcel.readString()
        }

        /**
         * writeValue tags each Int with its type so that null survives the round trip, and
         * writeString also accepts null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(id)
            parcel.writeString(noLoker)
            parcel.writeValue(status)
            parcel.writeString(statusName)
            parcel.writeString(wareHouseName)
            parcel.writeString(userEntry)
            parcel.writeString(createAt)
            parcel.writeString(updateAt)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR gives the compiled class the static CREATOR field that
         * Parcel looks up when it rebuilds a Data.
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
