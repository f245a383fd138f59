/*
 * Describes an app version record read from JSON, with versionNo and updateTime decoded through
 * LongTypeAdapter and isMust through BooleanTypeAdapter.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.JsonAdapter

data class Version(
    @SerializedName("versionName")
    val versionName: String?,

    @SerializedName("versionNo")
    @JsonAdapter(LongTypeAdapter::class)
    val versionCode: Long,

    @SerializedName("versionUrl")
    val downloadUrl: String?,

    @SerializedName("updateTime")
    @JsonAdapter(LongTypeAdapter::class)
    val updateTime: Long?,

    @SerializedName("isMust")
    @JsonAdapter(BooleanTypeAdapter::class)
    val isForceUpdate: Boolean,

    @SerializedName("updateTips")
    val updateTips: String?,
) {
    /**
     * The no-argument constructor gives empty strings, a zero version code and update time, and no
     * forced update.
     */
    constructor() : this("", 0, "", 0L, false, "")
}
