package com.meldetro.bleach

import android.hardware.Sensor
import android.hardware.SensorManager
import android.util.Pair
import com.netease.mobsec.AbstractNetClient
import com.netease.mobsec.network.*
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.net.InetSocketAddress

/** NetEase mobsec: JSON over HTTP on a loopback server, and sensor reports. */
@RunWith(RobolectricTestRunner::class)
class NetEaseTest {

    @Test
    fun jsonHttpAnswersJsonOnlyFor200AndUsesTheHeldClient() {
        var posted = ""
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            if (ex.requestMethod == "POST") posted = ex.requestBody.readBytes().decodeToString()
            val body = (if (ex.requestURI.path == "/bad") "not json" else "{\"k\":1}").toByteArray()
            ex.sendResponseHeaders(if (ex.requestURI.path == "/err") 500 else 200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        val url = "http://127.0.0.1:${server.address.port}"
        try {
            NetClientHolder.setNetClient(null)
            assertEquals(1, JsonHttp.get("$url/ok", 3000).getInt("k"))
            assertEquals(1, JsonHttp.post("$url/ok", "{\"a\":\"b c&\"}", 3000).getInt("k"))
            assertEquals("d=%7B%22a%22%3A%22b+c%26%22%7D", posted)
            assertNull(JsonHttp.get("$url/err", 3000))
            assertNull(JsonHttp.post("$url/err", "x", 3000))
            assertNull(JsonHttp.get("$url/bad", 3000))

            NetClientHolder.setNetClient(object : AbstractNetClient {
                override fun sendGet(path: String, timeout: Int) = Pair(200, "{\"k\":2}")
                override fun sendPost(path: String, content: String, timeout: Int) = Pair(200, "{\"k\":3}")
            })
            assertEquals(2, JsonHttp.get("$url/ok", 3000).getInt("k"))
            assertEquals(3, JsonHttp.post("$url/ok", "x", 3000).getInt("k"))
        } finally {
            NetClientHolder.setNetClient(null)
            server.stop(0)
        }
    }

    @Test
    fun reportManagerPacksSensorReadingsAndTakeReportEmptiesTheBatch() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("mobsec_report_config", 0).edit().putLong("collect_interval", 200).commit()
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val types = intArrayOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GRAVITY, Sensor.TYPE_ORIENTATION, Sensor.TYPE_LIGHT)
        val byType = types.map { ShadowSensor.newInstance(it).also(sensors::addSensor) }
        val manager = ReportManager.getInstance(app)
        manager.start()
        try {
            for (s in byType) sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, floatArrayOf(s.type.toFloat(), 0.5f)).build())
            var report = ""
            for (i in 0..50) {
                report = manager.takeReport()
                if (report.isNotEmpty()) break
                Thread.sleep(50)
            }
            assertEquals("", manager.takeReport())
            val record = JSONObject(report).getJSONArray("data").getJSONObject(0)
            assertEquals(listOf("1.0,0.5", "9.0,0.5", "3.0,0.5", "5.0,0.5"), listOf("ac", "gr", "or", "li").map(record::getString))
            assertTrue(record.getLong("st") > 0)
            manager.stop() // a batch that ends itself, here after more than one record, is still delivered
            app.getSharedPreferences("mobsec_report_config", 0).edit().putInt("max_records", 1).commit()
            manager.start()
            Thread.sleep(1000)
            assertEquals(3, JSONObject(manager.takeReport()).getJSONArray("data").length())
        } finally {
            manager.stop()
        }
    }
}
