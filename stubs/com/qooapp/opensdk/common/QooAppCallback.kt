// Stand-in for the QooApp open SDK's result callback: JSON text on success and on error.
package com.qooapp.opensdk.common

interface QooAppCallback {
    fun onSuccess(response: String)
    fun onError(error: String)
}
