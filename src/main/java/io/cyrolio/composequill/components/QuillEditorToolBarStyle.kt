/*
 * Holds a toolbar modifier and icon colors; every color is nullable, and only the selected-icon
 * color defaults to white.
 */
package io.cyrolio.composequill.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

data class QuillEditorToolBarStyle(
    val modifier: Modifier = Modifier,
    val iconColor: Color? = null,
    val selectedIconBackgroundColor: Color? = null,
    val iconSelectedColor: Color? = Color.White,
)
