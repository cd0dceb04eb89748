package com.bravovik.scanner

import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.CameraStandIn

/** The scanners list (switch, rename, remove, pair another) and the scanner screen's own menu. */
@RunWith(RobolectricTestRunner::class)
class ManageScannersTest : AppTestBase() {
    private fun pair(id: String) {
        tap(text("pairing.scanCode"))
        showToCamera(qr(server.mintPairingCode(id), "pair-$id"))
        assertTrue(settle { find(text("pairing.scanCode")) == null })
        CameraStandIn.show(null)
    }

    private fun openList() {
        tap(text("scan.settings"))
        tap(text("settings.manageScanners"))
    }

    /** The names in the list (each row: name, scanner id, "in use" mark), the one in use marked with '*'. */
    private fun listed(): List<String> {
        val texts = onScreen()
        return texts.indices.filter { texts[it].startsWith("scn_") }
            .map { texts[it - 1] + if (texts.getOrNull(it + 1) == text("scannerMenu.active")) "*" else "" }
    }

    /** Opens the ⋮ menu of row [row] and picks [item]; the dialog's button repeats the item's label for removal. */
    private fun rowMenu(row: Int, item: String) {
        views().filter { it.isShown && it is TextView && it.text == "⋮" }[row].performClick()
        settle()
        tap(text(item))
    }

    @Test fun switchRenameRemoveSurviveRestart() {
        launch()
        tap(text("pairing.connect"))
        pair("scn_front")
        tap(text("scan.settings"))
        tap(text("settings.pairAnother"))
        pair("scn_lounge")
        openList()
        assertEquals(listOf("Front gate*", "VIP lounge"), listed())

        tap("VIP lounge")                                         // switch by tapping a row
        assertEquals(listOf("Front gate", "VIP lounge*"), listed())
        tap(text("common.done"))
        assertTrue(shows("V-002"))
        tap("▾")                                                  // the scanner screen's own menu
        tap("Front gate")
        assertTrue(shows("V-001"))

        openList()
        rowMenu(1, "scannerMenu.rename")
        views().filterIsInstance<EditText>().first { it.isShown }.setText("Bar")
        tap(text("scannerMenu.save"))
        assertEquals(listOf("Front gate*", "Bar"), listed())
        tap(text("pairing.connect"))                              // pair another opens pairing
        assertTrue(shows(text("pairing.scanCode")))

        restart()
        assertTrue(shows("V-001"))
        openList()
        assertEquals(listOf("Front gate*", "Bar"), listed())
        rowMenu(0, "scannerMenu.remove")                          // remove the active one
        tap(text("scannerMenu.remove"))
        assertEquals(listOf("Bar*"), listed())
        tap(text("common.done"))
        assertTrue(shows("V-002"))

        restart()
        assertTrue(shows("V-002"))
        openList()
        assertEquals(listOf("Bar*"), listed())
        rowMenu(0, "scannerMenu.remove")                          // remove the last one
        tap(text("scannerMenu.remove"))
        assertTrue(shows(text("scannerMenu.emptyTitle")))
        restart()
        assertTrue(shows(text("scannerMenu.emptyTitle")))
        assertFalse(find("V-002") != null)
    }
}
