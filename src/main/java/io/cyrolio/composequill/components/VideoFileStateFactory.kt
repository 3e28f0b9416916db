/*
 * Supplies a fresh observable Compose state for an optional file, which starts out null.
 */
package io.cyrolio.composequill.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import java.io.File

internal object VideoFileStateFactory : () -> MutableState<File?> {
    override fun invoke(): MutableState<File?> = mutableStateOf(null)
}
