/*
 * Fetches the goods list from the backend, collects each entry's goodsId in response order and
 * passes those IDs with the caller's listener to AppContext.queryGoogleSku. When there is no
 * "data" array or the request fails, the listener gets an empty list directly.
 */
package com.torrora.android.sdk.helper

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrora.android.sdk.AppContext
import com.torrora.android.sdk.api.ApiClient
import com.torrora.android.sdk.api.ApiException
import com.torrora.android.sdk.api.ResultCallback
import com.torrora.android.sdk.innerbean.GoodsInfo
import com.torrora.android.sdk.listener.QueryGoogleSkuListener
import org.json.JSONObject

object GoodsListRequester {
    fun queryGoodsList(listener: QueryGoogleSkuListener?) {
        val url = "/v1/system/goodsList"
        ApiClient.request(url, null, GoodsListCallback(listener))
    }

    class GoodsListCallback(val listener: QueryGoogleSkuListener?) : ResultCallback<JSONObject> {
        override fun onSuccess(result: JSONObject) {
            Log.d("QGPayImpl", "onSuccess $result")
            // optJSONArray returns null when "data" is absent or is not an array, which leads to
            // the empty-list branch instead of an exception.
            val array = result.optJSONArray("data")
            if (array != null) {
                val infoList = Gson().fromJson<ArrayList<GoodsInfo>>(array.toString(), GoodsInfoListType().type)
                val goods = mutableListOf<String>()
                infoList.forEach { goods.add(it.goodsId) }
                AppContext.getInstance().queryGoogleSku(goods, listener)
            } else {
                listener?.onResult(emptyList())
            }
        }

        override fun onFailed(error: ApiException) {
            // A failure gives the same empty result as a missing array, so the listener cannot
            // tell the two apart.
            listener?.onResult(emptyList())
        }

        class GoodsInfoListType : TypeToken<List<GoodsInfo>>()
    }
}
