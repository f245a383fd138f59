/*
 * Holds an account record decoded from JSON by Gson, with each property bound to its JSON key
 * through SerializedName and each boolean flag read through BooleanTypeAdapter.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.JsonAdapter
import com.torrora.android.sdk.innerbean.BindInfo

/**
 * Only isGuest and bindInfo are var, so these two can be reassigned on an existing instance. The
 * JSON key prereg fills isPreRegister.
 */
data class UserData(
    @SerializedName("uid")
    val uid: String,

    @SerializedName("username")
    val username: String,

    @SerializedName("mobile")
    val mobile: String?,

    @SerializedName("displayUid")
    val displayUid: String?,

    @SerializedName("openType")
    val openType: String?,

    @SerializedName("isGuest")
    @JsonAdapter(BooleanTypeAdapter::class)
    var isGuest: Boolean,

    @SerializedName("isNewUser")
    @JsonAdapter(BooleanTypeAdapter::class)
    val isNewUser: Boolean,

    @SerializedName("isTrash")
    @JsonAdapter(BooleanTypeAdapter::class)
    val isTrash: Boolean,

    @SerializedName("pushToken")
    val pushToken: String?,

    @SerializedName("fbName")
    val fbName: String?,

    @SerializedName("token")
    val token: String?,

    @SerializedName("bindInfo")
    var bindInfo: BindInfo,

    @SerializedName("prereg")
    @JsonAdapter(BooleanTypeAdapter::class)
    val isPreRegister: Boolean,


    )
