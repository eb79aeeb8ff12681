/*
 * Implementers must define onPositive; onNegative does nothing unless overridden.
 */
package com.melrerel.zeuspolicialic.interfaces

interface IPositiveNegativeListener {
    fun onPositive()
    fun onNegative() {}
}
