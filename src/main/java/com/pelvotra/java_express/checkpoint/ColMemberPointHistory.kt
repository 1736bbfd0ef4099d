/*
 * Holds one member point history record that Gson fills from JSON and that Android can pass
 * between components as a Parcelable. Gson matches each field to its JSON key through
 * @SerializedName, and @Expose includes the field when Gson is set to honour only exposed fields.
 * A Parcel stores no field names, so the Parcel constructor and writeToParcel must read and write
 * the same fields in the same order. The CREATOR companion is the entry point Android calls to
 * rebuild instances from a Parcel.
 */
package com.pelvotra.java_express.checkpoint

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ColMemberPointHistory  : Parcelable {
    /**
     * Typed Any? so Gson keeps whatever JSON shape arrives: a number becomes Double, text becomes
     * String, and an object becomes a map. Callers must check the runtime type before using it.
     */
    @Expose
    @SerializedName("Qty")
    var qty: Any? = null
    @Expose
    @SerializedName("SubVillage")
    var subVillage: Any? = null

    /**
     * Every Int? and String? field stays null when its key is missing from the JSON or holds JSON
     * null.
     */
    @Expose
    @SerializedName("Id")
    var id: Int? = null
    @Expose
    @SerializedName("Batch")
    var batch: String? = null
    @Expose
    @SerializedName("IdDistricts")
    var idDistricts: Int? = null
    @Expose
    @SerializedName("IdMitra")
    var idMitra: Int? = null
    @Expose
    @SerializedName("IdMember")
    var idMember: Int? = null
    @Expose
    @SerializedName("IdRecipient")
    var idRecipient: Int? = null
    @Expose
    @SerializedName("IdCity")
    var idCity: Int? = null
    @Expose
    @SerializedName("IdProvince")
    var idProvince: Int? = null
    @Expose
    @SerializedName("DistrictsName")
    var districtsName: String? = null
    @Expose
    @SerializedName("Village")
    var village: String? = null
    @Expose
    @SerializedName("BoxCode")
    var boxCode: String? = null
    @Expose
    @SerializedName("Barcode")
    var barcode: String? = null
    /**
     * The JSON key "Class" maps to _class because class is a reserved word in Kotlin.
     */
    @Expose
    @SerializedName("Class")
    var _class: String? = null
    @Expose
    @SerializedName("Price")
    var price: Int? = null
    @Expose
    @SerializedName("Shipper")
    var shipper: String? = null
    @Expose
    @SerializedName("ShipperPhone")
    var shipperPhone: String? = null
    @Expose
    @SerializedName("Consigne")
    var consigne: String? = null
    @Expose
    @SerializedName("ConsignePhone")
    var consignePhone: String? = null
    @Expose
    @SerializedName("ConsigneNote")
    var consigneNote: String? = null
    @Expose
    @SerializedName("ProvinceName")
    var provinceName: String? = null
    @Expose
    @SerializedName("CityName")
    var cityName: String? = null
    @Expose
    @SerializedName("DriverName")
    var driverName: String? = null
    @Expose
    @SerializedName("DriverCommission")
    var driverCommission: Int? = null
    @Expose
    @SerializedName("Address")
    var address: String? = null
    @Expose
    @SerializedName("RT")
    var rt: String? = null
    @Expose
    @SerializedName("RW")
    var rw: String? = null
    @Expose
    @SerializedName("Hold")
    var hold: String? = null
    @Expose
    @SerializedName("IsCommission")
    var isCommission: Int? = null
    @Expose
    @SerializedName("Point")
    var point: Int? = null
    @Expose
    @SerializedName("Weight")
    var weight: Int? = null
    @Expose
    @SerializedName("ValueBox")
    var valueBox: Int? = null
    @Expose
    @SerializedName("IsProblem")
    var isProblem: String? = null
    @Expose
    @SerializedName("Attachment")
    var attachment: String? = null
    @Expose
    @SerializedName("CreateAt")
    var createAt: String? = null
    @Expose
    @SerializedName("UpdateAt")
    var updateAt: String? = null
    @Expose
    @SerializedName("Actived")
    var actived: Int? = null
    @Expose
    @SerializedName("UserEntry")
    var userEntry: Int? = null

    /**
     * Gives Gson and other callers an instance with every field null, which the deserializer then
     * fills.
     */
    constructor() {}

    // qty and subVillage are not carried through the parcel
    constructor(`in`: Parcel) {
        // readValue reads the type tag that writeValue stored, so a null Int comes back as null
        // and not 0. The safe cast gives null instead of throwing if the tag holds some other
        // type.
        this.id = (`in`.readValue(Int::class.java.classLoader) as? Int)
        // readString gives back null when null was written, so nullable strings survive the round
        // trip unchanged.
        this.batch = `in`.readString()
        this.idDistricts = (`in`.readValue(Int::class.java.classLoader) as? Int)
        this.idMitra = (`in`.readValue(Int::class.java.classLoader) as? Int)
        this.idMember = (`in`.readValue(Int::class.java.classLoader) as? Int)
        this.idRecipient = (`in`.readValue(Int::class.java.classLoader) as? Int)
        this.idCity = (`in`.readValue(Int::class.java.classLoader) as? Int)
        this.idProvince = (`in`.readValue(Int::class.java.classLoader) as? Int)
        this.districtsName = `in`.readString()
        this.village = `in`.readString()
        this.boxCode = `in`.readString()
        this.barcode = `in`.readString()
        this._class = `in`.readString()
        // The order here must match writeToParcel exactly. If a write is added before price
        // without a matching read, price would take the next field's value and every later field
        // would shift by one.
        this.price = (`in`.readValue(Int::class.java.classLoader) as? Int)
        this.shipper = `in`.readString()
        this.shipperPhone = `in`.readString()
        this.consigne = `in`.readString()
        this.consignePhone = `in`.readString()
        this.consigneNote = `in`.readString()
        this.provinceName = `in`.readString()
        this.cityName = `in`.readString()
        this.driverName = `in`.readString()
        this.driverCommission = (`in`.readValue(Int::class.java.classLoader) as? Int)
        this.address = `in`.readString()
        this.rt = `in`.readString()
        this.rw = `in`.readString()
        this.hold = `in`.readString()
        this.isCommission = (`in`.readValue(Int::class.java.classLoader) as? Int)
        this.point = (`in`.readValue(Int::class.java.classLoader) as? Int)
        this.weight = (`in`.readValue(Int::class.java.classLoader) as? Int)
        this.valueBox = (`in`.readValue(Int::class.java.classLoader) as? Int)
        this.isProblem = `in`.readString()
        this.attachment = `in`.readString()
        this.createAt = `in`.readString()
        this.updateAt = `in`.readString()
        this.actived = (`in`.readValue(Int::class.java.classLoader) as? Int)
        this.userEntry = (`in`.readValue(Int::class.java.classLoader) as? Int)
    }

    /**
     * Int? fields go through writeValue, which stores a type tag plus the value so null can be
     * encoded. String fields use writeString, which also accepts null. A new field must be added
     * here and in the Parcel constructor at the same position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(id)
        dest.writeString(batch)
        dest.writeValue(idDistricts)
        dest.writeValue(idMitra)
        dest.writeValue(idMember)
        dest.writeValue(idRecipient)
        dest.writeValue(idCity)
        dest.writeValue(idProvince)
        dest.writeString(districtsName)
        dest.writeString(village)
        dest.writeString(boxCode)
        dest.writeString(barcode)
        dest.writeString(_class)
        dest.writeValue(price)
        dest.writeString(shipper)
        dest.writeString(shipperPhone)
        dest.writeString(consigne)
        dest.writeString(consignePhone)
        dest.writeString(consigneNote)
        dest.writeString(provinceName)
        dest.writeString(cityName)
        dest.writeString(driverName)
        dest.writeValue(driverCommission)
        dest.writeString(address)
        dest.writeString(rt)
        dest.writeString(rw)
        dest.writeString(hold)
        dest.writeValue(isCommission)
        dest.writeValue(point)
        dest.writeValue(weight)
        dest.writeValue(valueBox)
        dest.writeString(isProblem)
        dest.writeString(attachment)
        dest.writeString(createAt)
        dest.writeString(updateAt)
        // actived and userEntry are written last, and the constructor reads them last, so both
        // sides stay in step to the end of the record.
        dest.writeValue(actived)
        dest.writeValue(userEntry)
    }

    /**
     * Returning 0 declares that the flattened data holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up by
     * reflection when it unparcels this class.
     */
    companion object CREATOR : Parcelable.Creator<ColMemberPointHistory> {
        /**
         * Passes the Parcel straight to the Parcel constructor, which reads the fields in
         * writeToParcel order.
         */
        override fun createFromParcel(parcel: Parcel): ColMemberPointHistory {
            return ColMemberPointHistory(parcel)
        }

        /**
         * Android uses this to size arrays of this type when it unparcels a list. For example, a
         * size of 3 returns three null slots, which are filled afterwards.
         */
        override fun newArray(size: Int): Array<ColMemberPointHistory?> {
            return arrayOfNulls(size)
        }
    }

}
