/*
 * Builds the formatting toolbar: a row of buttons that scrolls sideways. The buttons toggle span
 * styles, set paragraph alignment or lists, open a colour dialog or a font menu, and start the
 * image and video pickers. Every text edit goes through format, which applies the change to
 * state.textState and then calls newValue, so the caller hears of each change right after it
 * lands. Selection highlights are read again from the current span and paragraph style on each
 * recomposition. Two local states drive the pop-ups: colorStyle opens the colour dialog and
 * decides which span property it sets, and fontsShown expands the font menu.
 */
package io.cyrolio.composequill.components

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.FormatAlignLeft
import androidx.compose.material.icons.automirrored.filled.FormatAlignRight
import androidx.compose.material.icons.automirrored.filled.FormatListBulleted
import androidx.compose.material.icons.filled.FontDownload
import androidx.compose.material.icons.filled.FormatAlignCenter
import androidx.compose.material.icons.filled.FormatBold
import androidx.compose.material.icons.filled.FormatColorFill
import androidx.compose.material.icons.filled.FormatColorText
import androidx.compose.material.icons.filled.FormatItalic
import androidx.compose.material.icons.filled.FormatListNumbered
import androidx.compose.material.icons.filled.FormatStrikethrough
import androidx.compose.material.icons.filled.FormatUnderlined
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.DeviceFontFamilyName
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import com.github.skydoves.colorpicker.compose.rememberColorPickerController
import io.cyrolio.composequill.components.styles.DialogStyle
import io.cyrolio.composequill.states.QuillStates
import io.cyrolio.tcomposemediapicker.TMediaPicker

/**
 * The row of formatting buttons over the editing field. Each formatting action calls [newValue]
 * after it changes the text, and a picked image or video calls it through its handler.
 */
