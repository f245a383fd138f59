/*
 * Receives a request's outcome: typed result on success, ApiException on failure.
 */
package com.torrora.android.sdk.api

/**
 * 请求结果回调接口
 */
interface ResultCallback<T> {

    fun onSuccess(result: T)

    fun onFailed(error: ApiException)
}
