package io.cyrolio.composequill.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/**
 * A callback that handles color selection and dismissal of the dialog.
 *
 * @param onChange callback to be invoked when the color is changed
 * @param onDismissRequest callback to be invoked when the dialog is dismissed
 * @param color mutable state holding the selected color
 */
internal class ColorSelectCallback(
    private val onChange: (Color) -> Unit,
    private val onDismissRequest: () -> Unit,
    private val color: MutableState<Color>
) : () -> Unit {
    override fun invoke() {
        // The caller receives the colour before the dialog is dismissed, so it can apply the
        // colour while the dialog is still on screen.
        onChange(color.value)
        onDismissRequest()
    }
}