@Composable
fun QuillEditorToolBar(
    showImagePicker: Boolean,
    showVideoPicker: Boolean,
    state: QuillStates,
    newValue: () -> Unit,
    quillEditorToolBarStyle: QuillEditorToolBarStyle,
    colorPickerDialogStyle: DialogStyle,
) {
    val text = state.textState
    // This is the style at the cursor or selection. The selected state of each button below is
    // compared against it.
    val span = text.currentSpanStyle
    val paragraphAlign = text.currentParagraphStyle.textAlign
    // These are the family names listed in the font menu. An empty list leaves out both the menu
    // and its button.
    val fonts = state.fonts
    // The span style that the colour dialog applies its colour as; null while it is closed.
    var colorStyle by remember { mutableStateOf<((Color) -> SpanStyle)?>(null) }
    // Set back to false on dismiss and when a family is chosen.
    var fontsShown by remember { mutableStateOf(false) }
    val imagePicker = TMediaPicker.rememberPickSingleMedia("image/*", ImagePickedHandler(state, newValue))
    val videoPicker = TMediaPicker.rememberPickSingleMedia("video/*", VideoPickedHandler(state, newValue))

    // Returns a lambda rather than running the action, so nothing changes until a button is
    // pressed. Inside it, newValue runs only after action has returned.
    fun format(action: () -> Unit): () -> Unit = {
        action()
        newValue()
    }

    // toggleSpanStyle turns the style on or off for the selection. Pressing bold twice therefore
    // adds it and then removes it.
    fun toggle(style: SpanStyle) = format { text.toggleSpanStyle(style) }

    // Set as a ParagraphStyle, so alignment covers the whole paragraph, not only the selected
    // characters.
    fun align(textAlign: TextAlign) = format { text.addParagraphStyle(ParagraphStyle(textAlign = textAlign)) }

    // Local helper that gives every button the toolbar style's three colours. isSelected defaults
    // to false for buttons that have no on state, such as the colour and picker buttons.
    @Composable
    fun button(icon: ImageVector, isSelected: Boolean = false, onClick: () -> Unit) =
        QuillEditorStyleButton(
            onClick = onClick,
            icon = icon,
            iconColor = quillEditorToolBarStyle.iconColor,
            isSelected = isSelected,
            selectedIconBackgroundColor = quillEditorToolBarStyle.selectedIconBackgroundColor,
            iconSelectedColor = quillEditorToolBarStyle.iconSelectedColor,
        )

    // A missing decoration counts as None, so the checks below give false instead of failing on
    // null. They use contains because both decorations can be set at once: Underline + LineThrough
    // contains each of them.
    val decoration = span.textDecoration ?: TextDecoration.None
    Row(modifier = quillEditorToolBarStyle.modifier.horizontalScroll(rememberScrollState())) {
        // Bold shows as selected only for exactly FontWeight.Bold (W700). A heavier weight such as
        // W800 doesn't light it.
        button(Icons.Filled.FormatBold, span.fontWeight == FontWeight.Bold, toggle(SpanStyle(fontWeight = FontWeight.Bold)))
        button(Icons.Filled.FormatItalic, span.fontStyle == FontStyle.Italic, toggle(SpanStyle(fontStyle = FontStyle.Italic)))
        button(
            Icons.Filled.FormatUnderlined,
            TextDecoration.Underline in decoration,
            toggle(SpanStyle(textDecoration = TextDecoration.Underline))
        )
        button(
            Icons.Filled.FormatStrikethrough,
            TextDecoration.LineThrough in decoration,
            toggle(SpanStyle(textDecoration = TextDecoration.LineThrough))
        )
        // Each alignment button lights only on an exact match, so any other alignment value lights
        // none of the three.
        button(Icons.AutoMirrored.Filled.FormatAlignLeft, paragraphAlign == TextAlign.Left, align(TextAlign.Left))
        button(Icons.Filled.FormatAlignCenter, paragraphAlign == TextAlign.Center, align(TextAlign.Center))
        button(Icons.AutoMirrored.Filled.FormatAlignRight, paragraphAlign == TextAlign.Right, align(TextAlign.Right))
        button(Icons.AutoMirrored.Filled.FormatListBulleted, text.isUnorderedList, format { text.toggleUnorderedList() })
        button(Icons.Filled.FormatListNumbered, text.isOrderedList, format { text.toggleOrderedList() })
        // Edits nothing yet. It stores a function that turns the chosen colour into a foreground
        // SpanStyle, and setting it opens the dialog below. The next button does the same for the
        // background.
        button(Icons.Filled.FormatColorText) { colorStyle = { SpanStyle(color = it) } }
        button(Icons.Filled.FormatColorFill) { colorStyle = { SpanStyle(background = it) } }
        if (fonts.isNotEmpty()) {
            // The Box anchors the DropdownMenu to the font button.
            Box {
                button(Icons.Filled.FontDownload) { fontsShown = true }
                DropdownMenu(expanded = fontsShown, onDismissRequest = { fontsShown = false }) {
                    fonts.forEach { family ->
                        DropdownMenuItem(text = { Text(family) }, onClick = format {
                            // Runs inside format, so the menu is closed and the span added before
                            // newValue fires.
                            fontsShown = false
                            // Built from the family's name, as the device knows it.
                            val fontFamily = FontFamily(Font(DeviceFontFamilyName(family)))
                            // addSpanStyle adds rather than toggles, so choosing the same family
                            // again keeps it.
                            text.addSpanStyle(SpanStyle(fontFamily = fontFamily))
                        })
                    }
                }
            }
        }
        // Each picker button exists only when its flag is set, so a hidden picker can't be started
        // from here.
        if (showImagePicker) button(Icons.Filled.Image, onClick = ImagePickAction(imagePicker))
        if (showVideoPicker) button(Icons.Filled.VideoLibrary, onClick = VideoPickAction(videoPicker))
    }

    // The dialog sits outside the Row and exists only while colorStyle is non-null. Each onChange
    // applies style(color) to the selection and reports through newValue, while dismissing only
    // clears colorStyle. The controller is remembered inside this block, which leaves composition
    // when the dialog closes, so each opening starts from a new controller with initColor black.
    colorStyle?.let { style ->
        ColorPickerDialog(
            style = colorPickerDialogStyle,
            onDismissRequest = { colorStyle = null },
            controller = rememberColorPickerController(),
            onChange = { color ->
                text.addSpanStyle(style(color))
                newValue()
            },
            initColor = Color.Black,
        )
    }
}
