/*
 * Callback that, each time it is invoked, asks the wrapped single-media picker to start picking.
 */
package io.cyrolio.composequill.components

import io.cyrolio.tcomposemediapicker.TMediaPicker

internal class ImagePickAction(
    private val myImagePicker: TMediaPicker.PickSingleMedia
) : () -> Unit {
    override fun invoke() {
        myImagePicker.pickMedia()
    }
}
