/*
 * Drives the scanner screen after pairing a scanner against ApiServer: QR codes are shown to
 * CameraStandIn, and outcomes are read from banner colours, the tones Robolectric's
 * ShadowToneGenerator records, the history store and the parameters form. scn_front takes passes
 * directly, while scn_lounge asks for scan parameters first. scanRules at the end calls the
 * pass-text check and the repeat throttle directly, with fixed times for the throttle.
 */
package com.bravovik.scanner

import android.graphics.drawable.GradientDrawable
import android.media.ToneGenerator
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToneGenerator
import stubserver.ApiServer
import unnamed.ActivityEventHandler
import unnamed.ActivityHelper
import unnamed.CameraStandIn
import unnamed.LocalizedMessage
import unnamed.RepeatVerdict

/** Scanning passes on the scanner screen: verdict banners, tones, parameters, history, camera controls. */
@RunWith(RobolectricTestRunner::class)
class ScanTest : AppTestBase() {
    /**
     * Banner fill colours as ARGB ints; the literals exceed Int's range, so they are Long and
     * toInt() wraps them to the negative ints that colours use.
     */
    private val green = 0xFF1E8E3E.toInt()
    private val red = 0xFFC62828.toInt()
    private val amber = 0xFFB26A00.toInt()

    private fun pair(id: String) {
        launch()
        // Dismisses the update dialog only if it appears.
        if (shows(text("update.later"))) tap(text("update.later"))
        tap(text("pairing.connect"))
        tap(text("pairing.scanCode"))
        showToCamera(qr(server.mintPairingCode(id), "pair-$id"))
        assertTrue(shows(text("settings.history")))
    }

    private fun scan(code: String, name: String) {
        CameraStandIn.show(qr(code, name).path)
        settle()
    }

    /**
     * Tone types in the order they were played.
     */
    private fun tones() = ShadowToneGenerator.getPlayedTones().map { it.type() }

    /** The banner showing [label]: its colour, or null when no banner shows it. */
    private fun banner(label: String): Int? {
        var v: View? = find(label) ?: return null
        // Walks up from the text to its first clickable ancestor, which is taken to be the banner;
        // no such ancestor, or a background that is not a GradientDrawable, gives null.
        while (v != null && !v.isClickable) v = v.parent as? View
        return ((v?.background as? GradientDrawable)?.color?.defaultColor)
    }

    @Test fun scanPassShowsVerdictAndIgnoresRepeat() {
        pair("scn_front")
        val code = qr(ApiServer.passCode("P1001"), "p1001").path
        CameraStandIn.show(code)
        // The verdict appears only after the server answers, so the test waits for it.
        assertTrue(settle { find(text("scan.accepted")) != null })
        assertEquals(green, banner(text("scan.accepted")))
        assertEquals(listOf(ToneGenerator.TONE_PROP_ACK), tones())
        // The same code again within 3 s is dropped: no second submission ("Already scanned"), no tone.
        CameraStandIn.show(code)
        settle()
        assertEquals(listOf(ToneGenerator.TONE_PROP_ACK), tones())
        // "Already scanned" is what the server returns for a repeated pass, so its absence shows
        // the repeat was never sent.
        assertNull(find("Already scanned"))
        tap(text("scan.accepted"))
        // Tapping the banner dismisses it.
        assertNull(find(text("scan.accepted")))
        assertEquals(1, activity.historyStore.load("scn_front").entries.size)
    }

    @Test fun verdictsAndRejections() {
        pair("scn_front")
        scan(ApiServer.passCode("P1003"), "p1003")
        assertEquals(amber, banner("Already scanned"))
        scan(ApiServer.passCode("P1004"), "p1004")
        assertEquals(red, banner(text("errors.passVoided")))
        // A well-formed pass text that the server does not know.
        scan("xcv1:Wjk5OQ==", "unknown")
        assertEquals(red, banner("Unknown pass"))
        val error = ToneGenerator.TONE_SUP_ERROR
        // Already scanned plays PROP_BEEP2; the voided and unknown passes each play SUP_ERROR.
        assertEquals(listOf(ToneGenerator.TONE_PROP_BEEP2, error, error), tones())
        // A pairing code or plain text goes to the status line, replaces the banner, sends nothing.
        scan(server.mintPairingCode("scn_front"), "paircode")
        assertTrue(shows(text("scan.pairingCodeIgnored")))
        assertNull(find("Unknown pass"))
        scan("hello", "plain")
        assertTrue(shows(text("scan.notAPass")))
        // Neither the pairing code nor the plain text played a tone.
        assertEquals(3, tones().size)
        server.stop()
        scan(ApiServer.passCode("P1002"), "p1002")
        assertEquals(amber, banner(text("scan.networkUnavailable")))
        // Four entries: P1003, P1004, the unknown pass and the offline P1002; the pairing code and
        // plain text are not recorded.
        assertEquals(4, activity.historyStore.load("scn_front").entries.size)
    }

