package com.melrerel.zeuspolicialic.model;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Registered officer, stored under USUARIOS-PNP/<phone>. The phone is the record's key, so the
 * login sets it again after reading the record. The password is stored as hashPassword gives it.
 */
public class User {
    private static final String HASH = "pbkdf2$";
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

    /**
     * "pbkdf2$" + salt + "$" + PBKDF2-HMAC-SHA1 of the password with that salt (both Base64), a
     * new random salt each call.
     */
    public static String hashPassword(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return hashPassword(password, Base64.encodeToString(salt, Base64.NO_WRAP));
    }

    private static String hashPassword(String password, String salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), Base64.decode(salt, Base64.NO_WRAP), 100000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return HASH + salt + "$" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the typed password is this user's; records stored before hashing hold it plain. */
    public boolean checkPassword(String typed) {
        if (!password.startsWith(HASH)) {
            return password.equals(typed);
        }
        String salt = password.substring(HASH.length(), password.indexOf('$', HASH.length()));
        return MessageDigest.isEqual(password.getBytes(), hashPassword(typed, salt).getBytes());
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
