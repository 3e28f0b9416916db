/*
 * Robolectric tests of the toolbar through the full editor, with native graphics so button
 * highlights can be checked by counting drawn pixels. Each test types and selects text, presses
 * buttons by their icon's content description, and then checks either the HTML that onChange last
 * sent or the text state itself.
 */
package io.cyrolio.composequill.components

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import io.cyrolio.composequill.QuillTestKit
import io.cyrolio.composequill.states.QuillStates
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The toolbar's formatting and colours, through QuillEditor. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QuillEditorToolBarTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private val kit = QuillTestKit(rule)

    /** Pixels of the selected background colour drawn within the button. */
    private fun selectedPixels(icon: String): Int {
        // Draws the whole window into a bitmap and counts pure red pixels within the button's
        // window bounds. The test sets red as the selected background, so red there means the
        // highlight is drawn.
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val bounds = rule.onNodeWithContentDescription(icon).fetchSemanticsNode().boundsInWindow
        return (bounds.left.toInt() until bounds.right.toInt()).sumOf { x ->
            (bounds.top.toInt() until bounds.bottom.toInt()).count { y -> bitmap.getPixel(x, y) == Color.Red.toArgb() }
        }
    }

    @Test
    fun togglesStyleTheSelectionAndShowWhileOn() {
        kit.show(toolBarStyle = QuillEditorToolBarStyle(selectedIconBackgroundColor = Color.Red))
        kit.typeAndSelect("hello")
        // Bold is not on yet, so no red is drawn.
        assertEquals(0, selectedPixels("Filled.FormatBold"))
        kit.press("Filled.FormatBold")
        kit.press("Filled.FormatItalic")
        assertTrue(kit.html, "<b>" in kit.html && "<i>" in kit.html)
        // The count must be over 100 pixels, not just any red, before the highlight counts as
        // shown.
        assertTrue(selectedPixels("Filled.FormatBold") > 100)

        // A second press turns bold off, so both the b tag and the highlight must be gone.
        kit.press("Filled.FormatBold")
        assertFalse(kit.html, "<b>" in kit.html)
        assertEquals(0, selectedPixels("Filled.FormatBold"))
    }

    @Test
    fun alignsAndListsTheParagraph() {
        kit.show()
        kit.typeAndSelect("hello")
        kit.press("Filled.FormatAlignCenter")
        // Centre alignment appears as a style on the whole paragraph.
        assertEquals("<p style=\"text-align: center;\">hello</p>", kit.html)
        kit.press("AutoMirrored.Filled.FormatListBulleted")
        assertTrue(kit.html, kit.html.startsWith("<ul><li"))
        // Pressing numbered after bulleted switches the list kind instead of nesting it.
        kit.press("Filled.FormatListNumbered")
        assertTrue(kit.html, kit.html.startsWith("<ol><li"))
    }

    @Test
    fun colourDialogOkAppliesTheWheelColourAndCancelNothing() {
        val states = QuillStates()
        kit.show(states)
        kit.typeAndSelect("hello")
        kit.press("Filled.FormatColorText")
        // Taps the dialog at 90% of its width and 30% of its height, then Ok confirms the colour.
        rule.onNode(isDialog()).performTouchInput { click(Offset(width * 0.9f, height * 0.3f)) }
        rule.onNodeWithText("Ok").performClick()
        rule.waitForIdle()
        // Right of the wheel's centre: a full-brightness red, not the dialog's initial black.
        val coloured = kit.html
        // The regex accepts any green and blue and pins only red at 255 and alpha at 1.0.
        assertTrue(coloured, Regex("<span style=\"color: rgba\\(255, \\d+, \\d+, 1.0\\);\">hello<").containsMatchIn(coloured))

        kit.press("Filled.FormatColorFill")
        rule.onNodeWithText("Cancel").performClick()
        rule.waitForIdle()
        // Cancel must leave the text state equal to the coloured HTML and must close the dialog.
        assertEquals(coloured, states.textState.toHtml())
        rule.onNodeWithText("Cancel").assertDoesNotExist()
    }

    /** Read-only shows the content with no toolbar and nothing to type into. */
    @Test
    fun readOnlyShowsTheContentWithNoToolbarOrEditing() {
        // The bold HTML is loaded before show, so read-only mode renders it without any typing.
        kit.show(QuillStates().apply { textState.setHtml("<p><b>hello</b></p>") }, readOnly = true)
        rule.onNodeWithText("hello").assertExists()
        rule.onNode(hasSetTextAction()).assertDoesNotExist()
        rule.onNodeWithContentDescription("Filled.FormatBold").assertDoesNotExist()
    }
}
