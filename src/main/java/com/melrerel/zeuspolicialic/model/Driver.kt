/*
 * Mutable record of one point plus string fields, all starting at zero or empty; each setter
 * returns the same instance so calls can be chained.
 */
package com.melrerel.zeuspolicialic.model

class Driver {
    var lat = 0.0
    var lng = 0.0
    var id = ""
    var dato = ""
    var codigo = ""
    var fecha = ""
    var telefono = ""

    fun setLat(lat:Double):Driver{
        this.lat = lat
        return this
    }
    fun setLng(lng:Double):Driver{
        this.lng = lng
        return this
    }

    fun setId(id:String):Driver{
        this.id = id
        return this
    }
    fun setDato(dato:String):Driver{
        this.dato = dato
        return this
    }

    fun setFecha(fecha:String):Driver{
        this.fecha = fecha
        return this
    }

    fun setTelefono(telefono:String):Driver{
        this.telefono = telefono
        return this
    }

    fun setCodigo(codigo:String):Driver{
        this.codigo = codigo
        return this
    }

    /**
     * Changes only the position and leaves id and the other fields untouched; it returns nothing,
     * so it cannot be chained like the setters.
     */
    fun updateDriver(lat:Double,lng:Double)
    {
        this.lat = lat
        this.lng = lng
    }
}
