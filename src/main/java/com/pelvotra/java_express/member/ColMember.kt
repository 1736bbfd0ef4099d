/*
 * Gson model of a paged member list: the rows under data and the page count under last_page. Each
 * row is Parcelable, so it can travel in intents and bundles.
 */
package com.pelvotra.java_express.member

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class ColMember {

    /**
     * The field: target puts the Gson annotations on the backing Java field, which is what Gson
     * reads.
     */
    @field:SerializedName("data")
    @field:Expose
    var data: ArrayList<Data>? = null

    @field:SerializedName("last_page")
    @field:Expose
    var lastPage: Int? = null

    class Data : Parcelable {

        @field:SerializedName("Id")
        @field:Expose
        var id: Int? = null

        @field:SerializedName("Name")
        @field:Expose
        var name: String? = null

        @field:SerializedName("KTP")
        @field:Expose
        var ktp: String? = null

        @field:SerializedName("Phone")
        @field:Expose
        var phone: String? = null

        @field:SerializedName("Attachment")
        @field:Expose
        var attachment: String? = null

        @field:SerializedName("AttachmentOld")
        @field:Expose
        var attachmentOld: String? = null

        constructor()

        /**
         * Reads in exactly the order writeToParcel writes, since swapping two lines would shift
         * every later value. A null id survives because writeValue records a null marker and as?
         * Int turns it back into null.
         */
        constructor(parcel: Parcel) {
            id = parcel.readValue(Int::class.java.classLoader) as? Int
            name = parcel.readString()
            ktp = parcel.readString()
            phone = parcel.readString()
            attachment = parcel.readString()
            attachmentOld = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(id)
            parcel.writeString(name)
            parcel.writeString(ktp)
            parcel.writeString(phone)
            parcel.writeString(attachment)
            parcel.writeString(attachmentOld)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR so the platform finds it as the class's static CREATOR field when
         * unparcelling.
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
