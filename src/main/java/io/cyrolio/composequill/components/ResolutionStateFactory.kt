/*
 * Supplies a fresh observable Compose state for a width and height pair, starting at 0 to 0.
 */
package io.cyrolio.composequill.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ResolutionStateFactory : () -> MutableState<Pair<Int, Int>> {
    override fun invoke(): MutableState<Pair<Int, Int>> = mutableStateOf(0 to 0)
}
