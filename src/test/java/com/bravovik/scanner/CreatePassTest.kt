package com.bravovik.scanner

import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import unnamed.CameraStandIn

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CreatePassTest : AppTestBase() {
    fun dump(tag: String) = println("== $tag: " + views().filter { it.isShown }.mapNotNull {
        (it as? TextView)?.let { t -> "${t.javaClass.simpleName}[${t.text}|${t.hint}]" } ?: it.contentDescription?.let { d -> "cd[$d]" } }.joinToString(" "))

    fun field(hint: String, value: String) {
        views().filterIsInstance<android.widget.EditText>().first { it.isShown && it.hint?.startsWith(hint) == true }.setText(value)
        settle()
    }

    @Test fun explore() {
        launch()
        tap(text("update.later"))
        tap(text("pairing.connect"))
        tap(text("pairing.scanCode"))
        showToCamera(qr(server.mintPairingCode("scn_front"), "c-pair"))
        CameraStandIn.show(null)
        tap(text("scan.settings"))
        tap(text("settings.createPass"))
        dump("form")
        screenshot("c-form")
        tap(text("form.createPass"))
        dump("empty")
        screenshot("c-empty")
        tap("VIP")
        field(text("form.externalId"), "C-42")
        tap(text("form.createPass"))
        dump("created")
        screenshot("c-created")
        println("DECODED " + CameraStandIn.decode(java.io.File("target/c-created.png")))
        val code = views().filterIsInstance<TextView>().first { it.isShown && it.text.startsWith("xcv1:") }.text.toString()
        tap(text("qrDisplay.continueScanning"))
        dump("back")
        showToCamera(qr(code, "c-pass"))
        dump("scanned")
        screenshot("c-scanned")
        CameraStandIn.show(null)
        for (i in 1..3) {
            tap(text("scan.settings"))
            tap(text("settings.createPass"))
            field(text("form.externalId"), "C-$i")
            tap(text("form.createPass"))
            dump("again$i")
            tap(text(if (i < 3) "qrDisplay.continueScanning" else "common.done"))
        }
    }
}
