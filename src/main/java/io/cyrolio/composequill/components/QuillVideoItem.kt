/*
 * Bridges the getter functions passed in by the video list to state holders that the item content
 * reads. The holders are created once per item and refreshed from the getters on every
 * recomposition. The content itself is built again only when style, state or readOnly change, and
 * because it keeps the same holders it still sees the current values.
 */
package io.cyrolio.composequill.components

import android.graphics.Bitmap
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import io.cyrolio.composequill.states.QuillStates
import java.io.File

/**
 * The video list's item: hands the file, thumbnail and resolution that BuildQuillWithVideo keeps
 * to VideoItemContent as the states it reads.
 */
@Composable
fun LazyItemScope.QuillVideoItem(
    style: QuillEditorStyle,
    state: QuillStates,
    readOnly: Boolean,
    videoFileGetter: () -> File?,
    videoFileSetter: (File?) -> Unit,
    videoThumbnailGetter: () -> Bitmap?,
    videoThumbnailSetter: (Bitmap?) -> Unit,
    videoResolutionGetter: () -> Pair<Int, Int>?,
    videoResolutionSetter: (Pair<Int, Int>?) -> Unit,
) {
    val videoFile = remember { VideoFileStateFactory() }.apply { value = videoFileGetter() }
    val thumbnail = remember { ThumbnailStateFactory() }.apply { value = videoThumbnailGetter() }
    // A null from the getter keeps the last resolution instead of clearing it.
    val resolution = remember { ResolutionStateFactory() }
        .apply { value = videoResolutionGetter() ?: value }
    remember(style, state, readOnly) {
        VideoItemContent(style, state, readOnly, videoFile, thumbnail, resolution)
    }(this)
}
