package com.torrora.android.sdk.login

import com.torrora.android.sdk.thirdlogin.TapTapLoginHelper

internal object ThirdLoginProvider : () -> TapTapLoginHelper {
    override fun invoke(): TapTapLoginHelper = TapTapLoginHelper()
}
