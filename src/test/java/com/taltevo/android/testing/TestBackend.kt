package com.taltevo.android.testing

import android.content.Context
import android.os.Looper

import com.taltevo.android.app.TaltevoApp
import com.taltevo.stub.StubServer

import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the stub backend for a test, points the app at it and stores the data a signed-in app
 * would hold.
 */
object TestBackend {
    private var server: StubServer? = null

    fun start(): StubServer {
        stop()
        val started = StubServer.start(0)
        server = started
        TaltevoApp.getBaseConfig().setServerUrl(started.baseUrl)
        RuntimeEnvironment.getApplication()
            .getSharedPreferences("taltevo_user", Context.MODE_PRIVATE).edit()
            .putLong("uid", 1001)
            .putString("account", "13800000000")
            .putString("nick_name", "张三")
            .putLong("entity_context_id", 2001)
            .putLong("community_id", 3001)
            .commit()
        return started
    }

    fun stop() {
        server?.stop()
        server = null
    }

    /** Runs the main looper, where Volley delivers its answers, until [condition] holds. */
    fun idleUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out after $timeoutMs ms")
            Thread.sleep(10)
        }
    }
}
