package com.bravovik.scanner

import android.app.AlertDialog
import android.app.KeyguardManager
import android.widget.Switch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.ActivityActionHandler
import unnamed.CameraStandIn
import unnamed.LockFailed
import unnamed.Protection
import unnamed.Unreadable
import java.security.KeyStore

/** The app's start on each kind of stored data, the unlock prompt, the lock screens and the idle lock. */
@RunWith(RobolectricTestRunner::class)
class LockTest : AppTestBase() {
    private fun secure(on: Boolean) =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(on)

    private fun answerPrompt(unlock: Boolean) {
        assertTrue("no unlock prompt", settle { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        val prompt = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(text("lock.unlock"), prompt.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        prompt.getButton(if (unlock) AlertDialog.BUTTON_POSITIVE else AlertDialog.BUTTON_NEGATIVE).performClick()
        settle()
    }

    private fun pairFront(sealing: Boolean = false) {
        tap(text("pairing.connect"))
        tap(text("pairing.scanCode"))
        showToCamera(qr(server.mintPairingCode("scn_front"), "lock-pair"))
        if (sealing) answerPrompt(unlock = true)
        assertTrue(shows("Front gate"))
        CameraStandIn.reset()
    }

    /** Pairs on a secure device and turns on "Require unlock" in the settings (the prompt seals the file). */
    private fun pairRequiringUnlock() {
        pairFront()
        tap(text("scan.settings"))
        views().filterIsInstance<Switch>().single { it.isShown }.performClick()
        settle()
        answerPrompt(unlock = true)
        assertTrue(settle { activity.store.readHeader()?.protection == Protection.REQUIRE_UNLOCK })
    }

    private fun lockScreen(title: String, message: String) {
        assertTrue("no '$title'", shows(title))
        assertTrue("no '$message'", shows(message))
    }

    @Test fun cancelledPromptFailsAndUnlockTriesAgain() {
        secure(true)
        launch()
        pairRequiringUnlock()
        restart()
        answerPrompt(unlock = false)
        lockScreen(text("lock.failed"), text("lock.message"))
        tap(text("lock.unlock"))
        answerPrompt(unlock = true)
        assertTrue(shows("Front gate"))
        assertTrue(shows("V-001"))
    }

    @Test fun lostAuthenticationOrKeyNeedsPairingAgain() {
        secure(true)
        launch()
        pairRequiringUnlock()
        // The screen lock removed: the sealed file cannot be opened.
        secure(false)
        restart()
        lockScreen(text("lock.title"), text("lock.noAuthentication"))
        // The screen lock back, but the Keystore key gone.
        secure(true)
        KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.deleteEntry("scanner-credentials-unlock")
        restart()
        lockScreen(text("lock.title"), text("lock.unreadable"))
        // Pair again (27) erases and keeps "Require unlock": the start prompts with no file to open. A sealed file
        // that turns up meanwhile is not what the prompt unlocked: the store answers locked ("lock.message").
        val sealed = activity.store.main.readBytes()
        tap(text("lock.pairAgain"))
        assertTrue(settle { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        activity.store.main.writeBytes(sealed)
        answerPrompt(unlock = true)
        assertTrue(shows(text("lock.message")))
        assertEquals(text("lock.message"), (activity.lockState.value as LockFailed).message)
        // Without that file, Unlock (25) prompts again and the start welcomes.
        activity.store.main.delete()
        tap(text("lock.unlock"))
        answerPrompt(unlock = true)
        assertTrue(shows(text("scannerMenu.emptyTitle")))
        assertTrue(activity.lockEnabled.value)
        assertTrue(!activity.store.main.exists())
        pairFront(sealing = true)
        assertEquals(Protection.REQUIRE_UNLOCK, activity.store.readHeader()?.protection)
        secure(false)
        restart()
        // Pair again (26) also turns the lock setting off.
        tap(text("lock.pairAgain"))
        assertTrue(shows(text("scannerMenu.emptyTitle")))
        assertTrue(!activity.lockEnabled.value)
        restart()
        assertTrue(shows(text("scannerMenu.emptyTitle")))
    }

    @Test fun corruptFileIsUnreadable() {
        launch()
        pairFront()
        val file = activity.store.main
        val bytes = file.readBytes()
        bytes[bytes.size - 5] = (bytes[bytes.size - 5] + 1).toByte()
        file.writeBytes(bytes)
        restart()
        lockScreen(text("lock.title"), text("lock.unreadable"))
        assertEquals(Unreadable, activity.lockState.value)
    }

    @Test fun fiveMinutesAwayLocksAgain() {
        launch()
        pairFront()
        fun away(millis: Long) {
            controller.pause().stop()
            activity.stoppedAt -= millis // the wall clock moved on while stopped
            controller.start().resume()
            settle()
        }
        away(299_000)
        assertTrue(shows("Front gate"))
        away(300_000)
        lockScreen(text("lock.idleTimeout"), text("lock.message"))
        tap(text("lock.unlock"))
        assertTrue(shows("Front gate"))
        ActivityActionHandler(activity, 3).invoke("1234")
        settle()
        away(600_000)
        assertTrue(shows(text("pin.title")))
    }
}
