/*
 * Checks the startup update offer from ApiServer's sample data: the dialog text, Later, a failed
 * Install and a successful retry. A successful Install saves the download under
 * filesDir/updates/app.apk and starts a view intent for it through the
 * com.bravovik.scanner.updates content authority. versionRule calls InitJob.isNewer directly.
 */
package com.bravovik.scanner

import android.content.Intent
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.ApiServer
import unnamed.InitJob
import java.io.File

/** The startup update check: the dialog, Later, Install (failed, then download + the installer's view intent), no update. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UpdateTest : AppTestBase() {
    /**
     * True once any on-screen text contains part; the negated checks pass 15000 so that waiting
     * for the dialog to stay away takes 15 s rather than 60.
     */
    fun showsText(part: String, millis: Long = 60000) = settle(millis) { onScreen().any { part in it } }

    @Test fun newerVersionOffersInstallAndLater() {
        launch()
        assertTrue(shows(text("update.title")))
        assertTrue(showsText(text("update.body", "version" to "9.9.0")))
        assertTrue(showsText("Faster scanning and a new history screen"))
        screenshot("update-dialog")
        tap(text("update.later"))
        assertFalse(showsText(text("update.title"), 15000))
        assertEquals(null, shadowOf(activity.application).nextStartedActivity)

        restart()
        // A failed download keeps the dialog with the failure line; Install tries again.
        val port = server.port()
        server.stop()
        tap(text("update.install"))
        assertTrue(showsText(text("update.failed")))
        assertEquals(null, shadowOf(activity.application).nextStartedActivity)
        server = ApiServer.start(port, File("stubs/stubserver/sample-data.txt"))
        tap(text("update.install"))
        assertFalse(showsText(text("update.title"), 15000))
        val apk = File(activity.filesDir, "updates/app.apk")
        // The saved file must match the sample package byte for byte.
        assertArrayEquals(File("stubs/stubserver/sample-update.apk").readBytes(), apk.readBytes())
        val intent = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The path after the authority is the root name "updates" followed by the file's path
        // under that root, the form FileProvider.getFileForUri splits.
        assertEquals("content://com.bravovik.scanner.updates/updates/app.apk", intent.data.toString())
        assertEquals("application/vnd.android.package-archive", intent.type)
        // The read grant lets the installer open the content URI.
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test fun noPublishedUpdateShowsNothing() {
        server.stop()
        // Port 0 takes a free port, so the new base URL is set as a system property before
        // launch().
        server = ApiServer.start(0, File("src/test/resources/no-update-data.txt"))
        System.setProperty("scanner.api.base", server.baseUrl())
        launch()
        assertTrue(shows(text("pairing.connect")))
        assertFalse(showsText(text("update.title"), 15000))
    }

    @Test fun versionRule() {
        val job = InitJob(Robolectric.buildActivity(MainActivity::class.java).get(), null, 16)
        fun newer(offered: String, installed: String) = job.isNewer(offered, installed)
        // Components compare as numbers, so 10 beats 9 and 2 loses to 10; a missing trailing
        // component counts as equal to 0, so "1.0" is not newer than "1.0.0" while "1.0.1" is
        // newer than "1.0".
        assertTrue(newer("1.10.0", "1.9.2"))
        assertTrue(newer("1.0.1", "1.0"))
        assertTrue(newer("2", "1.99.99"))
        assertFalse(newer("1.0.0", "1.0.0"))
        assertFalse(newer("1.0", "1.0.0"))
        assertFalse(newer("0.9.9", "1.0.0"))
        assertFalse(newer("1.2.0", "1.10.0"))
    }
}
