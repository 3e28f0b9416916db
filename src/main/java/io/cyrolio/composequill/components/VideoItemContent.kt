/*
 * Renders one lazy-list item: a Quill editor over the shared text state, then either a progress
 * bar or a native video player. Reading the file and thumbnail holders during composition makes
 * the item recompose when they are set, which swaps the bar for the player.
 */
package io.cyrolio.composequill.components

import android.graphics.Bitmap
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import io.cyrolio.composequill.states.QuillStates
import java.io.File

internal class VideoItemContent(
    private val style: QuillEditorStyle,
    private val state: QuillStates,
    private val readOnly: Boolean,
    private val videoFile: MutableState<File?>,
    private val thumbnail: MutableState<Bitmap?>,
    private val resolution: MutableState<Pair<Int, Int>>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // Drawn first on every composition, so the editor shows whether the video is still loading
        // or already playing.
        QuillEditorBuilder(
            style,
            state.textState,
            readOnly
        )

        // Shows a progress bar instead of the player while loading, before a file exists or when
        // its frame couldn't be read, which keeps VideoViewFactory from seeing a null file or
        // thumbnail.
        if (state.loading || videoFile.value == null || thumbnail.value == null) {
            LinearProgressIndicator(modifier = Modifier.width(200.dp).height(10.dp))
        } else {
            AndroidView(
                factory = remember(videoFile, thumbnail, resolution) {
                    VideoViewFactory(videoFile, thumbnail, resolution)
                },
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}
