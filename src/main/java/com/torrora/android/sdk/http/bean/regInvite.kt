package com.torrora.android.sdk.http.bean

import com.qg.gson.u30078u30070.I1I as SerializedName
import com.qg.gson.u30078u30070.ILil as JsonAdapter

data class regInvite (
    @SerializedName("isOpen")
    @JsonAdapter(BooleanTypeAdapter::class)
    val isOpen: Boolean,
    )
