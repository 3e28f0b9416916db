package io.cyrolio.composequill.components

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import io.cyrolio.composequill.QuillTestKit
import io.cyrolio.composequill.states.QuillStates
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/** Jobs 4 and 5: images and videos picked from the toolbar, shown and sent. */
@RunWith(RobolectricTestRunner::class)
class MediaTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private val kit = QuillTestKit(rule)
    private val states = QuillStates()

    private fun file(name: String, bytes: ByteArray) = File(rule.activity.filesDir, name).apply { writeBytes(bytes) }

    private fun videoViews(view: View = rule.activity.window.decorView): List<VideoView> = when (view) {
        is VideoView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { videoViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun pickedImageShowsAndIsSentAndCancelChangesNothing() {
        val png = file("picked.png", ByteArray(0)).apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        kit.show(states)
        val sent = kit.changes.size
        kit.pick("Filled.Image", "image/*", null)
        assertEquals(sent, kit.changes.size)
        assertNull(states.image)

        kit.pick("Filled.Image", "image/*", png)
        rule.onNodeWithContentDescription("Image").assertExists()
        assertArrayEquals(png.readBytes(), Base64.decode(kit.data(1), Base64.DEFAULT))
        assertNull(kit.data(2))
    }

    @Test
    fun pickedVideoShowsProgressThenSizedViewAndIsSent() {
        val video = file("picked.mp4", byteArrayOf(0, 0, 0, 24, 'f'.code.toByte()))
        val frame = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888)
        kit.show(states)
        kit.pick("Filled.VideoLibrary", "video/*", video, paused = true)
        rule.mainClock.advanceTimeByFrame()
        ShadowMediaMetadataRetriever.addFrame(states.video, 0, frame)
        ShadowMediaMetadataRetriever.addMetadata(states.video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "800")
        ShadowMediaMetadataRetriever.addMetadata(states.video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "400")
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertExists()

        rule.mainClock.advanceTimeBy(1500)
        rule.waitForIdle()
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertDoesNotExist()
        val view = videoViews().single()
        assertEquals(800 to 400, view.layoutParams.width to view.layoutParams.height)
        assertTrue((view.background as BitmapDrawable).bitmap.sameAs(frame))
        assertArrayEquals(video.readBytes(), Base64.decode(kit.data(2), Base64.DEFAULT))
    }

    @Test
    fun unreadableVideoLeavesTheEditorRunning() {
        kit.show(states)
        kit.pick("Filled.VideoLibrary", "video/*", file("broken.mp4", byteArrayOf(1, 2, 3)))
        rule.mainClock.advanceTimeBy(1500)
        rule.waitForIdle()
        assertTrue(videoViews().isEmpty())
        kit.typeAndSelect("still")
        kit.press("Filled.FormatBold")
        assertTrue(kit.html, "<b>still</b>" in kit.html)
    }

    @Test
    fun pickersHideWhenNotShown() {
        kit.show(showPickers = false)
        rule.onNodeWithContentDescription("Filled.Image").assertDoesNotExist()
        rule.onNodeWithContentDescription("Filled.VideoLibrary").assertDoesNotExist()
    }

    @Test
    fun resolutionPolicyKeepsOneSideAndDerivesTheOther() {
        assertEquals(800 to 400, ResolutionPolicy(ResolutionPolicy.FitPolicy.FIT_WIDTH, 2f).apply(800, 0))
        assertEquals(800 to 400, ResolutionPolicy(ResolutionPolicy.FitPolicy.FIT_HEIGHT, 2f).apply(0, 400))
    }
}