    @Test fun passWaitsForScanParameters() {
        pair("scn_lounge")
        scan(ApiServer.passCode("P1002"), "p1002")
        assertTrue(shows(text("scan.parametersTitle")))
        assertFalse("confirm needs the required seat", find(text("scan.confirm"))!!.isEnabled)
        // No tone plays while the pass waits for its parameters.
        assertTrue(tones().isEmpty())
        // The asterisk in the label marks the required field that enables Confirm.
        type("Seat number *", "A12")
        tap(text("scan.confirm"))
        // The server answers "Missing: Seat number" when the seat does not arrive.
        assertEquals(green, banner(text("scan.accepted")))
        assertNull(find(text("scan.parametersTitle")))
    }

    @Test fun historyListsScansNewestFirst() {
        pair("scn_front")
        tap(text("settings.history"))
        assertTrue(shows(text("scanHistory.empty")))
        tap(text("common.done"))
        scan(ApiServer.passCode("P1001"), "p1001")
        scan(ApiServer.passCode("P1006"), "p1006")
        tap(text("settings.history"))
        assertTrue(shows(text("scanHistory.title", "count" to 2)))
        val rows = views().mapNotNull { (it as? android.widget.TextView)?.text?.toString() }
        // Newest first: P1006's expired row must exist and come before P1001's accepted row.
        assertTrue(rows.indexOf(text("errors.passExpired")) in 0 until rows.indexOf(text("scan.accepted")))
    }

    @Test fun torchSwitchAndCameraErrors() {
        pair("scn_front")
        tap(text("camera.torchOn"))
        assertTrue(CameraStandIn.torchOn && shows(text("camera.torchOff")))
        tap(text("camera.torchOff"))
        assertFalse(CameraStandIn.torchOn)
        tap(text("scan.switchCamera"))
        // The front camera has no torch.
        assertTrue(CameraStandIn.front && find(text("camera.torchOn")) == null)
        tap(text("scan.switchCamera"))
        assertTrue(!CameraStandIn.front && shows(text("camera.torchOn")))
        CameraStandIn.permitted = false
        restart()
        assertTrue(shows(text("camera.permissionDenied")))
        // Both settings are changed before the restart so that it reports that no camera was
        // found.
        CameraStandIn.permitted = null
        CameraStandIn.cameras = 0
        restart()
        assertTrue(shows(text("qrScanner.noCameraFound")))
    }

    @Test fun scanRules() {
        pair("scn_lounge")
        val handler = ActivityEventHandler(activity, 4.toByte())
        fun verdict(text: String): Any? {
            // Both outputs are cleared before each call, so the result belongs to that call: the
            // pending pass if accepted, otherwise the status message key.
            activity.pendingScan.value = null
            activity.setScanResult(null)
            handler.invoke(text)
            return activity.pendingScan.value ?: (activity.scanResult.value as? LocalizedMessage)?.message
        }
        // Surrounding spaces and the newline are trimmed; a pass with an eight-digit lowercase hex
        // suffix is accepted, as is one with no suffix.
        assertEquals("xcv1:UDEwMDE=:174c860c", verdict("  xcv1:UDEwMDE=:174c860c\n"))
        assertEquals("xcv1:QUJD", verdict("xcv1:QUJD"))
        // Rejected: empty, blank, an empty payload with or without a suffix, an uppercase hex
        // suffix, an embedded space, an uppercase prefix and a bare pass ID.
        for (bad in listOf("", "   ", "xcv1:", "xcv1::0a1b2c3d", "xcv1:QUJD:0A1B2C3D", "xcv1:a b", "XCV1:QUJD", "P1001")) {
            assertEquals(bad, "scan.notAPass", verdict(bad))
        }
        assertEquals("scan.pairingCodeIgnored", verdict("acmepass-pair:v1:e30="))
        // The same text as two calls earlier is neither pending nor reported.
        assertNull("a repeat is dropped", verdict("xcv1:QUJD"))
        val throttle = ActivityHelper(6.toByte())
        // Repeat window of 3000 ms per code: "a" at 1000 is a repeat at 3999 (2999 later) but
        // accepted at 4000; the rejected check at 3999 does not restart the window. "b" is tracked
        // separately: 4499 is 2999 after 1500.
        assertEquals(RepeatVerdict.ACCEPT, throttle.check("a", 1000))
        assertEquals(RepeatVerdict.ACCEPT, throttle.check("b", 1500))
        assertEquals(RepeatVerdict.REPEAT, throttle.check("a", 3999))
        assertEquals(RepeatVerdict.ACCEPT, throttle.check("a", 4000))
        assertEquals(RepeatVerdict.REPEAT, throttle.check("b", 4499))
    }
}
