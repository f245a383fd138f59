/*
 * Error with an integer code and message; equals and hashCode use both, so instances with the same
 * pair are equal, and toString renders code 401 as "code:401,msg;" plus the message.
 */
package com.torrora.android.sdk.api

class ApiException(val code: Int, msg: String) : Exception(msg) {

    val errorMsg: String = msg

    override fun toString(): String {
        return "code:$code" + ",msg;" + errorMsg
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiException) return false

        if (code != other.code) return false
        if (errorMsg != other.errorMsg) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code
        result = 31 * result + errorMsg.hashCode()
        return result
    }


}
