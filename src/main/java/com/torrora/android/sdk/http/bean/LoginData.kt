package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName as I1I

internal data class LoginData(
    @I1I("authToken")
    val authToken: String,
    @I1I("userData")
    val userData: UserData,
    @I1I("tips")
    val tips: String?
)
