/*
 * Drives the ScannerApi held by the launched activity against the test server and checks how each
 * reply becomes a result. A success is an ApiSuccess whose value is a ScannerProfile or a
 * PairingPayload. Each failure is an ApiFailure whose ApiError carries a code, an HTTP status, a
 * message and isKnown(). The single test runs inside runBlocking, so each call returns before its
 * assertions. The server is stopped only at the end, because every call after that fails with the
 * network error.
 */
package com.bravovik.scanner

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ApiError
import unnamed.ApiFailure
import unnamed.ApiSuccess
import unnamed.PairingPayload
import unnamed.ScannerApi
import unnamed.ScannerProfile

/** The app's own ScannerApi (made in MainActivity.onCreate) against the stand-in server, and each way it fails. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest : AppTestBase() {
    /**
     * The cast fails the test with a ClassCastException if the call unexpectedly succeeded.
     */
    fun error(result: Any): ApiError = (result as ApiFailure).error

    @Test fun profileAndEveryFailureMapping() = runBlocking {
        launch()
        // The !! fails the test at once if the launched activity has no client.
        val api = activity.apiClient.value!!

        // The two casts check that the call succeeded and that its payload is a profile; a failure
        // surfaces as a ClassCastException.
        val profile = (api.fetchProfile("scn_front", "sk_front_2024") as ApiSuccess).value as ScannerProfile
        assertEquals("Front gate", profile.title)
        assertEquals("Kestrel Hall", profile.venue!!.contact!!.primaryName)
        assertEquals(listOf("general", "vip"), profile.options!!.map { it.id })
        val lounge = (api.fetchProfile("scn_lounge", "sk_lounge_2024") as ApiSuccess).value as ScannerProfile
        // Entries keep their order: the lounge profile's first entry is required and its second is
        // not.
        assertEquals(listOf(true, false), lounge.entries.map { it.required })

        // A key minted for this device works only with this device's headers.
        val code = server.mintPairingCode("scn_front")
        // The pairing code is a fixed prefix followed by Base64 of a JSON object; the url and
        // token are read out of it the way the app would.
        val body = String(java.util.Base64.getDecoder().decode(code.substringAfter("acmepass-pair:v1:")))
        val token = org.json.JSONObject(body)
        val paired = (api.redeemPairing(token.getString("url"), token.getString("token")) as ApiSuccess).value as PairingPayload
        assertTrue(api.fetchProfile(paired.id, paired.secret) is ApiSuccess)
        // A second client with a different device id and name presents the same paired credentials
        // and is refused.
        val other = ScannerApi("another-device", "Other phone").fetchProfile(paired.id, paired.secret)
        assertEquals("permission_denied", error(other).code)
        assertEquals(403, error(other).status)

        val wrongKey = error(api.fetchProfile("scn_front", "sk_wrong"))
        assertEquals("unauthenticated" to 401, wrongKey.code to wrongKey.status)
        assertTrue(wrongKey.isKnown())

        val unknown = error(api.fetchProfile("scn_nobody", "sk_front_2024"))
        assertEquals("not_found" to 404, unknown.code to unknown.status)
        // Unlike a 401, a 404 counts as not known.
        assertFalse(unknown.isKnown())

        val broken = error(api.fetchProfile("scn_broken", "sk_broken_2024"))
        // A 200 reply with a body that cannot be read keeps its status but maps to
        // malformed_response.
        assertEquals("malformed_response" to 200, broken.code to broken.status)

        val down = error(api.fetchProfile("scn_down", "sk_down_2024"))
        assertEquals("unknown" to 503, down.code to down.status)
        // The raw HTML body of the 503 becomes the message.
        assertTrue(down.message, down.message.startsWith("<html><body><h1>503 Service Unavailable"))

        server.stop()
        val stopped = error(api.fetchProfile("scn_front", "sk_front_2024"))
        // With nothing listening there is no HTTP reply, so the status is 0.
        assertEquals("network_unreachable" to 0, stopped.code to stopped.status)
        assertTrue(stopped.isKnown())
    }
}
