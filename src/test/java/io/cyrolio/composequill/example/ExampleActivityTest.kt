/*
 * Checks the example activity end to end through its log, reading onChange output from
 * Robolectric's ShadowLog under the QuillExample tag. One test bolds typed text and parses the
 * last log entry as the three-entry array. The other recreates the activity and expects the same
 * JSON to be logged again, with the text and image shown.
 */
package io.cyrolio.composequill.example

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextInputSelection
import androidx.compose.ui.text.TextRange
import io.cyrolio.composequill.QuillTestKit
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** The example's editor sends the typed, formatted text through onChange. */
@RunWith(RobolectricTestRunner::class)
class ExampleActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<ExampleActivity>()

    @Test
    fun typedTextMadeBoldReachesOnChange() {
        // Echoes the logs to stdout, while the assertions read them through getLogsForTag.
        ShadowLog.stream = System.out
        val field = rule.onNode(hasSetTextAction())
        field.performTextInput("hello")
        field.performTextInputSelection(TextRange(0, 5))
        rule.onNodeWithContentDescription("Filled.FormatBold").performClick()
        rule.waitForIdle()

        val json = Json.parseToJsonElement(ShadowLog.getLogsForTag("QuillExample").last().msg).jsonArray
        // Entries come in TEXT, IMAGE, VIDEO order, and data is JSON null for media that was never
        // picked.
        assertEquals(listOf("TEXT", "IMAGE", "VIDEO"), json.map { it.jsonObject["type"]!!.jsonPrimitive.content })
        val html = json[0].jsonObject["data"]!!.jsonPrimitive.content
        assertTrue(html, "<b>hello</b>" in html)
        assertEquals(JsonNull, json[1].jsonObject["data"])
        assertEquals(JsonNull, json[2].jsonObject["data"])
    }

    /** The text, its styles and the image come back after the Activity is recreated. */
    @Test
    fun contentSurvivesRecreation() {
        val kit = QuillTestKit(rule)
        kit.typeAndSelect("hello")
        kit.press("Filled.FormatBold")
        // The bytes 1, 2, 3 encode to the Base64 "AQID" that the check below looks for.
        val png = File(rule.activity.filesDir, "picked.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        kit.pick("Filled.Image", "image/*", png)
        val logs = ShadowLog.getLogsForTag("QuillExample")
        val before = logs.last().msg

        // recreate destroys and rebuilds the activity, so whatever comes back must come through
        // saved state.
        rule.activityRule.scenario.recreate()
        rule.waitForIdle()
        val after = ShadowLog.getLogsForTag("QuillExample")
        // Recreation must log at least one new onChange, and the last one must equal the last one
        // before it.
        assertTrue(after.size > logs.size)
        assertEquals(before, after.last().msg)
        assertTrue(before, "<b>hello</b>" in before && "\"data\":\"AQID\"" in before)
        rule.onNodeWithText("hello").assertExists()
        rule.onNodeWithContentDescription("Image").assertExists()
    }
}
