/*
 * Minimal host activity for tests. It sets a Material theme around QuillEditor with remembered
 * states and logs each onChange string under the QuillExample tag, where ExampleActivityTest reads
 * it back.
 */
package io.cyrolio.composequill.example

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import io.cyrolio.composequill.QuillEditor
import io.cyrolio.composequill.states.rememberQuillStates

/** An app's screen with the editor: it logs every JSON that onChange receives. */
class ExampleActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                QuillEditor(quillStates = rememberQuillStates(), onChange = { Log.i("QuillExample", it) })
            }
        }
    }
}
