/*
 * Read-only counterpart of Driver's seven fields, with data-class equality and copy().
 */
package com.melrerel.zeuspolicialic.model

data class DriverEnvio(
    val lat : Double,
    val lng : Double,
    val id : String,
    val fecha : String,
    val dato : String,
    val telefono : String,
    val codigo : String,
)
