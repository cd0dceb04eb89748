package com.bravovik.scanner

import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PinTest : AppTestBase() {
    fun dump() = views().filter { it.isShown && it is android.widget.TextView }.joinToString(" | ") { v ->
        "'${(v as android.widget.TextView).text}'${if (!v.isEnabled) "(off)" else ""}"
    }
    fun later() { if (shows(text("update.later"))) tap(text("update.later")) }
    fun setPin(pin: String) {
        type(text("pin.field"), pin); tap(text("common.continue"))
        type(text("pin.repeat"), pin); tap(text("common.done"))
    }
    fun enter(pin: String) { for (d in pin) tap(d.toString()) }

    @Test fun explore() {
        launch(); later()
        tap(text("pairing.connect"))
        type(text("pairing.scannerId"), "scn_front")
        type(text("pairing.apiKey"), "sk_front_2024")
        tap(text("pairing.verify"))
        println("PAIRED: " + dump())
        tap(text("scan.settings"))
        println("SETTINGS: " + dump())
        tap(text("pin.set"))
        setPin("1234")
        println("AFTER SET: " + dump())
        tap(text("scan.settings"))
        tap(text("pin.change"))
        println("CHANGE: " + dump())
        setPin("567890")
        println("AFTER CHANGE: " + dump())
        restart(); later()
        println("PAD: " + dump())
        enter("1234")
        println("OLD PIN: " + dump())
        enter("567890")
        println("NEW PIN: " + dump() + " state=" + activity.lockState.value)
        tap(text("scan.settings"))
        tap(text("pin.clear"))
        println("CLEARED: " + dump())
        restart(); later()
        println("NO PIN START: " + dump())
        tap(text("scan.settings"))
        tap(text("pin.set"))
        setPin("4321")
        restart(); later()
        for (i in 1..5) { enter("0000"); println("WRONG $i: " + dump() + " until=" + (activity.pinLockedUntil.value - System.currentTimeMillis()) + " prefs=" + activity.pinStore.prefs.all) }
        enter("4321")
        println("WHILE LOCKED: " + dump() + " attempts=" + activity.pinAttempts.value)
        screenshot("pin-locked")
        restart(); later()
        println("LOCKED AFTER RESTART: " + dump())
        tap(text("pin.forgot"))
        println("FORGOT: " + dump())
        screenshot("pin-forgot")
        tap(text("pin.forgotConfirm"))
        later()
        println("ERASED: " + dump() + " prefs=" + activity.pinStore.prefs.all + " creds=" + activity.currentCredentials().entries.size)
        restart(); later()
        println("AFTER ERASE RESTART: " + dump())
    }
}
