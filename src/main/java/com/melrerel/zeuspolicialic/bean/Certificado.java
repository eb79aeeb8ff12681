/*
 * Gson bean for one certificate record. Each private field is bound by @SerializedName to a
 * PascalCase JSON key (Placa, NumeroPoliza, FechaInicio, ...), so the Java names can differ from
 * the wire names. Getters and setters expose every field, and toString prints them all under the
 * label "Soat".
 */
package com.melrerel.zeuspolicialic.bean;

import com.google.gson.annotations.SerializedName;

public class Certificado {
    @SerializedName("NombreUbigeo")
    private Object nombreUbigeo;
    @SerializedName("FechaControlPolicial")
    private String fechaControlPolicial;
    @SerializedName("FechaInicio")
    private String fechaInicio;
    @SerializedName("TipoCertificado")
    private String tipoCertificado;
    @SerializedName("NumeroAseguradora")
    private String numeroAseguradora;
    @SerializedName("NumeroPoliza")
    private String numeroPoliza;
    @SerializedName("NombreUsoVehiculo")
    private String nombreUsoVehiculo;
    @SerializedName("NombreContratante")
    private Object nombreContratante;
    @SerializedName("Estado")
    private String estado;
    @SerializedName("CodigoUnicoPoliza")
    private String codigoUnicoPoliza;
    @SerializedName("FechaFin")
    private String fechaFin;
    @SerializedName("CodigoSBSAseguradora")
    private String codigoSBSAseguradora;
    @SerializedName("NombreClaseVehiculo")
    private String nombreClaseVehiculo;
    @SerializedName("NumeroSerieMotor")
    private Object numeroSerieMotor;
    @SerializedName("Placa")
    private String placa;
    @SerializedName("NombreCompania")
    private String nombreCompania;
    @SerializedName("FechaCreacion")
    private String fechaCreacion;
    @SerializedName("NumeroSerieChasis")
    private Object numeroSerieChasis;

    /**
     * Gson fills fields directly by reflection and does not call these setters; they serve code
     * that builds or edits a record by hand.
     */
    public void setNombreUbigeo(Object nombreUbigeo) {
        this.nombreUbigeo = nombreUbigeo;
    }

    /**
     * Returns Object, so the caller decides how to read a String, Double or map value.
     */
    public Object getNombreUbigeo() {
        return nombreUbigeo;
    }

    public void setFechaControlPolicial(String fechaControlPolicial) {
        this.fechaControlPolicial = fechaControlPolicial;
    }

    public String getFechaControlPolicial() {
        return fechaControlPolicial;
    }

    public void setFechaInicio(String fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public String getFechaInicio() {
        return fechaInicio;
    }

    public void setTipoCertificado(String tipoCertificado) {
        this.tipoCertificado = tipoCertificado;
    }

    public String getTipoCertificado() {
        return tipoCertificado;
    }

    public void setNumeroAseguradora(String numeroAseguradora) {
        this.numeroAseguradora = numeroAseguradora;
    }

    public String getNumeroAseguradora() {
        return numeroAseguradora;
    }

    public void setNumeroPoliza(String numeroPoliza) {
        this.numeroPoliza = numeroPoliza;
    }

    public String getNumeroPoliza() {
        return numeroPoliza;
    }

    public void setNombreUsoVehiculo(String nombreUsoVehiculo) {
        this.nombreUsoVehiculo = nombreUsoVehiculo;
    }

    public String getNombreUsoVehiculo() {
        return nombreUsoVehiculo;
    }

    public void setNombreContratante(Object nombreContratante) {
        this.nombreContratante = nombreContratante;
    }

    public Object getNombreContratante() {
        return nombreContratante;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getEstado() {
        return estado;
    }

    public void setCodigoUnicoPoliza(String codigoUnicoPoliza) {
        this.codigoUnicoPoliza = codigoUnicoPoliza;
    }

    public String getCodigoUnicoPoliza() {
        return codigoUnicoPoliza;
    }

    public void setFechaFin(String fechaFin) {
        this.fechaFin = fechaFin;
    }

    public String getFechaFin() {
        return fechaFin;
    }

    public void setCodigoSBSAseguradora(String codigoSBSAseguradora) {
        this.codigoSBSAseguradora = codigoSBSAseguradora;
    }

    public String getCodigoSBSAseguradora() {
        return codigoSBSAseguradora;
    }

    public void setNombreClaseVehiculo(String nombreClaseVehiculo) {
        this.nombreClaseVehiculo = nombreClaseVehiculo;
    }

    public String getNombreClaseVehiculo() {
        return nombreClaseVehiculo;
    }

    public void setNumeroSerieMotor(Object numeroSerieMotor) {
        this.numeroSerieMotor = numeroSerieMotor;
    }

    public Object getNumeroSerieMotor() {
        return numeroSerieMotor;
    }

    /**
     * The plate is stored as sent by the service, with no trimming or case change.
     */
    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public String getPlaca() {
        return placa;
    }

    public void setNombreCompania(String nombreCompania) {
        this.nombreCompania = nombreCompania;
    }

    public String getNombreCompania() {
        return nombreCompania;
    }

    public void setFechaCreacion(String fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }

    public String getFechaCreacion() {
        return fechaCreacion;
    }

    public void setNumeroSerieChasis(Object numeroSerieChasis) {
        this.numeroSerieChasis = numeroSerieChasis;
    }

    public Object getNumeroSerieChasis() {
        return numeroSerieChasis;
    }

    @Override
    public String toString() {
        // The label is "Soat", not the class name. Nulls print inside quotes, e.g. placa = 'null',
        // and an Object field holding a map prints as {key=value}.
        return
                "Soat{" +
                        "nombreUbigeo = '" + nombreUbigeo + '\'' +
                        ",fechaControlPolicial = '" + fechaControlPolicial + '\'' +
                        ",fechaInicio = '" + fechaInicio + '\'' +
                        ",tipoCertificado = '" + tipoCertificado + '\'' +
                        ",numeroAseguradora = '" + numeroAseguradora + '\'' +
                        ",numeroPoliza = '" + numeroPoliza + '\'' +
                        ",nombreUsoVehiculo = '" + nombreUsoVehiculo + '\'' +
                        ",nombreContratante = '" + nombreContratante + '\'' +
                        ",estado = '" + estado + '\'' +
                        ",codigoUnicoPoliza = '" + codigoUnicoPoliza + '\'' +
                        ",fechaFin = '" + fechaFin + '\'' +
                        ",codigoSBSAseguradora = '" + codigoSBSAseguradora + '\'' +
                        ",nombreClaseVehiculo = '" + nombreClaseVehiculo + '\'' +
                        ",numeroSerieMotor = '" + numeroSerieMotor + '\'' +
                        ",placa = '" + placa + '\'' +
                        ",nombreCompania = '" + nombreCompania + '\'' +
                        ",fechaCreacion = '" + fechaCreacion + '\'' +
                        ",numeroSerieChasis = '" + numeroSerieChasis + '\'' +
                        "}";
    }
}
