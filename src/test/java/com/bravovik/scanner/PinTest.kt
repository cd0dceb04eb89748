/*
 * Exercises PIN protection through the UI: setting, changing and removing a PIN from settings,
 * unlocking on the pad, the escalating lockout after wrong PINs, and the forgot-PIN wipe. A newly
 * set PIN does not lock the open screen, so each test calls restart() to reach the pad. Results
 * are checked both on screen and in pinPrefs, whose keys pin-hash, pin-salt, pin-length,
 * pin-failed-attempts and pin-locked-until the tests read and, for the lockout, rewrite.
 */
package com.bravovik.scanner

import android.util.Base64
import android.widget.TextView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ActivityActionHandler
import unnamed.CameraStandIn
import unnamed.PinRequired
import unnamed.PreferenceStore
import unnamed.Unlocked

/** PIN set / change / remove from settings, unlock on the PIN pad, lockout, forgot PIN. */
@RunWith(RobolectricTestRunner::class)
class PinTest : AppTestBase() {
    /**
     * A getter rather than a stored value, so every use reads activity.pinStore afresh, including
     * after restart().
     */
    private val pinPrefs get() = activity.pinStore.prefs

    private fun pairFrontGate() {
        tap(text("pairing.connect"))
        tap(text("pairing.scanCode"))
        showToCamera(qr(server.mintPairingCode("scn_front"), "pin-pair"))
        assertTrue(shows("Front gate"))
        CameraStandIn.reset()
    }

    /**
     * Two-step entry: the first field and Continue, then the repeat field and Done; second
     * defaults to first, so a single argument enters a matching pair.
     */
    private fun enterTwice(first: String, second: String = first) {
        type(text("pin.field"), first)
        tap(text("common.continue"))
        type(text("pin.repeat"), second)
        tap(text("common.done"))
    }

    private fun setPinFromSettings(pin: String, button: String = "pin.set") {
        tap(text("scan.settings"))
        tap(text(button))
        enterTwice(pin)
    }

    /**
     * Taps one digit button per character, so "1234" taps "1", "2", "3", "4".
     */
    private fun key(pin: String) = pin.forEach { tap(it.toString()) }

    /**
     * Both conditions are needed: the pad's title must be visible and the lock state must still be
     * PinRequired.
     */
    private fun onPad() = shows(text("pin.title")) && activity.lockState.value == PinRequired

    @Test fun setupRules() {
        launch()
        tap(text("scan.settings"))
        tap(text("pin.set"))
        // Rejected inputs: two digits, a letter among digits, and seven digits; lengths 4 and 6
        // are accepted elsewhere in these tests.
        for (bad in listOf("12", "12a4", "1234567")) {
            type(text("pin.field"), bad)
            tap(text("common.continue"))
            assertTrue(bad, shows(text("pin.invalid")))
            assertTrue(shows(text("pin.setupBody")))
        }
        enterTwice("1234", "1243")
        assertTrue(shows(text("pin.mismatch")))
        assertTrue(shows(text("pin.setupBody")))
        // A mismatched repeat stores no hash at all.
        assertFalse(pinPrefs.contains("pin-hash"))
        enterTwice("1234")
        assertTrue(shows(text("scannerMenu.emptyTitle")))
        // The hash is recomputed from the stored salt with PreferenceStore.hashPin, so the check
        // does not depend on the salt's value.
        val salt = Base64.decode(pinPrefs.getString("pin-salt", null), Base64.NO_WRAP)
        assertArrayEquals(PreferenceStore.hashPin("1234", salt), Base64.decode(pinPrefs.getString("pin-hash", null), Base64.NO_WRAP))
        assertEquals(4, pinPrefs.getInt("pin-length", 0))
        tap(text("scan.settings"))
        assertTrue(shows(text("pin.settingOn", "length" to 4)))
    }

    @Test fun changeThenRemove() {
        launch()
        setPinFromSettings("1234")
        setPinFromSettings("567890", "pin.change")
        restart()
        assertTrue(onPad())
        // Six empty circles, one per digit, so the pad follows the changed six-digit PIN's stored
        // length rather than the first PIN's four.
        assertTrue(shows("\u25CB \u25CB \u25CB \u25CB \u25CB \u25CB"))
        // Four digits of a six-digit PIN do not reach the stored length, so OK must be tapped to
        // submit them; the six correct digits below unlock without OK.
        key("1234"); tap("OK")
        assertTrue(shows(text("pin.wrong")))
        key("567890")
        assertTrue(shows(text("scannerMenu.emptyTitle")))
        tap(text("scan.settings"))
        tap(text("pin.clear"))
        assertTrue(shows(text("pin.set")))
        restart()
        assertTrue(shows(text("scannerMenu.emptyTitle")))
        assertEquals(Unlocked, activity.lockState.value)
    }

