package com.torrora.android.sdk.innerbean

import com.google.gson.annotations.SerializedName

/** 账号的第三方绑定信息 */
data class BindInfo(
    @SerializedName("bindFB")
    val bindFB: ThirdInfo? = null,
    @SerializedName("bindGoogle")
    val bindGoogle: ThirdInfo? = null,
    @SerializedName("bindEmail")
    val bindEmail: ThirdInfo? = null,
    @SerializedName("bindVK")
    val bindVK: ThirdInfo? = null,
    @SerializedName("bindPlay")
    val bindPlay: ThirdInfo? = null,
    @SerializedName("bindLine")
    val bindLine: ThirdInfo? = null,
    @SerializedName("bindTwitter")
    val bindTwitter: ThirdInfo? = null,
    @SerializedName("bindNaver")
    val bindNaver: ThirdInfo? = null,
    @SerializedName("bd94hi")
    val bd94hi: ThirdInfo? = null,
    @SerializedName("bdTapTap")
    val bdTapTap: ThirdInfo? = null,
    @SerializedName("bdPPID")
    val bdPPID: ThirdInfo? = null,
    @SerializedName("signApple")
    val signApple: ThirdInfo? = null,
    @SerializedName("bdTiktok")
    val bdTiktok: ThirdInfo? = null
)
