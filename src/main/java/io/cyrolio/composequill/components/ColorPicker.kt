package io.cyrolio.composequill.components

import android.annotation.SuppressLint

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.github.skydoves.colorpicker.compose.ColorPickerController
import com.github.skydoves.colorpicker.compose.HsvColorPicker

import io.cyrolio.composequill.components.styles.DialogStyle

/**
 * A dialog that allows the user to pick a color using a ColorPickerController.
 *
 * @param style style object to customize the dialog
 * @param onDismissRequest callback to be invoked when the dialog is dismissed
 * @param controller controller that manages the ColorPicker
 * @param onChange callback to be invoked when the color is changed
 * @param initColor initial color to display in the ColorPicker
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun ColorPickerDialog(
    style: DialogStyle = DialogStyle(),
    onDismissRequest: () -> Unit,
    controller: ColorPickerController,
    onChange: (Color) -> Unit,
    initColor: Color,
) {
    Dialog(onDismissRequest = onDismissRequest) {
        // The colour being edited lives inside the dialog content, so it starts over from
        // initColor each time the dialog opens. Nothing reaches the caller until Ok is pressed.
        val color = remember { mutableStateOf(initColor) }

        val dialogStyle = style.dialogStyle
        // A style with no corner radius falls back to 16 dp.
        val roundedCorner = style.roundedCorner ?: 16

        Surface(
            modifier = dialogStyle,
            shape = RoundedCornerShape(roundedCorner.dp),
        ) {
            ColorPickerContent(
                controller = controller,
                initColor = initColor,
                color = color,
                onDismissRequest = onDismissRequest,
                onChange = onChange,
                buttonStyle = style.buttonStyle,
            )
        }
    }
}

/**
 * The picker wheel followed by the cancel and confirm buttons.
 */
@Composable
private fun ColorPickerContent(
    controller: ColorPickerController,
    initColor: Color,
    color: MutableState<Color>,
    onDismissRequest: () -> Unit,
    onChange: (Color) -> Unit,
    buttonStyle: Modifier,
) {
    Column {
        // The wheel's changes go only to the local state. onChange is never called while the user
        // is dragging.
        HsvColorPicker(
            modifier = Modifier
                .fillMaxWidth()
                .height(300.dp),
            controller = controller,
            initialColor = initColor,
            onColorChanged = ColorChangeListener(color),
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
        ) {
            // Cancel only dismisses the dialog, so any colour chosen on the wheel is thrown away.
            TextButton(onClick = DismissCallback(onDismissRequest), modifier = buttonStyle) {
                Text("Cancel")
            }
            // Ok sends the last colour reported by the wheel and then closes the dialog. If the
            // wheel never reported a colour, that is initColor.
            TextButton(
                onClick = ColorSelectCallback(onChange, onDismissRequest, color),
                modifier = buttonStyle
            ) {
                Text("Ok")
            }
        }
    }
}
