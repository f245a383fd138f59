/*
 * Holds the Gson-decoded login reply: auth token, user data and an optional tips string.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName

internal data class LoginData(
    @SerializedName("authToken")
    val authToken: String,
    @SerializedName("userData")
    val userData: UserData,
    @SerializedName("tips")
    val tips: String?
)
