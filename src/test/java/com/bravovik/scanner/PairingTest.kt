package com.bravovik.scanner

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import unnamed.ActivityActionHandler
import unnamed.CameraStandIn
import android.widget.Button
import org.json.JSONObject
import stubserver.ApiServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/** Pairing a scanner by its pairing code (camera), from an image, or by hand, and the pairing errors. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PairingTest : AppTestBase() {
    private fun openPairing() {
        launch()
        if (shows(text("update.later"))) tap(text("update.later"))
        tap(text("pairing.connect"))
    }

    /** The new scanner's name and venue code; the exchange, save and profile load run on other threads. */
    private fun assertScannerShown() {
        assertTrue("no scanner screen; detail '${activity.pairingDetail.value}'", shows("Front gate"))
        assertTrue(shows("V-001"))
    }

    /** The pair button (its label may equal the screen title's). */
    private fun tapButton(label: String) {
        val button = { views().firstOrNull { it.isShown && it is Button && it.text.toString() == label && it.isEnabled } }
        assertTrue("no button '$label'", settle { button() != null })
        button()!!.performClick()
        settle()
    }

    private fun detailShows(key: String) = assertTrue("no '$key' on screen", shows(text(key)))

    @Test fun pairByCamera() {
        openPairing()
        tap(text("pairing.scanCode"))
        showToCamera(qr(server.mintPairingCode("scn_front"), "pair-camera"))
        assertScannerShown()
        screenshot("pairing-camera")
        restart()
        assertScannerShown()
        assertEquals("scn_front", activity.currentCredentials().activeEntry()!!.id)
    }

    @Test fun pairFromImage() {
        CameraStandIn.picked = qr(server.mintPairingCode("scn_front"), "pair-image").path
        openPairing()
        tap(text("pairing.pickImage"))
        assertScannerShown()
    }

    @Test fun pairByHand() {
        openPairing()
        type(text("pairing.scannerId"), " scn_front ")
        type(text("pairing.apiKey"), "sk_front_2024")
        tapButton(text("pairing.verify"))
        assertScannerShown()
        assertEquals("sk_front_2024", activity.currentCredentials().activeEntry()!!.secret)
    }

    private fun b64(s: String) = Base64.getEncoder().encodeToString(s.toByteArray())

    /** The pairing-code rules as the pairing screen's scan callback (ActivityEventHandler 6) applies them. */
    @Test fun pairingCodeRules() {
        launch()
        val handler = ActivityActionHandler(activity, 6)
        fun detail(code: String): String {
            activity.setPairingDetail("-")
            handler.invoke(code)
            settle()
            return activity.pairingDetail.value
        }
        val json = """{"url":"${server.baseUrl()}/pair","token":"pt_x"}"""
        assertEquals(text("pairing.invalid"), detail("xcv1:UDEwMDE="))
        assertEquals(text("pairing.invalid"), detail("ACMEPASS-PAIR:v1:" + b64(json)))
        assertEquals(text("pairing.unsupportedVersion"), detail("acmepass-pair:v2:" + b64(json)))
        assertEquals(text("pairing.unreadable"), detail("acmepass-pair:" + b64(json)))
        assertEquals(text("pairing.unreadable"), detail("acmepass-pair:v1:"))
        assertEquals(text("pairing.unreadable"), detail("acmepass-pair:v1:=="))
        assertEquals(text("pairing.unreadable"), detail("acmepass-pair:v1:eyJ1*cmwi"))
        assertEquals(text("pairing.unreadable"), detail("acmepass-pair:v1:" + b64("url=x&token=y")))
        assertEquals(text("pairing.unreadable"), detail("acmepass-pair:v1:" + b64("""{"url":"http://h/pair"}""")))
        assertEquals(text("pairing.unreadable"), detail("acmepass-pair:v1:" + b64("""{"url":" ","token":"t"}""")))
        // The same text again within 3 s is dropped.
        handler.invoke("acmepass-pair:v3:")
        assertEquals("-", detail("acmepass-pair:v3:"))
        // Surrounding blanks, the URL-safe alphabet and missing padding are accepted: the scanner is paired.
        val code = server.mintPairingCode("scn_front")
        val payload = Base64.getUrlEncoder().withoutPadding().encodeToString(Base64.getDecoder().decode(code.substringAfter("v1:")))
        assertEquals("", detail("  acmepass-pair:v1:$payload\n"))
        assertScannerShown()
    }

    /** Uses a pairing code's token the way another device would. */
    private fun redeem(code: String) {
        val json = JSONObject(String(Base64.getDecoder().decode(code.substringAfter("v1:"))))
        val c = URL(json.getString("url")).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write(JSONObject().put("token", json.getString("token")).toString().toByteArray()) }
        assertEquals(200, c.responseCode)
    }

    @Test fun pairingErrorMessages() {
        openPairing()
        // Manual pairing: empty fields, then a wrong key.
        type(text("pairing.scannerId"), "scn_front")
        tapButton(text("pairing.verify"))
        detailShows("pairing.bothRequired")
        type(text("pairing.apiKey"), "sk_wrong")
        tapButton(text("pairing.verify"))
        detailShows("pairing.invalidCredentials")
        // An image without a code.
        CameraStandIn.picked = "src/main/res/drawable/logo_color.png"
        tap(text("pairing.pickImage"))
        detailShows("pairing.imageUnreadable")
        // A text that is not a pairing code, then a used token.
        tap(text("pairing.scanCode"))
        showToCamera(qr(ApiServer.passCode("P1001"), "not-pairing"))
        detailShows("pairing.invalid")
        val code = server.mintPairingCode("scn_front")
        redeem(code)
        showToCamera(qr(code, "used-token"))
        assertTrue(shows("This pairing code has already been used"))
        tap(text("common.done"))
        assertTrue(shows(text("pairing.connect")))
    }
}
