package io.cyrolio.composequill.states

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.mohamedrejeb.richeditor.model.RichTextState
import io.cyrolio.composequill.google_fonts.api.GoogleFontsApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun rememberQuillStates(): QuillStates {
    // Saver lets the state survive recomposition, configuration change and process death.
    return rememberSaveable(saver = QuillStates.saver) {
        QuillStates()
    }
}

/**
 * The editor's content: the rich text, the picked image and video paths, and the Google key.
 */
class QuillStates {
    val textState = RichTextState()
    var image by mutableStateOf<String?>(null)
    var video by mutableStateOf<String?>(null)

    /** True from a video's pick until its first frame and size are read. */
    var loading by mutableStateOf(false)

    /** The Google Fonts developer API key; with none, the fonts are never read. */
    var keyApiGoogle by mutableStateOf<String?>(null)

    private val fontList = mutableStateListOf<String>()
    private var fontsRequested = false

    /**
     * The Google font families: on the first read with a key set, loaded from the store or the
     * API off the main thread; the list shows them when they arrive.
     */
    val fonts: List<String>
        @Composable get() {
            val filesDir = LocalContext.current.filesDir
            val key = keyApiGoogle
            LaunchedEffect(key) {
                if (!key.isNullOrEmpty() && !fontsRequested) {
                    // Set before the load suspends, so a second reader doesn't load them again.
                    fontsRequested = true
                    fontList.addAll(withContext(Dispatchers.IO) { GoogleFontsApi.families(filesDir, key) })
                }
            }
            return fontList
        }

    fun addImage(path: String) {
        image = path
    }

    fun addVideo(path: String) {
        // The editor shows a progress bar until BuildQuillWithVideo has read the video.
        loading = true
        video = path
    }

    companion object {
        /** Keeps the text as HTML, the image and video paths and the Google key. */
        val saver = listSaver<QuillStates, String?>(
            save = { listOf(it.textState.toHtml(), it.image, it.video, it.keyApiGoogle) },
            restore = { saved ->
                QuillStates().apply {
                    textState.setHtml(saved[0].orEmpty())
                    image = saved[1]
                    video = saved[2]
                    keyApiGoogle = saved[3]
                }
            }
        )
    }
}
