package com.bravovik.scanner

import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ManageScannersTest : AppTestBase() {
    fun dump(tag: String) = println("== $tag: " + views().filter { it.isShown }.mapNotNull {
        (it as? TextView)?.let { t -> "${t.javaClass.simpleName}[${t.text}|${t.hint}]" } ?: it.contentDescription?.let { d -> "cd[$d]" } }.joinToString(" "))

    fun pair(id: String) {
        tap(text("pairing.scanCode"))
        showToCamera(qr(server.mintPairingCode(id), "pair-$id"))
    }

    @Test fun explore() {
        launch()
        tap(text("pairing.connect"))
        pair("scn_front")
        dump("paired1")
        screenshot("m-paired1")
        tap(text("scan.settings"))
        dump("settings")
        screenshot("m-settings")
        tap(text("settings.pairAnother"))
        pair("scn_lounge")
        dump("paired2")
        screenshot("m-paired2")
        tap(text("scan.settings"))
        tap(text("settings.manageScanners"))
        dump("list")
        screenshot("m-list")
    }
}
