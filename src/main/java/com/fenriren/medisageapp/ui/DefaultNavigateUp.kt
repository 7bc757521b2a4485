/*
 * Supplies a shared no-argument callback that always returns false.
 */
package com.fenriren.medisageapp.ui

object DefaultNavigateUp : () -> Boolean {
    override fun invoke(): Boolean = false
}
