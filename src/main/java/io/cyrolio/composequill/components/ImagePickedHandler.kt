/*
 * Takes a picked file and adds its absolute path to the shared state as an image, then calls
 * onChange, so listeners see the image already added.
 */
package io.cyrolio.composequill.components

import io.cyrolio.composequill.states.QuillStates

import java.io.File

internal class ImagePickedHandler(
    private val state: QuillStates,
    private val onChange: () -> Unit
) : (File) -> Unit {

    override fun invoke(file: File) {
        state.addImage(file.absolutePath)
        onChange()
    }
}
