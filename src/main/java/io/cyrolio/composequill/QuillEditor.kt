package io.cyrolio.composequill

import android.annotation.SuppressLint
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import io.cyrolio.composequill.components.BuildQuillOnly
import io.cyrolio.composequill.components.BuildQuillWithImage
import io.cyrolio.composequill.components.BuildQuillWithVideo
import io.cyrolio.composequill.components.QuillEditorStyle
import io.cyrolio.composequill.components.QuillEditorToolBar
import io.cyrolio.composequill.components.QuillEditorToolBarStyle
import io.cyrolio.composequill.components.styles.DialogStyle
import io.cyrolio.composequill.enum_.QuillType
import io.cyrolio.composequill.models.QuillParser
import io.cyrolio.composequill.services.convertFileToBase64
import io.cyrolio.composequill.services.rememberImeState
import io.cyrolio.composequill.states.QuillStates
import io.cyrolio.composequill.states.rememberQuillStates
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Creates a Quill Editor interface with a toolbar that has many formatting options which you
 * can set anywhere.
 * @param modifier Modifier for the [QuillEditor] container.
 * @param quillStyle [QuillStyle] you can use it to change styles of the [QuillEditor] container
 * include borders and paddings.
 * @param quillEditorStyle [QuillEditorStyle] in case you want change styles of the [QuillEditor].
 * @param readOnly optional readOnly state.
 * @param onChange You need this function to return the new state [String] of the editor when
 * any of the editor is changed.
 * @param quillStates To save states of the editor you can use [QuillStates].
 * @param showImagePicker Set false if you don't want to pick image.
 * @param showVideoPicker Set false if you don't want to pick video.
 */
@JvmOverloads
@SuppressLint("RememberReturnType", "StateFlowValueCalledInComposition")
@Composable
fun QuillEditor(
    modifier: Modifier = Modifier,
    quillStyle: QuillStyle = QuillStyle(),
    quillEditorStyle: QuillEditorStyle = QuillEditorStyle(),
    readOnly: Boolean = false,
    onChange: (String) -> Unit,
    quillEditorToolBarStyle: QuillEditorToolBarStyle = QuillEditorToolBarStyle(),
    quillStates: QuillStates = rememberQuillStates(),
    showImagePicker: Boolean = true,
    showVideoPicker: Boolean = true,
    colorPickerDialogStyle: DialogStyle = DialogStyle(),
) {
    val imeState = rememberImeState()
    val scrollState = rememberScrollState()
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp
    // The editing area is capped at half the screen height, e.g. 800 dp of screen gives a 400 dp
    // limit.
    val maxHeight = screenHeight / 2

    // Reading fonts here only happens when a Google key is set; with a null or empty key the fonts
    // are never touched.
    if ((quillStates.keyApiGoogle ?: "").isNotEmpty()) {
        quillStates.fonts
    }

    // Runs on first composition and whenever the keyboard state changes, so the editor scrolls to
    // the bottom and the current content is pushed through onChange even before any toolbar
    // action.
    LaunchedEffect(imeState.value) {
        scrollState.animateScrollTo(scrollState.maxValue, tween(300))
        // The payload is rebuilt from quillStates each time rather than diffed, so onChange always
        // receives the full text plus any media.
        onChange(
            toJson(
                newText = quillStates.textState.toHtml(),
                image = quillStates.image?.convertFileToBase64(),
                video = quillStates.video?.convertFileToBase64()
            )
        )
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // In read-only mode the toolbar and its spacer are left out, so onChange only fires
            // from the keyboard effect above.
            if (!readOnly) {
                QuillEditorToolBar(
                    showImagePicker,
                    showVideoPicker,
                    quillStates,
                    newValue = {
                        onChange(
                            toJson(
                                newText = quillStates.textState.toHtml(),
                                image = quillStates.image?.convertFileToBase64(),
                                video = quillStates.video?.convertFileToBase64()
                            )
                        )
                    },
                    quillEditorToolBarStyle = quillEditorToolBarStyle,
                    colorPickerDialogStyle = colorPickerDialogStyle
                )
                Spacer(Modifier.height(10.dp))
            }

            Box(
                modifier = quillStyle.modifier,
                contentAlignment = Alignment.TopStart
            ) {
                when {
                    // Branch order matters: when both an image and a video are set, the image
                    // branch wins and the video is not shown, though toJson still sends both.
                    quillStates.image == null && quillStates.video == null ->
                        BuildQuillOnly(
                            maxHeight,
                            quillStates.textState,
                            readOnly,
                            quillEditorStyle,
                        )

                    quillStates.image != null ->
                        BuildQuillWithImage(
                            maxHeight,
                            quillStates,
                            readOnly,
                            quillEditorStyle,
                        )

                    quillStates.video != null ->
                        BuildQuillWithVideo(
                            maxHeight,
                            quillStates,
                            readOnly,
                            quillEditorStyle,
                        )
                }
            }
        }
    }
}


/**
 * Builds a JSON array with exactly three entries in fixed order: text, image, video. Image and
 * video carry Base64 file contents or null when nothing is attached, so consumers can index by
 * position.
 */
private fun toJson(
    newText: String,
    image: String?,
    video: String?
): String {
    val listElement = listOf(
        QuillParser(
            type = QuillType.TEXT,
            data = newText
        ), QuillParser(
            type = QuillType.IMAGE,
            data = image
        ), QuillParser(
            type = QuillType.VIDEO,
            data = video
        )
    )

    // An explicit list serializer is used so the element type is known at encoding time.
    return Json.encodeToString(ListSerializer(QuillParser.serializer()), listElement)
}
