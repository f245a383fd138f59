package com.torrora.android.sdk.config

import android.content.Context

object ResourceHelper {
    /** 按名字查资源 id,找不到时为 0 */
    fun getResourceId(ctx: Context, type: String, name: String): Int =
        ctx.resources.getIdentifier(name, type, ctx.packageName)
}
