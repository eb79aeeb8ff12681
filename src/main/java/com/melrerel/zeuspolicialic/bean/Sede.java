/*
 * Gson target for each listSedesPResult element in getSedes. The public snake_case fields match
 * the JSON keys directly, and toString prints all five.
 */
package com.melrerel.zeuspolicialic.bean;

@SuppressWarnings("WeakerAccess")
public class Sede {

    public String co_regi;
    public String co_sede;
    public String con_str;
    public String nu_plac;
    public String oficina;

    @Override
    public String toString() {
        return "Sede{" +
                "co_regi='" + co_regi + '\'' +
                ", co_sede='" + co_sede + '\'' +
                ", con_str='" + con_str + '\'' +
                ", nu_plac='" + nu_plac + '\'' +
                ", oficina='" + oficina + '\'' +
                '}';
    }
}
