/*
 * No-op callback: invoking this file-private function object does nothing and returns Unit.
 */
package io.cyrolio.composequill.components

private object ImageEmptyAction1 : () -> Unit {
    override fun invoke() = Unit
}
