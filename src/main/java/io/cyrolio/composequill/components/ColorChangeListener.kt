package io.cyrolio.composequill.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

import com.github.skydoves.colorpicker.compose.ColorEnvelope

/**
 * A listener that updates the color state when a new color is selected.
 *
 * @param color mutable state holding the selected color
 */
internal class ColorChangeListener(private val color: MutableState<Color>) : (
        ColorEnvelope
) -> Unit {
    override fun invoke(envelope: ColorEnvelope) {
        // Each wheel update overwrites the previous one, so only the most recent colour is kept.
        color.value = envelope.color
    }
}
