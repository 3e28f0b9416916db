/*
 * Lays out the editing field inside one shared frame: a box with a 1 dp black border, rounded at
 * 10 dp, and 10 dp of inner padding. Inside it sits a centred column that scrolls vertically once
 * its content is taller than maxHeight. BuildQuillOnly and BuildQuillWithImage both pass their
 * content to QuillFrame as a lambda, so both get the same border and height cap. The image variant
 * adds a decoded bitmap under the field.
 */
package io.cyrolio.composequill.components

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.mohamedrejeb.richeditor.model.RichTextState
import io.cyrolio.composequill.states.QuillStates

/**
 * Shows the editing field alone inside a bordered, height-capped, scrolling column.
 */
@Composable
fun BuildQuillOnly(
    maxHeight: Dp,
    textState: RichTextState,
    readOnly: Boolean,
    style: QuillEditorStyle,
) = QuillFrame(maxHeight) {
    // readOnly makes QuillEditorBuilder choose between display-only rich text and an editable
    // field, and both use style.modifier.
    QuillEditorBuilder(style, textState, readOnly)
}

/**
 * Shows the editing field with the image in state.image under it.
 */
@Composable
fun BuildQuillWithImage(
    maxHeight: Dp,
    state: QuillStates,
    readOnly: Boolean,
    style: QuillEditorStyle,
) = QuillFrame(maxHeight) {
    QuillEditorBuilder(style, state.textState, readOnly)
    // The path is the key, so the file is decoded again only when state.image changes, not on
    // every recomposition. A file that BitmapFactory can't decode gives null.
    val image = remember(state.image) { BitmapFactory.decodeFile(state.image)?.asImageBitmap() }
    // With no bitmap nothing is drawn. "Image" is the content description that tests look the
    // picture up by.
    image?.let { Image(it, contentDescription = "Image", modifier = Modifier.fillMaxWidth()) }
}

/**
 * The border and padding sit on the outer Box, so they stay fixed while only the inner column
 * scrolls.
 */
@Composable
private fun QuillFrame(maxHeight: Dp, content: @Composable () -> Unit) = Box(
    modifier = Modifier
        .border(1.dp, Color.Black, RoundedCornerShape(10.dp))
        .padding(10.dp),
) {
    // heightIn comes before verticalScroll, so the cap bounds the scrolling viewport. Taller
    // content scrolls inside it, and shorter content keeps its own height.
    Column(
        modifier = Modifier.heightIn(max = maxHeight).verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        content()
    }
}
