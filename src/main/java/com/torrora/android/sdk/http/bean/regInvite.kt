/*
 * Wraps one flag, read from the JSON key isOpen through BooleanTypeAdapter.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.JsonAdapter

data class regInvite (
    @SerializedName("isOpen")
    @JsonAdapter(BooleanTypeAdapter::class)
    val isOpen: Boolean,
    )
