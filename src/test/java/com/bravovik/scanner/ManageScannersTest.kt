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
        unnamed.CameraStandIn.show(null)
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
        tap(text("update.later"))
        dump("list")
        screenshot("m-list")
        tap("VIP lounge")
        dump("switched")
        screenshot("m-switched")
        tap(text("common.done"))
        dump("scan-after-switch")
        screenshot("m-scan2")
        tap("▾")
        dump("dropdown")
        screenshot("m-dropdown")
        tap("Front gate")
        dump("dropdown-switched")
        restart()
        dump("restarted")
        tap(text("update.later"))
        tap(text("scan.settings"))
        tap(text("settings.manageScanners"))
        menu(1)
        dump("menu")
        screenshot("m-menu")
        tap(text("scannerMenu.rename"))
        dump("rename")
        screenshot("m-rename")
        field(text("scannerMenu.renameTitle"), "Bar")
        tap(text("scannerMenu.save"))
        dump("renamed")
        menu(0)
        tap(text("scannerMenu.remove"))
        dump("remove-dialog")
        screenshot("m-remove")
        tap(text("scannerMenu.remove"))
        dump("removed-active")
        screenshot("m-removed")
        tap(text("common.done"))
        dump("scan-after-remove")
        tap(text("scan.settings"))
        tap(text("settings.manageScanners"))
        tap(text("pairing.connect"))
        dump("pairing-from-list")
        tap(text("common.done"))
        dump("after-pairing-done")
        restart()
        dump("restart2")
        tap(text("scan.settings"))
        tap(text("settings.manageScanners"))
        menu(0)
        tap(text("scannerMenu.remove"))
        tap(text("scannerMenu.remove"))
        dump("removed-last")
        screenshot("m-removed-last")
        restart()
        dump("restart3")
    }

    fun field(hint: String, value: String) {
        views().filterIsInstance<android.widget.EditText>().first { it.isShown && it.hint?.toString() == hint }.setText(value)
        settle()
    }

    fun menu(i: Int) {
        views().filter { it.isShown && it is TextView && it.text == "⋮" }[i].performClick()
        settle()
    }
}
