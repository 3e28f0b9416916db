package io.cyrolio.composequill.models

import io.cyrolio.composequill.enum_.QuillType
import kotlinx.serialization.Serializable

/**
 * One onChange entry: the text's HTML, or a media file's Base64; data is null when nothing is
 * attached, and is written as "data": null.
 */
@Serializable
data class QuillParser(
    val type: QuillType,
    val data: String?,
)
