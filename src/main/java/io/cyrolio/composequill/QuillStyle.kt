package io.cyrolio.composequill

import androidx.compose.ui.Modifier

/**
 * Styles the box around the editing area, such as its borders and paddings; a plain Modifier adds
 * nothing.
 */
data class QuillStyle(
    val modifier: Modifier = Modifier,
)
