package com.torrora.android.sdk.http.bean

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 服务端用数字表示开关:值为 [trueValue](或 true / "true")时为真。默认 1 为真、0 为假。
 */
open class BooleanTypeAdapter(private val trueValue: Int = 1, private val falseValue: Int = 0) : TypeAdapter<Boolean>() {

    override fun write(out: JsonWriter, value: Boolean?) {
        if (value == null) out.nullValue() else out.value(if (value) trueValue else falseValue)
    }

    override fun read(reader: JsonReader): Boolean {
        val text = reader.nextText()?.trim() ?: return false
        return text == trueValue.toString() || text.equals("true", true)
    }
}

/** isShowFloat 等:0 为真 */
class BooleanType0Adapter : BooleanTypeAdapter(0, 1)

/** useServiceCenter 等:2 为真 */
class BooleanType2Adapter : BooleanTypeAdapter(2, 0)

/** 数字或字符串读成 Long,空串为 0 */
class LongTypeAdapter : TypeAdapter<Long>() {

    override fun write(out: JsonWriter, value: Long?) {
        if (value == null) out.nullValue() else out.value(value)
    }

    override fun read(reader: JsonReader): Long {
        val text = reader.nextText()?.trim() ?: return 0L
        return text.toLongOrNull() ?: text.toDoubleOrNull()?.toLong() ?: 0L
    }
}

/** 任意标量读成字符串,null 为 null */
internal fun JsonReader.nextText(): String? = when (peek()) {
    JsonToken.NULL -> {
        nextNull()
        null
    }
    JsonToken.BOOLEAN -> nextBoolean().toString()
    else -> nextString()
}
