package io.cyrolio.composequill.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier

/**
 * Styles the editing field; by default it takes the full width.
 */
data class QuillEditorStyle(
    val modifier: Modifier = Modifier.fillMaxWidth(),
)
