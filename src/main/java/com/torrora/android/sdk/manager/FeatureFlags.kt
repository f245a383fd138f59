package com.torrora.android.sdk.manager

import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.config.ConfigSwitch

/**
 * 功能开关, 读取 AndroidManifest meta-data, 默认关闭
 */
class FeatureFlags private constructor() {
    val showLogo: Boolean get() = flag("QG_SHOW_LOGO")
    val useLogoImage: Boolean get() = flag("QG_USE_LOGO_IMAGE")
    val useSimpleLogin: Boolean get() = flag("QG_SIMPLE_LOGIN")
    val isFacebookLoginEnabled: Boolean get() = flag("QG_FACEBOOK_LOGIN")
    val isGoogleLoginEnabled: Boolean get() = flag("QG_GOOGLE_LOGIN")
    val isMailVerifyEnabled: Boolean get() = flag("QG_MAIL_VERIFY")
    val isMenuEnabled: Boolean get() = flag("QG_MENU_ENABLED")
    val sandbox: Boolean get() = flag("QG_SANDBOX")

    private fun flag(key: String): Boolean {
        val ctx = AppContext.getInstance().context ?: return false
        return ConfigSwitch.isEnabled(ctx, key)
    }

    companion object {
        private val sInstance = FeatureFlags()

        @JvmStatic
        fun getInstance(): FeatureFlags = sInstance
    }
}
