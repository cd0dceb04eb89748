package com.bravovik.scanner

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubserver.ApiServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanTest : AppTestBase() {
    fun pair(id: String) {
        launch()
        if (shows(text("update.later"))) tap(text("update.later"))
        tap(text("pairing.connect"))
        println("SCANCODE " + shows(text("pairing.scanCode")))
        if (shows(text("pairing.scanCode"))) tap(text("pairing.scanCode"))
        println("VIEWS " + views().filter { it.isShown }.map { (it as? android.widget.TextView)?.text ?: it.contentDescription ?: it.javaClass.simpleName })
        showToCamera(qr(server.mintPairingCode(id), "pair-$id"))
        settle()
        screenshot("pscan-pair1")
    }

    @Test fun explore() {
        pair("scn_front")
        showToCamera(qr(ApiServer.passCode("P1001"), "p1001"))
        settle()
        screenshot("pscan-scan1")
        showToCamera(qr(ApiServer.passCode("P1003"), "p1003"))
        settle()
        screenshot("pscan-scan3")
        showToCamera(qr(ApiServer.passCode("P1004"), "p1004"))
        settle()
        screenshot("pscan-scan4")
        showToCamera(qr("hello", "plain"))
        settle()
        screenshot("pscan-plain")
        tap(text("settings.history"))
        screenshot("pscan-hist")
    }
}
