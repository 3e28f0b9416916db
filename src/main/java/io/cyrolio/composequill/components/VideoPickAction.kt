/*
 * Callback that, each time it is invoked, asks the wrapped single-media picker to start picking.
 */
package io.cyrolio.composequill.components

import io.cyrolio.tcomposemediapicker.TMediaPicker

internal class VideoPickAction(
    private val myVideoPicker: TMediaPicker.PickSingleMedia
) : () -> Unit {
    override fun invoke() {
        myVideoPicker.pickMedia()
    }
}
