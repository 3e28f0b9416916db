/*
 * Builds the native player for a video item from three Compose states, reading each value once
 * when the view is created. Both the file and the thumbnail must be non-null here, or the !! calls
 * throw.
 */
package io.cyrolio.composequill.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.VideoView
import androidx.compose.runtime.MutableState
import java.io.File

internal class VideoViewFactory(
    private val videoFile: MutableState<File?>,
    private val thumbnail: MutableState<Bitmap?>,
    private val resolution: MutableState<Pair<Int, Int>>,
) : (Context) -> VideoView {
    override fun invoke(context: Context): VideoView = VideoView(context).apply {
        setVideoURI(Uri.fromFile(videoFile.value!!))
        setMediaController(MediaController(context))
        background = BitmapDrawable(null, thumbnail.value!!)
        // Sizes are in pixels: 1280 to 720 gives a 1280 by 720 view, while the factory default of
        // 0 to 0 gives a view of zero size.
        layoutParams = ViewGroup.LayoutParams(
            resolution.value.first,
            resolution.value.second
        )
        setOnPreparedListener {
            // Start playback once the video size is known and hide the thumbnail background
            it.setOnVideoSizeChangedListener { _, _, _ ->
                it.start()
                background.alpha = 0
            }
        }
    }
}
