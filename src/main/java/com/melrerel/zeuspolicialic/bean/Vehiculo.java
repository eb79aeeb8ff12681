/*
 * Gson target for each getVehiculoPResult element. Public field names match the JSON keys, and
 * propietarios maps a nested array onto Propietario objects. TestActivity joins these with
 * newlines, so toString is what the user sees.
 */
package com.melrerel.zeuspolicialic.bean;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class Vehiculo {
    public String co_regi;
    public String co_sede;
    public String color;
    public String estado;
    public String marca;
    public String modelo;
    public String no_motr;
    public String no_seri;
    public String no_vin;
    public String nu_plac;
    public String nu_plac_ante;
    public String nu_plac_vige;
    /**
     * Stays null if the key is missing, and toString then prints propietarios=null; otherwise it
     * prints the [a, b] list form, each entry being that Propietario's titular.
     */
    public ArrayList<Propietario> propietarios;
    public String sede;
    public String tarjeta;
    public String titular;

    @Override
    public String toString() {
        return "Vehiculo{" +
                "co_regi='" + co_regi + '\'' +
                ", co_sede='" + co_sede + '\'' +
                ", color='" + color + '\'' +
                ", estado='" + estado + '\'' +
                ", marca='" + marca + '\'' +
                ", modelo='" + modelo + '\'' +
                ", no_motr='" + no_motr + '\'' +
                ", no_seri='" + no_seri + '\'' +
                ", no_vin='" + no_vin + '\'' +
                ", nu_plac='" + nu_plac + '\'' +
                ", nu_plac_ante='" + nu_plac_ante + '\'' +
                ", nu_plac_vige='" + nu_plac_vige + '\'' +
                ", propietarios=" + propietarios +
                ", sede='" + sede + '\'' +
                ", tarjeta='" + tarjeta + '\'' +
                ", titular='" + titular + '\'' +
                '}';
    }
}
