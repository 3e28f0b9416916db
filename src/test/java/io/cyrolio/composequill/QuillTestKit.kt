/*
 * Test helper that drives QuillEditor through a Compose test rule. show renders it with the chosen
 * states and flags. typeAndSelect and press act on the field and on buttons found by content
 * description. pick answers the ActivityResult that the Robolectric shadow holds. data parses the
 * last string onChange delivered as a JSON array. Tests compare the size of changes before and
 * after an action to tell whether anything was sent.
 */
package io.cyrolio.composequill

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextInputSelection
import androidx.compose.ui.text.TextRange
import io.cyrolio.composequill.components.QuillEditorToolBarStyle
import io.cyrolio.composequill.states.QuillStates
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/** Hosts QuillEditor on a test's screen as an app does, keeping what onChange receives. */
class QuillTestKit(val rule: AndroidComposeTestRule<*, out ComponentActivity>) {
    val changes = mutableListOf<String>()

    fun show(
        states: QuillStates = QuillStates(),
        readOnly: Boolean = false,
        toolBarStyle: QuillEditorToolBarStyle = QuillEditorToolBarStyle(),
        showPickers: Boolean = true,
    ) = rule.setContent {
        QuillEditor(
            readOnly = readOnly,
            onChange = { changes += it },
            quillEditorToolBarStyle = toolBarStyle,
            quillStates = states,
            showImagePicker = showPickers,
            showVideoPicker = showPickers,
        )
    }

    /**
     * Types into the one node that accepts text, then selects all of it so the next toolbar action
     * covers the whole text. For "hello" that is the range 0 to 5.
     */
    fun typeAndSelect(text: String) = rule.onNode(hasSetTextAction()).run {
        performTextInput(text)
        performTextInputSelection(TextRange(0, text.length))
    }

    fun press(icon: String) {
        rule.onNodeWithContentDescription(icon).performScrollTo().performClick()
        // Lets the edit and the onChange it triggers settle before the test reads changes.
        rule.waitForIdle()
    }

    /** Presses [icon] and answers the picker it starts with [file], or cancels it; [paused] stops the clock. */
    fun pick(icon: String, mimeType: String, file: File?, paused: Boolean = false) {
        press(icon)
        // With paused true the clock stops advancing on its own, so a test can prepare state
        // between frames.
        rule.mainClock.autoAdvance = !paused
        val activity = shadowOf(rule.activity)
        val started = activity.nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT to mimeType, started.action to started.type)
        val result = file?.let { Intent().setData(Uri.fromFile(it)) }
        // A null file sends RESULT_CANCELED with no data Intent, which is how a backed-out pick is
        // simulated.
        activity.receiveResult(started, if (file == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, result)
        rule.waitForIdle()
    }

    /** The data of the last onChange's entry at [index]: 0 text, 1 image, 2 video. */
    fun data(index: Int): String? =
        (Json.parseToJsonElement(changes.last()).jsonArray[index].jsonObject["data"] as JsonPrimitive).contentOrNull

    /**
     * Entry 0 is the text, and !! fails the test if its data is null.
     */
    val html get() = data(0)!!
}
