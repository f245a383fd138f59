/*
 * Holds the initialization response read by Gson and turns its login type codes into shared
 * display flags. checkLoginTypes keeps each code only when its feature flag, Play Services
 * availability or a class probe allows it. It removes the rest from loginTypes in place, sets the
 * matching companion flag and hands the pruned list to DefaultLoginNavigator. The flags live in
 * the companion object, so every instance shares them and they keep their values between calls.
 */
package com.torrora.android.sdk.http.bean

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.manager.FeatureFlags
import com.torrora.android.sdk.login.DefaultLoginNavigator
import java.util.HashMap

data class InitData(
        @SerializedName("version")
        val version: Version?,
        @SerializedName("productConfig")
        val productConfig: ProductConfig,
        @SerializedName("isNotGift")
        val isNotGift: Int?,
        @SerializedName("showShare")
        @JsonAdapter(BooleanTypeAdapter::class)
        val showShare: Boolean,
        @SerializedName("requestIp")
        val requestIp: String?,
        @SerializedName("showDiscount")
        @JsonAdapter(BooleanTypeAdapter::class)
        val showDiscount: Boolean,
        @SerializedName("nodes")
        val nodes: Nodes?,
        @SerializedName("loginTypes")
        val loginTypes: MutableList<String>,
        @SerializedName("countryCode")
        val countryCode: String
) {
    /**
     * No-arg constructor giving every field a non-null default, including an empty mutable login
     * type list.
     */
    constructor() : this(
            version = Version(),
            productConfig = ProductConfig(),
            isNotGift = 0,
            showShare = false,
            requestIp = "",
            showDiscount = false,
            nodes = Nodes(),
            loginTypes = arrayListOf(),
            countryCode = ""
    ) {
    }

    /**
     * Mutates loginTypes, so a second call sees the already pruned list. An empty list sets only
     * showEmailLogin and returns before anything is saved, leaving every other flag at its earlier
     * value.
     */
    fun checkLoginTypes() {
        if (loginTypes.isEmpty()) {
            showEmailLogin = true
            return
        }
        // Email visibility depends only on nodes.removeEmail; a null nodes keeps email shown.
        if (nodes?.removeEmail == true) {
            showEmailLogin = false
        } else {
            showEmailLogin = true
        }
        // Code "8" stays only if the feature flag is on and Play Services report SUCCESS; the
        // context is force-unwrapped, so a null context throws here.
        if (loginTypes.contains("8")) {
            val featureFlags = FeatureFlags.getInstance()
            if (featureFlags.isGoogleLoginEnabled
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                    AppContext.getInstance().context!!) == ConnectionResult.SUCCESS) {
                showGoogleLogin = true
            } else {
                showGoogleLogin = false
                loginTypes.remove("8")
            }
        }
        // Unlike most branches, this one also runs when "6" is absent, resetting showFBLogin to
        // false.
        if (loginTypes.contains("6") && FeatureFlags.getInstance().isFacebookLoginEnabled) {
            showFBLogin = true
        } else {
            showFBLogin = false
            loginTypes.remove("6")
        }
        // Code "12" gets no check and is taken as sent.
        showCDKeyLogin = loginTypes.contains("12")
        if (loginTypes.contains("9")) {
            try {
                // Class.forName probes whether the optional dependency is on the classpath; when
                // it is not, the code is dropped so the saved list matches what can be shown.
                Class.forName("com.nhn.android.naverlogin.OAuthLogin")
                showNaverLogin = true
            } catch (e: ClassNotFoundException) {
                showNaverLogin = false
                loginTypes.remove("9")
            }
        }
        if (loginTypes.contains("16")) {
            try {
                Class.forName("com.google.firebase.auth.FirebaseAuth")
                showAppleLogin = true
            } catch (e: ClassNotFoundException) {
                showAppleLogin = false
                loginTypes.remove("16")
            }
        }
        if (loginTypes.contains("21")) {
            try {
                Class.forName("com.taptap.sdk.TapLoginHelper")
                showTapTapLogin = true
            } catch (e: ClassNotFoundException) {
                showTapTapLogin = false
                loginTypes.remove("21")
            }
        }
        if (loginTypes.contains("24")) {
            try {
                Class.forName("com.qooapp.opensdk.QooAppOpenSDK")
                showQooLogin = true
            } catch (e: ClassNotFoundException) {
                showQooLogin = false
                loginTypes.remove("24")
            }
        }
        if (loginTypes.contains("27")) {
            try {
                Class.forName("com.tiktok.open.sdk.auth.AuthApi")
                showTiktok = true
            } catch (e: ClassNotFoundException) {
                showTiktok = false
                loginTypes.remove("27")
            }
        }
        // Code "17" needs the same feature flag and Play Services check as "8" plus a class probe;
        // only a failed probe removes it from the list.
        if (loginTypes.contains("17")) {
            val featureFlags = FeatureFlags.getInstance()
            if (featureFlags.isGoogleLoginEnabled
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                    AppContext.getInstance().context!!,
                ) == ConnectionResult.SUCCESS
            ) {
                try {
                    Class.forName("com.google.android.gms.games.Games")
                    showPlayGameLogin = true
                } catch (e: ClassNotFoundException) {
                    showPlayGameLogin = false
                    loginTypes.remove("17")
                }
            }
        }
        // In these three branches the flag is only ever set to true; a missing class just removes
        // the code, and the flag keeps its earlier value.
        if (loginTypes.contains("10")) {
            try {
                Class.forName("com.twitter.sdk.android.core.Twitter")
                showTwitterLogin = true
            } catch (e: ClassNotFoundException) {
                loginTypes.remove("10")
            }
        }
        if (loginTypes.contains("11")) {
            try {
                Class.forName("com.linecorp.linesdk.auth.LineLoginApi")
                showLineLogin = true
            } catch (e: ClassNotFoundException) {
                loginTypes.remove("11")
            }
        }
        if (loginTypes.contains("14")) {
            try {
                Class.forName("com.vk.id.VKID")
                showVKLogin = true
            } catch (e: ClassNotFoundException) {
                loginTypes.remove("14")
            }
        }
        showGuestLogin = loginTypes.contains("1")
        // The map holds the same list object, already pruned; e.g. sent codes ["1","8"] with Play
        // Services unavailable leave ["1"], showGuestLogin true and showGoogleLogin false.
        val extras = HashMap<String, Any>()
        extras["loginTypesList"] = loginTypes
        DefaultLoginNavigator.saveLoginTypes(extras)
    }

    /**
     * Process-wide flags; a call to checkLoginTypes overwrites only the ones its branches reach.
     */
    companion object {
        private const val TAG = "QGInitData"
        var showCDKeyLogin: Boolean = false
        var showAppleLogin: Boolean = false
        var showNaverLogin: Boolean = false
        var showTapTapLogin: Boolean = false
        var showQooLogin: Boolean = false
        var showLineLogin: Boolean = false
        var showTwitterLogin: Boolean = false
        var showVKLogin: Boolean = false
        var showEmailLogin: Boolean = false
        var showFBLogin: Boolean = false
        var showGoogleLogin: Boolean = false
        var showTiktok = false
        var showPlayGameLogin: Boolean = false
        var showGuestLogin: Boolean = false
    }
}
