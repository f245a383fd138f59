// Stand-in for EasyFloat's OnFloatCallbacks interface (float view created / shown / dismissed).
package com.qg.easyfloat

import android.view.View

interface OnFloatCallbacks {
    fun createdResult(isCreated: Boolean, msg: String?, view: View?)
    fun show(view: View)
    fun dismiss()
}
