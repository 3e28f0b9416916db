package io.cyrolio.composequill.components

import androidx.compose.runtime.Composable
import com.mohamedrejeb.richeditor.model.RichTextState
import com.mohamedrejeb.richeditor.ui.material3.RichText
import com.mohamedrejeb.richeditor.ui.material3.RichTextEditor

/**
 * The editing field bound to [textState]; when [readOnly], the rich text alone, which can't be
 * edited.
 */
@Composable
fun QuillEditorBuilder(
    style: QuillEditorStyle,
    textState: RichTextState,
    readOnly: Boolean,
) {
    // RichText takes no text input, so in read-only mode there is no field to type into.
    if (readOnly) {
        RichText(state = textState, modifier = style.modifier)
    } else {
        RichTextEditor(state = textState, modifier = style.modifier)
    }
}
