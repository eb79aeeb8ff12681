package com.melrerel.zeuspolicialic.model;

/**
 * Registered officer, stored under USUARIOS-PNP/<phone>. The phone is the record's key, so the
 * login sets it again after reading the record.
 */
public class User {
    private String name;
    private String password;
    private String dni;
    private String phone;
    private String cip;
    private String grado;
    private String unidad;
    private String ciudad;
    private String fechaRegistro;
    private String fechaVencimiento;

    public User() {
    }

    public User(String name, String password, String dni, String phone, String cip, String grado,
                String unidad, String ciudad, String fechaRegistro, String fechaVencimiento) {
        this.name = name;
        this.password = password;
        this.dni = dni;
        this.phone = phone;
        this.cip = cip;
        this.grado = grado;
        this.unidad = unidad;
        this.ciudad = ciudad;
        this.fechaRegistro = fechaRegistro;
        this.fechaVencimiento = fechaVencimiento;
    }

    public String getName() {
        return name;
    }

    public String getpassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCip() {
        return cip;
    }

    public String getGrado() {
        return grado;
    }

    public String getCiudad() {
        return ciudad;
    }

    public String getFechaVencimiento() {
        return fechaVencimiento;
    }
}
