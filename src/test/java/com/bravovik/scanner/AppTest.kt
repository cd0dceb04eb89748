package com.bravovik.scanner

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppTest {
    @Test fun startShowsWelcome() {
        unnamed.AndroidKeyStoreStandIn.install()
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        val s = a.currentStrings()
        val root = a.window.decorView
        dump(root, "")
        println("lockState=" + a.lockState.value + " screen=" + a.screen.value)
        assertNotNull(find(root, s.format("scannerMenu.emptyTitle", emptyMap<String, Any>())))
        assertNotNull(find(root, s.format("pairing.connect", emptyMap<String, Any>())))
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(360), root.height.coerceAtLeast(640), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        File("target").mkdirs()
        FileOutputStream("target/screen.png").use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun dump(v: View, ind: String) {
        println(ind + v.javaClass.simpleName + " " + (if (v is TextView) "'" + v.text + "'" else "") + " " + v.width + "x" + v.height)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$ind  ")
    }

    private fun find(v: View, text: String): View? {
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }
}
