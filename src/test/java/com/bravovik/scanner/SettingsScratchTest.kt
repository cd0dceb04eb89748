package com.bravovik.scanner

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import unnamed.Screen

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsScratchTest : AppTestBase() {
    @Test fun buttons() {
        launch()
        tap(text("update.later"))
        tap(text("pairing.connect"))
        tap(text("pairing.scanCode"))
        showToCamera(qr(server.mintPairingCode("scn_front"), "scratch-pair"))
        shows(text("scan.settings"))
        settle { activity.currentProfile() != null }
        screenshot("sx-scanner")
        for ((label, shot) in listOf("settings.manageScanners" to "sx-list", "settings.history" to "sx-history",
                "settings.createPass" to "sx-create", "pin.set" to "sx-pin", "settings.pairAnother" to "sx-pair")) {
            activity.navigate(Screen.SCANNING); settle()
            tap(text("scan.settings"))
            if (label == "settings.manageScanners") screenshot("sx-dialog")
            if (label == "settings.history") {
                val v = views().last { it.isShown && it is android.widget.TextView && it.text.toString() == text(label) }
                var c: android.view.View? = v; while (c != null && !c.isClickable) c = c.parent as? android.view.View
                c!!.performClick(); settle()
            } else tap(text(label))
            println("DBG $label -> ${activity.screen.value} open=${activity.settingsOpen.value}")
            screenshot(shot)
        }
        activity.navigate(Screen.SCANNING); settle()
        tap(text("scan.settings"))
        tap(text("common.close"))
        println("DBG close -> open=${activity.settingsOpen.value}")
    }
}
