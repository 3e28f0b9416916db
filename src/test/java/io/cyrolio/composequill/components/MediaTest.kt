/*
 * Robolectric tests for media picked from the toolbar. Each test writes a file under filesDir,
 * answers the picker through QuillTestKit, then checks the UI and the Base64 that onChange sends.
 * The video tests pause the clock at the pick, so the shadow MediaMetadataRetriever can be given a
 * frame and metadata for the path in states.video before loading runs. awaitVideo then resumes the
 * clock and waits until states.loading is false.
 */
package io.cyrolio.composequill.components

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.test.platform.app.InstrumentationRegistry
import io.cyrolio.composequill.QuillTestKit
import io.cyrolio.composequill.states.QuillStates
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/** Images and videos picked from the toolbar, shown and sent. */
@RunWith(RobolectricTestRunner::class)
class MediaTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private val kit = QuillTestKit(rule)
    private val states = QuillStates()

    private fun file(name: String, bytes: ByteArray) = File(rule.activity.filesDir, name).apply { writeBytes(bytes) }

    /**
     * Walks the decor view tree depth first to collect every VideoView. A platform View like this
     * isn't found by Compose semantics finders.
     */
    private fun videoViews(view: View = rule.activity.window.decorView): List<VideoView> = when (view) {
        is VideoView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { videoViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs the clock until the picked video has loaded, or failed to, off the main thread. */
    private fun awaitVideo() {
        rule.mainClock.autoAdvance = true
        // The clock must run again before waiting, or loading could never finish while the clock
        // stays paused.
        rule.waitUntil { !states.loading }
        rule.waitForIdle()
    }

    @Test
    fun pickedImageShowsAndIsSentAndCancelChangesNothing() {
        // The file starts empty and then gets a real 4 by 4 PNG written into it, so the decoder
        // has something to show.
        val png = file("picked.png", ByteArray(0)).apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        kit.show(states)
        val sent = kit.changes.size
        // A cancelled pick must send nothing and leave states.image null.
        kit.pick("Filled.Image", "image/*", null)
        assertEquals(sent, kit.changes.size)
        assertNull(states.image)

        kit.pick("Filled.Image", "image/*", png)
        rule.onNodeWithContentDescription("Image").assertExists()
        // Entry 1 carries the image bytes as Base64, and entry 2 stays null because no video was
        // picked.
        assertArrayEquals(png.readBytes(), Base64.decode(kit.data(1), Base64.DEFAULT))
        assertNull(kit.data(2))
    }

    @Test
    fun pickedVideoShowsProgressThenSizedViewAndIsSent() {
        // The bytes only need to exist. Frames and size come from the shadow retriever, keyed by
        // the path in states.video.
        val video = file("picked.mp4", byteArrayOf(0, 0, 0, 24, 'f'.code.toByte()))
        val frame = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888)
        kit.show(states)
        kit.pick("Filled.VideoLibrary", "video/*", video, paused = true)
        // One frame lets the pick reach states, so states.video holds the path used as the key
        // below while loading is still pending.
        rule.mainClock.advanceTimeByFrame()
        ShadowMediaMetadataRetriever.addFrame(states.video, 0, frame)
        ShadowMediaMetadataRetriever.addMetadata(states.video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "800")
        ShadowMediaMetadataRetriever.addMetadata(states.video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "400")
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertExists()

        awaitVideo()
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertDoesNotExist()
        val view = videoViews().single()
        // The view's layout size is the metadata's 800 by 400, and its background is the
        // registered frame.
        assertEquals(800 to 400, view.layoutParams.width to view.layoutParams.height)
        assertTrue((view.background as BitmapDrawable).bitmap.sameAs(frame))
        assertArrayEquals(video.readBytes(), Base64.decode(kit.data(2), Base64.DEFAULT))
    }

    /** Keeps the threads that open a video and decode its frame. */
    @Implements(MediaMetadataRetriever::class)
    class ThreadRecordingRetriever : ShadowMediaMetadataRetriever() {
        @Implementation
        override fun setDataSource(path: String) = super.setDataSource(path).also { threads += Thread.currentThread() }

        @Implementation
        override fun getFrameAtTime(timeUs: Long, option: Int) = super.getFrameAtTime(timeUs, option).also { threads += Thread.currentThread() }

        /**
         * Shared across instances in the JVM. Only the test whose Config installs this shadow
         * fills it.
         */
        companion object { val threads = mutableSetOf<Thread>() }
    }

    @Test
    @Config(shadows = [ThreadRecordingRetriever::class])
    fun fullSizeVideoFrameIsReadOffTheMainThreadAndKeptOutOfSavedState() {
        // An ARGB frame at 1920 by 1080 takes 1920 * 1080 * 4 = 8,294,400 bytes, far above the 1
        // MB checked below. The check therefore fails if the frame ends up in saved state.
        val frame = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888)
        kit.show(states)
        kit.pick("Filled.VideoLibrary", "video/*", file("big.mp4", byteArrayOf(0, 0, 0, 24)), paused = true)
        rule.mainClock.advanceTimeByFrame()
        ShadowMediaMetadataRetriever.addFrame(states.video, 0, frame)
        awaitVideo()
        // Fails if no retriever call was recorded, or if any ran on the main looper's thread.
        assertFalse(ThreadRecordingRetriever.threads.isEmpty() || Looper.getMainLooper().thread in ThreadRecordingRetriever.threads)

        val saved = Bundle().also { InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(rule.activity, it) }
        // Measures the saved Bundle as it would be parcelled. 1 shl 20 is 1,048,576 bytes.
        val size = Parcel.obtain().run { writeBundle(saved); dataSize().also { recycle() } }
        assertTrue("saved state is $size bytes, over the binder's 1 MB", size < 1 shl 20)
    }

    @Test
    fun unreadableVideoLeavesTheEditorRunning() {
        kit.show(states)
        // No frame or metadata is registered for these three bytes, so loading can't succeed.
        kit.pick("Filled.VideoLibrary", "video/*", file("broken.mp4", byteArrayOf(1, 2, 3)))
        awaitVideo()
        // No player may appear, yet bolding typed text must still reach onChange.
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
        // FIT_WIDTH keeps the width 800 and gives height 800 / 2 = 400. FIT_HEIGHT keeps the
        // height 400 and gives width 400 * 2 = 800.
        assertEquals(800 to 400, ResolutionPolicy(ResolutionPolicy.FitPolicy.FIT_WIDTH, 2f).apply(800, 0))
        assertEquals(800 to 400, ResolutionPolicy(ResolutionPolicy.FitPolicy.FIT_HEIGHT, 2f).apply(0, 400))
    }
}
