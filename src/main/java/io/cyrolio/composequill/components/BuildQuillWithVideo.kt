/*
 * Shows the video attached to a Quill editor state inside a bordered list with a height cap, and
 * works out what the video item needs to draw it. An effect keyed on state.video clears the held
 * file and frame, waits one second, then opens the path with MediaMetadataRetriever to read the
 * first frame, width and height. These values live in local Compose state. QuillVideoItem reads
 * and writes that state through getter and setter lambdas, so both share one copy. state.loading
 * is set false once extraction ends, whether it succeeded or threw.
 */
package io.cyrolio.composequill.components

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.util.Log
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.cyrolio.composequill.states.QuillStates
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

@SuppressLint("SuspiciousIndentation")
@Composable
fun BuildQuillWithVideo(
    maxHeight: Dp,
    state: QuillStates,
    readOnly: Boolean,
    style: QuillEditorStyle,
) {
    // Survives configuration changes; the effect sets it from state.video, and the video item can
    // replace it through its setter.
    var videoFile by rememberSaveable { mutableStateOf<File?>(null) }
    // The frame stays out of saved state, too large for it; the effect below reads it again.
    var thumbnail by remember { mutableStateOf<Bitmap?>(null) }
    // The empty-video branch below does not clear this, so an old pair remains until a new video
    // is read.
    var resolution by rememberSaveable { mutableStateOf<Pair<Int, Int>?>(null) }


    // Restarts whenever state.video changes and cancels any run still in its delay or decode.
    LaunchedEffect(state.video) {
        if (state.video.isNullOrEmpty()) {
            videoFile = null
            thumbnail = null
            return@LaunchedEffect
        }

        videoFile = null
        thumbnail = null

        delay(1000)

        val retriever = MediaMetadataRetriever()

        try {
            videoFile = File(state.video!!)


            // Opening the file and decoding the frame run on the IO dispatcher, off the UI thread.
            thumbnail = withContext(Dispatchers.IO) {
                retriever.setDataSource(videoFile!!.absolutePath)
                retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST)
            }


            // Metadata comes back as text; an absent key falls back to 0.
            val videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0
            val videoHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0
            val aspectRatio = videoWidth.toFloat() / videoHeight.toFloat()

            resolution = ResolutionPolicy(ResolutionPolicy.FitPolicy.FIT_WIDTH, aspectRatio).apply(videoWidth,videoHeight)

            // The catch below also clears the flag, so a failed read does not leave loading set.
            state.loading = false
        }  catch (e: Exception) {
            Log.d("Quill","Error: ${e.message}")
            state.loading = false
    } finally {
            // Runs on success, failure and cancellation, and frees the retriever's native
            // resources.
            retriever.release()
        }
    }

    Box(
        modifier = Modifier
            .border(1.dp, Color.Black, RoundedCornerShape(10.dp))
            .padding(10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        LazyColumn(
            modifier = Modifier.heightIn(max = maxHeight),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            item {
                QuillVideoItem(
                    style = style,
                    state = state,
                    readOnly = readOnly,
                    videoFileGetter = { videoFile },
                    videoFileSetter = { videoFile = it },
                    videoThumbnailGetter = { thumbnail },
                    videoThumbnailSetter = { thumbnail = it },
                    videoResolutionGetter = { resolution },
                    videoResolutionSetter = { resolution = it },

                )
            }
        }
    }

}
