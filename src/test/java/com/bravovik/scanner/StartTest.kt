package com.bravovik.scanner

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The app's start on a fresh install; also the start command (leaves target/screen.png). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest : AppTestBase() {
    @Test fun freshInstallShowsWelcome() {
        launch()
        assertTrue(shows(text("scannerMenu.emptyTitle")))
        assertTrue(shows(text("pairing.connect")))
        assertTrue(shows(text("scan.settings")))
        screenshot("screen")
    }
}
