/*
 * Wraps a dismiss callback as a no-argument function object, forwarding each call unchanged.
 */
package io.cyrolio.composequill.components

internal class DismissCallback(private val onDismissRequest: () -> Unit) : () -> Unit {
    override fun invoke() {
        onDismissRequest()
    }
}
