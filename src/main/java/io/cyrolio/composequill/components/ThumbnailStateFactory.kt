/*
 * Supplies a fresh observable Compose state for an optional bitmap, which starts out null.
 */
package io.cyrolio.composequill.components

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ThumbnailStateFactory : () -> MutableState<Bitmap?> {
    override fun invoke(): MutableState<Bitmap?> = mutableStateOf(null)
}
