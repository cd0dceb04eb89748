package com.bravovik.scanner

import android.view.View
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Renderer faults seen on the app's screens (text wrapping needs real text metrics, hence NATIVE). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RenderTest : AppTestBase() {
    /**
     * The settings dialog's PIN section is a fillMaxWidth column in a wrap-width column: it must be laid out at its
     * final width with room for all its children (it once kept the height of a narrower wrap, squeezing "pin.set").
     */
    @Test fun fillWidthColumnHoldsItsChildren() {
        launch()
        tap(text("update.later"))
        tap(text("scan.settings"))
        assertTrue(shows(text("pin.set")))
        val button = find(text("pin.set"))!!
        val column = button.parent as View
        val density = activity.resources.displayMetrics.density
        assertTrue("button ${button.height} px tall", button.height >= (40 * density).toInt())
        assertTrue("button ends at ${button.bottom} in a column ${column.height} px tall", button.bottom <= column.height)
        screenshot("render-settings")
    }
}
