/*
 * Pairs the front scanner through the camera, then creates passes from the settings screen. A
 * create with no customer ID shows the failure text. A VIP pass for C-42 shows its code, whose QR
 * is read back from a screenshot and then accepted by the scanner screen. Three more creates reach
 * the scanner's pass limit. NATIVE graphics mode makes the screenshot contain drawn pixels that
 * can be decoded.
 */
package com.bravovik.scanner

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import unnamed.CameraStandIn
import java.io.File

/** Settings -> create a pass -> its QR, scanned on the scanner screen; empty ID and the pass limit. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CreatePassTest : AppTestBase() {
    // The field's hint is its label followed by the placeholder.
    private fun customerId(value: String) {
        // Matching on the hint's prefix is needed here because find() and type() compare the whole
        // hint.
        views().filterIsInstance<EditText>().first { it.isShown && it.hint?.startsWith(text("form.externalId")) == true }.setText(value)
        settle()
    }

    /**
     * Must start on the scanner screen; it leaves the app on whatever the create produces.
     */
    private fun create(id: String) {
        tap(text("scan.settings"))
        tap(text("settings.createPass"))
        customerId(id)
        tap(text("form.createPass"))
    }

    @Test fun createdPassScansAndErrorsShow() {
        launch()
        // This launch shows an update prompt that has to be dismissed before pairing.
        tap(text("update.later"))
        tap(text("pairing.connect"))
        tap(text("pairing.scanCode"))
        showToCamera(qr(server.mintPairingCode("scn_front"), "c-pair"))
        assertTrue(shows("V-001"))
        // Clearing the camera stops the pairing code from being read again.
        CameraStandIn.show(null)

        tap(text("scan.settings"))
        tap(text("settings.createPass"))
        tap(text("form.createPass"))                              // no customer ID
        assertTrue(shows(text("form.failedToCreate")))
        tap("VIP")
        customerId("C-42")
        tap(text("form.createPass"))
        assertTrue(shows(text("qrDisplay.passCreated")))
        assertTrue(shows(text("qrDisplay.addToGoogleWallet")))
        // The pass code is taken from the visible text that starts with its prefix.
        val code = onScreen().first { it.startsWith("xcv1:") }
        screenshot("c-created")
        assertEquals(code, CameraStandIn.decode(File("target/c-created.png")))   // the QR drawn is the pass's
        tap(text("qrDisplay.continueScanning"))
        showToCamera(qr(code, "c-pass"))
        assertTrue(shows(text("scan.accepted")))
        CameraStandIn.show(null)

        create("C-43")
        tap(text("qrDisplay.continueScanning"))
        create("C-44")
        tap(text("qrDisplay.continueScanning"))
        // C-42, C-43 and C-44 were created, so this fourth create is refused.
        create("C-45")                                            // the scanner's limit is 3 passes
        assertTrue(shows(text("errors.resourceExhausted")))
        // Done returns to the scanner screen of the paired scanner.
        tap(text("common.done"))
        assertTrue(shows("V-001"))
    }
}
