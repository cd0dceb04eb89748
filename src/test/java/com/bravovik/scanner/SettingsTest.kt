/*
 * Drives the settings dialog: language, the require-unlock switch and erasing stored data.
 * Robolectric's KeyguardManager shadow sets whether the device has a screen lock, which decides if
 * the switch is offered, and ShadowAlertDialog answers the unlock prompt. Outcomes are checked on
 * screen and in storage: the scanner-app-settings and scanner-history preferences, the credentials
 * file's header and the Android keystore. After each launch() or restart(), later() dismisses the
 * update dialog before the test goes on.
 */
package com.bravovik.scanner

import android.app.AlertDialog
import android.app.KeyguardManager
import android.content.Context
import android.widget.Switch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.ApiServer
import unnamed.Language
import unnamed.LockFailed
import unnamed.Protection
import java.io.File
import java.security.KeyStore

/** The settings dialog: language, require unlock, erase stored data. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTestBase() {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    private fun prefs(name: String) = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Sets what KeyguardManager reports for isDeviceSecure; it must be called before launch() to
     * affect the settings shown.
     */
    private fun setDeviceSecure(secure: Boolean) =
        shadowOf(context.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(secure)

    /** The stand-in server offers an update at every start: the user answers "later" first. */
    private fun later() = tap(text("update.later"))

    /** Pairs scn_front from the welcome screen by showing its pairing code to the camera. */
    private fun pairFront() {
        tap(text("pairing.connect"))
        tap(text("pairing.scanCode"))
        showToCamera(qr(server.mintPairingCode("scn_front"), "settings-pair"))
        assertTrue(shows(text("scan.settings")))
        // The settings button showing is not enough; the test also waits until currentProfile()
        // returns a profile.
        assertTrue(settle { activity.currentProfile() != null })
    }

    private fun answerPrompt(unlock: Boolean) {
        assertTrue(settle { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        val prompt = ShadowAlertDialog.getLatestAlertDialog()
        // Checks the positive button's label so that the dialog answered is the unlock prompt.
        assertEquals(text("lock.unlock"), prompt.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        prompt.getButton(if (unlock) AlertDialog.BUTTON_POSITIVE else AlertDialog.BUTTON_NEGATIVE).performClick()
        settle()
    }

    /**
     * single() fails unless exactly one Switch is visible.
     */
    private fun toggle(): Switch = views().filterIsInstance<Switch>().single { it.isShown }

    @Test fun languageSwitchesEveryTextAndIsKeptAfterRestart() {
        launch()
        later()
        assertEquals(Language.VIETNAMESE, activity.language.value)
        // Saved while the language is still Vietnamese, so the test can later check that this text
        // is gone.
        val vietnamese = text("scannerMenu.emptyTitle")
        tap(text("scan.settings"))
        assertTrue(shows(text("settings.title")))
        tap(text("language.english"))
        assertEquals("Settings", text("scan.settings"))
        assertTrue(shows("Scanner settings"))
        assertTrue(shows("Language"))
        assertEquals("en", prefs("scanner-app-settings").getString("language", null))
        tap(text("common.close"))
        assertTrue(shows("No scanner connected"))
        assertNull(find(vietnamese))
        restart()
        later()
        assertEquals(Language.ENGLISH, activity.language.value)
        assertTrue(shows("No scanner connected"))
        tap("Connect a scanner")
        assertTrue(shows("Scanner ID"))
    }

    @Test fun requireUnlockResavesCredentialsAndPromptsAtTheNextStart() {
        setDeviceSecure(true)
        launch()
        later()
        pairFront()
        tap(text("scan.settings"))
        // One stored credential, protected by the device only.
        val deviceOnly = text("settings.stored", "count" to 1, "mode" to text("lock.modeDevice"))
        assertTrue(shows(deviceOnly))
        assertTrue(shows(text("lock.settingLabel")))
        // Cancelling the prompt leaves everything as it was.
        toggle().performClick(); settle()
        answerPrompt(unlock = false)
        assertFalse(activity.lockEnabled.value)
        // Cancelling leaves the stored credentials' header at DEVICE_ONLY.
        assertEquals(Protection.DEVICE_ONLY, activity.store.readHeader()?.protection)
        toggle().performClick(); settle()
        answerPrompt(unlock = true)
        // Confirming re-saves the credentials with a REQUIRE_UNLOCK header; the test waits for the
        // header to change.
        assertTrue(settle { activity.store.readHeader()?.protection == Protection.REQUIRE_UNLOCK })
        assertTrue(prefs("scanner-app-settings").getBoolean("lock-enabled", false))
        assertTrue(shows(text("settings.stored", "count" to 1, "mode" to text("lock.modeUnlock"))))
        assertTrue(toggle().isChecked)

        restart()
        // The unlock prompt comes at the next start, before the update dialog, and the paired
        // scanner is still the active entry once it is answered.
        answerPrompt(unlock = true)
        later()
        assertTrue(shows(text("scan.settings")))
        assertEquals("scn_front", activity.currentCredentials().activeEntry()?.id)
        tap(text("scan.settings"))
        // Turning the switch off needs no prompt: the header returns to DEVICE_ONLY and the next
        // start shows no prompt.
        toggle().performClick(); settle()
        assertTrue(settle { activity.store.readHeader()?.protection == Protection.DEVICE_ONLY })
        assertFalse(prefs("scanner-app-settings").getBoolean("lock-enabled", true))
        assertTrue(shows(deviceOnly))
        restart()
        later()
        assertTrue(shows(text("scan.settings")))
        assertFalse(ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true)
    }

    @Test fun withoutScreenLockRequireUnlockCannotBeTurnedOn() {
        setDeviceSecure(false)
        launch()
        later()
        pairFront()
        tap(text("scan.settings"))
        // Without a screen lock the settings show pin.settingBody, and no switch at all.
        assertTrue(shows(text("pin.settingBody")))
        assertNull(find(text("lock.settingLabel")))
        assertTrue(views().none { it is Switch && it.isShown })
        assertTrue(shows(text("settings.stored", "count" to 1, "mode" to text("lock.modeDevice"))))
    }

    @Test fun eraseLeavesNothingStoredAndShowsWelcome() {
        setDeviceSecure(true)
        launch()
        later()
        pairFront()
        showToCamera(qr(ApiServer.passCode("P1001"), "settings-pass"))
        assertTrue(settle { prefs("scanner-history").all.isNotEmpty() })
        tap(text("scan.settings"))
        // Require unlock is turned on first, so the erase must also remove keystore entries and
        // the lock setting.
        toggle().performClick(); settle()
        answerPrompt(unlock = true)
        assertTrue(settle { activity.store.readHeader()?.protection == Protection.REQUIRE_UNLOCK })
        tap(text("settings.clear"))
        assertTrue(shows(text("settings.clearTitle")))
        tap(text("settings.clear"))
        assertTrue(shows(text("scannerMenu.emptyTitle")))
        assertTrue(activity.lockState.value !is LockFailed)
        assertNull(activity.store.readHeader())
        assertFalse(File(activity.filesDir, "scanner-credentials.bin").exists())
        assertTrue(prefs("scanner-history").all.isEmpty())
        // The keystore must be left with no aliases at all.
        assertFalse(KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.aliases().hasMoreElements())
        assertFalse(prefs("scanner-app-settings").getBoolean("lock-enabled", false))
        assertFalse(activity.lockEnabled.value)
        tap(text("scan.settings"))
        // After erasing, settings report zero credentials and the none mode.
        assertTrue(shows(text("settings.stored", "count" to 0, "mode" to text("lock.modeNone"))))
        restart()
        later()
        assertTrue(shows(text("scannerMenu.emptyTitle")))
        assertFalse(ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true)
    }
}
