/*
 * Owner entry of Vehiculo.propietarios; toString returns titular alone.
 */
package com.melrerel.zeuspolicialic.bean;

@SuppressWarnings("WeakerAccess")
public class Propietario {

    public String titular;

    @Override
    public String toString() {
        return titular;
    }
}
