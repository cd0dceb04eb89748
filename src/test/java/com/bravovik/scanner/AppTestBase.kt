/*
 * Base class that every UI test extends. Before each test it installs the keystore and camera
 * replacements, starts ApiServer from the sample data file, and publishes its baseUrl() in the
 * scanner.api.base system property. After each test it undoes all three. launch() builds
 * MainActivity, and every helper that acts on the screen (tap, type, showToCamera) ends with
 * settle(), so background work and posted UI updates finish before the next check. find() and
 * onScreen() walk the whole view tree from the window's decor view and keep only shown views.
 */
package com.bravovik.scanner

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.ApiServer
import unnamed.AndroidKeyStoreStandIn
import unnamed.CameraStandIn
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** Starts the stand-in server, points the app at it and drives MainActivity the way a user does. */
abstract class AppTestBase {
    lateinit var server: ApiServer
    /**
     * Set by launch(); reading activity before the first launch() throws
     * UninitializedPropertyAccessException.
     */
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    @Before fun startServer() {
        AndroidKeyStoreStandIn.install()
        CameraStandIn.reset()
        server = ApiServer.start(0, File("stubs/stubserver/sample-data.txt"))
        // This is set before any launch(), so the activity built later sees this server's address.
        System.setProperty("scanner.api.base", server.baseUrl())
    }

    @After fun stopServer() {
        server.stop()
        System.clearProperty("scanner.api.base")
        CameraStandIn.reset()
    }

    fun launch(): MainActivity {
        // setup() takes the activity through create, start and resume before settling.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        return activity
    }

    /** Closes the app and starts it again on the same data. */
    fun restart(): MainActivity {
        // The full teardown means the next launch starts again from onCreate on whatever files the
        // last run left.
        controller.pause().stop().destroy()
        return launch()
    }

    /** Runs the main looper (advancing its clock) while background work finishes, until [done] or [millis] of real time. */
    fun settle(millis: Long = 60000, done: () -> Boolean = NEVER): Boolean {
        // Each turn advances the main looper's clock by 50 ms, then sleeps 15 ms of real time.
        // With the default NEVER, the loop gives up after 60 turns: 3000 ms of looper time and
        // about 0.9 s of real time. With a real condition, it keeps turning until the condition
        // holds or the deadline passes. For example, shows(label) returns on the first turn after
        // which the label is visible.
        val deadline = System.currentTimeMillis() + millis
        var turns = 0
        while (turns++ < 60 || System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            // NEVER is compared by identity, so a caller's own { false } lambda is waited on until
            // the deadline.
            if (turns >= 60 && done === NEVER) return false
            Thread.sleep(15)
        }
        // One last check after the deadline.
        return done()
    }

    private val NEVER: () -> Boolean = { false }

    /**
     * Looks up [key] in the activity's current string set and fills in the named arguments.
     */
    fun text(key: String, vararg args: Pair<String, Any?>): String = activity.currentStrings().format(key, mapOf(*args))

    /**
     * Depth-first with the parent before its children; hidden views are included, so callers
     * filter on isShown.
     */
    fun views(root: View = activity.window.decorView): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Returns the first match in tree order by visible text, content description or, for an
     * EditText, its hint.
     */
    fun find(label: String): View? = views().firstOrNull {
        it.isShown && ((it is TextView && it.text.toString() == label) || it.contentDescription?.toString() == label ||
            (it is EditText && it.hint?.toString() == label))
    }

    fun onScreen(): List<String> = views().filter { it.isShown && it is TextView }.map { (it as TextView).text.toString() }

    fun shows(label: String): Boolean = settle { find(label) != null }

    /** Taps the view showing [label] (or the nearest clickable parent). */
    fun tap(label: String) {
        assertTrue("no view shows '$label' in ${onScreen()}", shows(label))
        var v: View? = find(label)
        // The label is often drawn by a child of the clickable row, so the loop climbs to the
        // first clickable ancestor.
        while (v != null && !v.isClickable) v = v.parent as? View
        // Fails if no ancestor is clickable or the one found is disabled.
        assertTrue("'$label' is not clickable", v != null && v.isEnabled)
        v!!.performClick()
        settle()
    }

    /** Types [value] into the text field whose hint is [hint]. */
    fun type(hint: String, value: String) {
        assertTrue("no field '$hint'", shows(hint))
        (find(hint) as EditText).setText(value)
        settle()
    }

    fun showToCamera(qr: File) {
        CameraStandIn.show(qr.path)
        settle()
    }

    fun qr(text: String, name: String): File = File("target", "$name.png").also { ApiServer.writeQr(text, it) }

    fun screenshot(name: String) {
        val root = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from rejecting a zero width or height before layout.
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        File("target").mkdirs()
        // PNG is lossless, so the saved image can be decoded back into the same QR text.
        FileOutputStream("target/$name.png").use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
