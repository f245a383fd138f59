package com.torrora.android.sdk.config

import android.content.Context

object ConfigHelper {
    fun markAgreed(ctx: Context) = AgreementStore.setAgreed(ctx, true)
}
