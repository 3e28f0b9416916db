package io.cyrolio.composequill.states

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable

@Composable
fun rememberQuillStates(): QuillStates {
    // Saver lets the state survive recomposition, configuration change and process death.
    return rememberSaveable(saver = QuillStates.saver) {
        QuillStates()
    }
}
