/*
 * Holds modifiers for a dialog and its buttons, plus an optional rounded-corner value.
 */
package io.cyrolio.composequill.components.styles

import androidx.compose.ui.Modifier

data class DialogStyle(
    val dialogStyle: Modifier = Modifier,
    val buttonStyle: Modifier = Modifier,
    val roundedCorner: Int? = null
)
