package com.bravovik.scanner

import android.app.AlertDialog
import android.app.KeyguardManager
import android.os.Looper
import android.widget.Switch
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.security.KeyStore
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LockTest : AppTestBase() {
    fun secure(on: Boolean) = shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(on)

    fun prompt(button: Int) {
        assertTrue("no prompt", settle { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        settle()
    }

    fun dump(tag: String) = println("DBG $tag: " + activity.lockState.value + " | " + views().filter { it.isShown && it is TextView }.map { (it as TextView).text })

    fun pair() {
        if (shows(text("update.later"))) tap(text("update.later"))
        tap(text("pairing.connect"))
        type(text("pairing.scannerId"), "scn_front")
        type(text("pairing.apiKey"), "sk_front_2024")
        tap(text("pairing.verify"))
        assertTrue(shows("Front gate"))
    }

    @Test fun explore() {
        secure(true)
        launch()
        pair()
        restart(); dump("plain restart")
        tap(text("scan.settings"))
        views().filterIsInstance<Switch>().single { it.isShown }.performClick(); settle()
        prompt(AlertDialog.BUTTON_POSITIVE)
        println("DBG header " + activity.store.readHeader()?.protection)
        restart(); dump("restart locked")
        screenshot("plock-prompt")
        prompt(AlertDialog.BUTTON_NEGATIVE); dump("cancelled")
        screenshot("plock-failed")
        tap(text("lock.unlock"))
        prompt(AlertDialog.BUTTON_POSITIVE); dump("retried")
        // idle
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        controller.start().resume(); settle(); dump("idle")
        screenshot("plock-idle")
        secure(false)
        restart(); dump("nonsecure")
        screenshot("plock-noauth")
        secure(true)
        KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.deleteEntry("scanner-credentials-unlock")
        restart(); dump("key deleted")
        screenshot("plock-unreadable")
        tap(text("lock.pairAgain")); dump("pair again")
        screenshot("plock-pairagain")
        pair()
        val f = File(activity.filesDir, "scanner-credentials.bin")
        println("DBG file " + f.length())
        f.writeBytes(f.readBytes().also { it[it.size - 3] = (it[it.size - 3] + 1).toByte() })
        restart(); dump("corrupt")
    }
}
