/*
 * Holds one decoded server reply as a Gson-mapped object: a message and an error flag, plus
 * optional payload sections keyed by the JSON names in the annotations. Each section stays null
 * when the reply does not carry it.
 */
package com.pelvotra.java_express.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.pelvotra.java_express.checkbox.ColBoxHistory
import com.pelvotra.java_express.checkbox.ColBoxHistoryImage
import com.pelvotra.java_express.checkbox.ColBoxHistoryItem
import com.pelvotra.java_express.checkpoint.ColMemberPoint
import com.pelvotra.java_express.checkpoint.ColMemberPointHistory
import com.pelvotra.java_express.loker.ColLoker
import com.pelvotra.java_express.loker.ColLokerRental
import com.pelvotra.java_express.member.ColMember
import com.pelvotra.java_express.rentalitem.ColBoxRental
import com.pelvotra.java_express.warehouse.ColWareHouse

import java.util.ArrayList

class ColRespone {

    @SerializedName("message")
    var message: String? = null

    /**
     * When the key is absent this keeps its false default, because every property has a default
     * and the class therefore has a no-argument constructor Gson can call.
     */
    @SerializedName("error")
    var isError: Boolean = false

    @SerializedName("Users")
    var users: ColUsers? = null

    @SerializedName("BoxRental")
    var colBoxRental: ColBoxRental? = null

    /**
     * List sections receive every entry of the JSON array in order; a missing key leaves them null
     * rather than empty, so readers must check before iterating.
     */
    @Expose
    @SerializedName("WareHouse")
    var wareHouse: ArrayList<ColWareHouse>? = null

    @Expose
    @SerializedName("Member")
    var member: ColMember? = null

    @Expose
    @SerializedName("Loker")
    var loker: ColLoker? = null

    @Expose
    @SerializedName("BoxHistoryImage")
    var boxHistoryImage: ArrayList<ColBoxHistoryImage>? = null

    @Expose
    @SerializedName("BoxHistoryItem")
    var boxHistoryItem: ColBoxHistoryItem? = null

    @Expose
    @SerializedName("LokerRental")
    var lokerRental: ColLokerRental? = null

    @Expose
    @SerializedName("MemberPoint")
    var memberPoint: ColMemberPoint? = null

    @Expose
    @SerializedName("MemberPointHistory")
    var memberPointHistory: ArrayList<ColMemberPointHistory>? = null

    @Expose
    @SerializedName("BoxHistory")
    var boxHistory: ArrayList<ColBoxHistory>? = null

}
