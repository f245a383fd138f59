package com.torrora.android.sdk.mvp.presenter

import com.torrora.android.sdk.api.ApiClient
import com.torrora.android.sdk.api.ApiException
import com.torrora.android.sdk.api.ResultCallback
import com.torrora.android.sdk.mvp.BasePresenter
import org.json.JSONObject

class TrashAccountPresenter(view: Callback) : BasePresenter<TrashAccountPresenter.Callback>(view) {

    interface Callback {
        fun trashFailed(msg: String)
        fun onAccountTrashed()
    }

    // deletes the logged-in account
    fun trashAccount() {
        trash("0")
    }

    // deletes the logged-in account and every account bound to it
    fun trashAll() {
        trash("1")
    }

    private fun trash(all: String) {
        ApiClient.request("/v1/user/trash", mapOf("all" to all), object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                getView()?.onAccountTrashed()
            }

            override fun onFailed(error: ApiException) {
                getView()?.trashFailed(error.errorMsg)
            }
        })
    }
}
