/*
 * Gson model of a signed-in user: id, login name, display name and API token, mapped from
 * capitalized JSON keys.
 */
package com.pelvotra.java_express.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ColUsers {

    @SerializedName("Id")
    @Expose
    var id: Int? = null

    @SerializedName("UserName")
    @Expose
    var userName: String? = null

    @SerializedName("Name")
    @Expose
    var name: String? = null

    @SerializedName("ApiToken")
    @Expose
    var apiToken: String? = null

}
