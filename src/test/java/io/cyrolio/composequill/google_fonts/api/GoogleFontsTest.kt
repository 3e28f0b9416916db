/*
 * Exercises the editor's Google font families under Robolectric against GoogleFontsServer, which
 * serves this machine's installed families for one key. GoogleFontsApi.baseUrl must point at the
 * server before the editor or GoogleFontsApi.families makes a request. The first test picks a
 * served family for typed, selected text, then after the server closes reads the families back
 * through GoogleFontsApi. The second test checks that a key the server rejects yields no families.
 */
package io.cyrolio.composequill.google_fonts.api

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.font.DeviceFontFamilyName
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import googlefonts.GoogleFontsServer
import io.cyrolio.composequill.QuillTestKit
import io.cyrolio.composequill.states.QuillStates
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Google font families loaded through the API's stand-in, kept, and applied. */
@RunWith(RobolectricTestRunner::class)
class GoogleFontsTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private val kit = QuillTestKit(rule)

    @Test
    fun familiesLoadApplyToTheSelectionAndAreKept() {
        val states = QuillStates().apply { keyApiGoogle = "key" }
        // use stops the server when the block ends, and the block's last value, the served
        // families, becomes served for the check after it.
        val served = GoogleFontsServer("key").use { server ->
            GoogleFontsApi.baseUrl = server.baseUrl
            kit.show(states)
            kit.typeAndSelect("hello")
            // Waits up to 10 000 ms for the font-download button to exist before pressing it.
            rule.waitUntil(10_000) {
                rule.onAllNodesWithContentDescription("Filled.FontDownload").fetchSemanticsNodes().isNotEmpty()
            }
            kit.press("Filled.FontDownload")
            val family = server.families.first()
            rule.onNodeWithText(family).performClick()
            rule.waitForIdle()
            // The chosen family is expected as a FontFamily holding one device Font of that name.
            assertEquals(FontFamily(Font(DeviceFontFamilyName(family))), states.textState.currentSpanStyle.fontFamily)
            server.families
        }
        assertTrue(served.isNotEmpty())

        // With the stand-in stopped, the families come from the store, where this machine has
        // ObjectBox's native library (Linux x86_64); elsewhere there is no store and none come.
        val storeOpens = runCatching { MyObjectBox.builder().baseDirectory(File(rule.activity.cacheDir, "probe")).build().close() }.isSuccess
        assertEquals(if (storeOpens) served else emptyList<String>(), GoogleFontsApi.families(rule.activity.filesDir, "key"))
    }

    @Test
    fun wrongKeyGivesNoFamilies() = GoogleFontsServer("key").use { server ->
        GoogleFontsApi.baseUrl = server.baseUrl
        // The server answers 400 to any key but its own, so families should return an empty list.
        assertEquals(emptyList<String>(), GoogleFontsApi.families(rule.activity.filesDir, "wrong"))
    }
}