    @Test fun unlockRightAndWrong() {
        launch()
        pairFrontGate()
        setPinFromSettings("2580")
        restart()
        assertTrue(onPad())
        // While the pad shows, the paired scanner's name is hidden.
        assertFalse(find("Front gate") != null)
        key("1111")
        assertTrue(shows(text("pin.wrong")))
        assertTrue(onPad())
        assertEquals(1, pinPrefs.getInt("pin-failed-attempts", 0))
        key("2580")
        assertTrue(shows("Front gate"))
        assertEquals(Unlocked, activity.lockState.value)
        // Success deletes the failure counter rather than setting it to zero.
        assertFalse(pinPrefs.contains("pin-failed-attempts"))
    }

    /** Wrong PINs through the pad's callback; the clock is moved by shifting the stored lockout end back. */
    @Test fun lockoutArithmetic() {
        launch()
        setPinFromSettings("1234")
        restart()
        val entry = ActivityActionHandler(activity, 0)
        // Moves both the in-memory lockout end and the stored one back; commit() writes
        // synchronously, so the later restart() reads the moved value.
        fun moveClock(ms: Long) {
            activity.pinLockedUntil.value = activity.pinLockedUntil.value - ms
            pinPrefs.edit().putLong("pin-locked-until", activity.pinLockedUntil.value).commit()
        }
        var failed = 0
        // Expected lockout after each failure: none for failures 1 to 4, 30 s at the 5th, doubling
        // to 480 s at the 9th, then capped at 900 s (doubling 480 000 would give 960 000) for the
        // 10th and 11th.
        for (lock in listOf(0L, 0L, 0L, 0L, 30_000L, 60_000L, 120_000L, 240_000L, 480_000L, 900_000L, 900_000L)) {
            val t0 = System.currentTimeMillis()
            entry.invoke("0000")
            failed++
            assertTrue(settle { pinPrefs.getInt("pin-failed-attempts", 0) == failed })
            val t1 = System.currentTimeMillis()
            val until = pinPrefs.getLong("pin-locked-until", -1)
            assertEquals(until, activity.pinLockedUntil.value)
            // Without a lockout the key is still written, as 0; an absent key would read as the
            // default -1.
            if (lock == 0L) assertEquals("failure $failed", 0L, until)
            else assertTrue("failure $failed: ${until - t0}", until in t0 + lock..t1 + lock)
            // Shifting back by the lockout lets the next attempt land after it ends; after the
            // 11th failure the clock is left alone so the lockout is still running at restart.
            if (failed < 11) moveClock(lock)
        }
        // The 15-minute lockout survives a restart: countdown shown, keypad off, even the right PIN is not checked.
        restart()
        assertTrue(onPad())
        // Turns the localized pin.wait text into a pattern: the text is escaped, and the "#"
        // placeholder becomes minute and two-digit second groups, closing and reopening the quote.
        val wait = Regex(Regex.escape(text("pin.wait", "time" to "#")).replace("#", "\\E(\\d+):(\\d\\d)\\Q"))
        val shown = views().mapNotNull { (it as? TextView)?.text?.toString() }.firstNotNullOf { wait.matchEntire(it) }
        // For example "14:58" gives 14 * 60 + 58 = 898 seconds, inside the 840 to 900 window that
        // allows up to a minute to pass.
        val seconds = shown.groupValues[1].toInt() * 60 + shown.groupValues[2].toInt()
        assertTrue("countdown ${shown.value}", seconds in 840..900)
        assertFalse(find("1")!!.isEnabled)
        entry.invoke("1234")
        settle()
        assertEquals(PinRequired, activity.lockState.value)
        // The correct PIN submitted during the lockout is not counted either way: the count stays
        // at 11.
        assertEquals(11, pinPrefs.getInt("pin-failed-attempts", 0))
        moveClock(900_000L)
        // The keypad turns back on once the lockout end has passed, without a restart.
        assertTrue(settle { find("1")!!.isEnabled })
        key("1234")
        assertTrue(shows(text("scannerMenu.emptyTitle")))
        assertFalse(pinPrefs.contains("pin-failed-attempts") || pinPrefs.contains("pin-locked-until"))
    }

    @Test fun forgotPinErasesEverything() {
        launch()
        pairFrontGate()
        setPinFromSettings("2580")
        restart()
        tap(text("pin.forgot"))
        tap(text("pin.forgotConfirm"))
        assertTrue(shows(text("scannerMenu.emptyTitle")))
        // Forgetting the PIN also removes the paired scanner's credentials, and every PIN
        // preference.
        assertEquals(0, activity.currentCredentials().entries.size)
        assertTrue(pinPrefs.all.isEmpty())
        restart()
        assertTrue(shows(text("scannerMenu.emptyTitle")))
        assertFalse(activity.lockState.value == PinRequired)
    }
}
