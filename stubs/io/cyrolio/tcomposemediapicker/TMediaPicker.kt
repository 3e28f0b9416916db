// Stand-in for the maker's own media-picker library, which no registry serves: it launches the
// system content picker for a MIME type through the Activity Result API and hands the chosen
// content to its caller as a File copied into the app's cache.
package io.cyrolio.tcomposemediapicker

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import java.io.File

object TMediaPicker {
    /** Picks one item of [mimeType]; the launcher's callback gets nothing for a cancelled pick. */
    class PickSingleMedia(
        private val launcher: ActivityResultLauncher<String>,
        private val mimeType: String,
    ) {
        fun pickMedia() = launcher.launch(mimeType)
    }

    /** A picker whose chosen content reaches [onPicked] as a file in the cache. */
    @Composable
    fun rememberPickSingleMedia(mimeType: String, onPicked: (File) -> Unit): PickSingleMedia {
        val context = LocalContext.current
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) {
            it?.let { uri -> onPicked(copyToCache(context, uri)) }
        }
        return remember(launcher, mimeType) { PickSingleMedia(launcher, mimeType) }
    }

    private fun copyToCache(context: Context, uri: Uri): File {
        val file = File.createTempFile("picked", null, context.cacheDir)
        context.contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        return file
    }
}
