package com.taltevo.android.testing

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.taltevo.android.base.BaseFragmentActivity

import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

import java.io.File

/**
 * Starts the app the way the Android host would, against the stub backend, and shows what the
 * screen holds: `-Dscreen=<activity or fragment class>` (default: the launcher), `-Duri=<data>`,
 * `-Dextra.<key>=<value>` (numbers go as long), `-Dtap=<text>` (taps the view showing that text
 * first). A fragment is shown inside a BaseFragmentActivity.
 * Prints the visible text and saves target/screen.png. Left out of the default test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRunner {
    @After
    fun tearDown() = TestBackend.stop()

    @Test
    fun start() {
        val server = TestBackend.start()
        println("stub server: ${server.baseUrl}")
        val screen = Class.forName(System.getProperty("screen")
            ?: "com.taltevo.android.vendor.module.aclink.admin.alarm.AlarmActivity")
        val extras = Bundle()
        System.getProperties().stringPropertyNames().filter { it.startsWith("extra.") }.forEach {
            val value = System.getProperty(it)
            val key = it.removePrefix("extra.")
            value.toLongOrNull()?.let { number -> extras.putLong(key, number) } ?: extras.putString(key, value)
        }
        val intent = if (Fragment::class.java.isAssignableFrom(screen)) {
            Intent().setClassName("com.taltevo.android", BaseFragmentActivity::class.java.name)
                .putExtra("fragment", screen.name).putExtra("args", extras)
        } else {
            Intent().setClassName("com.taltevo.android", screen.name).putExtras(extras)
        }
        System.getProperty("uri")?.let { intent.data = Uri.parse(it) }
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(
            Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        val root = activity.window.decorView
        settle(root)
        System.getProperty("tap")?.let { text ->
            var target = find(root, text)
            while (target != null && !target.isClickable) target = target.parent as? View
            target?.performClick() ?: println("nothing shows \"$text\"")
            settle(root)
        }
        println("=== ${activity.javaClass.simpleName} ===")
        printText(root)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screen.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen saved to ${file.absolutePath}")
    }

    /** Lets the screen's requests reach the server and their answers come back, then lays it out. */
    private fun settle(root: View) {
        val end = System.currentTimeMillis() + 3000
        TestBackend.idleUntil(5000) { System.currentTimeMillis() > end }
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
    }

    private fun find(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun printText(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printText(view.getChildAt(i))
    }
}
