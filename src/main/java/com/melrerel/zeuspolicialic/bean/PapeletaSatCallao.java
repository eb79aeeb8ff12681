/*
 * Plain holder for one ticket record: papeleta, infranctor, infraccion, Fecha, deudaTotal and
 * detalle, all strings, with getters, setters and a toString.
 */
package com.melrerel.zeuspolicialic.bean;

public class PapeletaSatCallao {
    private String papeleta;
    private String infranctor;
    private String infraccion;
    /**
     * Capitalized field name; its accessors are still getFecha and setFecha, and toString labels
     * it Fecha.
     */
    private String Fecha;
    /**
     * Kept as a string, so no rounding or parsing happens here; arithmetic needs a conversion
     * first.
     */
    private String deudaTotal;
    private String detalle;

    public String getPapeleta() {
        return papeleta;
    }

    public void setPapeleta(String papeleta) {
        this.papeleta = papeleta;
    }

    public String getInfranctor() {
        return infranctor;
    }

    public void setInfranctor(String infranctor) {
        this.infranctor = infranctor;
    }

    public String getInfraccion() {
        return infraccion;
    }

    public void setInfraccion(String infraccion) {
        this.infraccion = infraccion;
    }

    public String getFecha() {
        return Fecha;
    }

    public void setFecha(String fecha) {
        Fecha = fecha;
    }

    public String getDeudaTotal() {
        return deudaTotal;
    }

    public void setDeudaTotal(String deudaTotal) {
        this.deudaTotal = deudaTotal;
    }

    public String getDetalle() {
        return detalle;
    }

    public void setDetalle(String detalle) {
        this.detalle = detalle;
    }

    @Override
    public String toString() {
        // Unlike the other beans, values are unquoted, so null prints as null and an empty string
        // leaves nothing after '='.
        return "PapeletaSatCallao{" +
                "papeleta=" + papeleta +
                ", infranctor=" + infranctor +
                ", infraccion=" + infraccion +
                ", Fecha=" + Fecha +
                ", deudaTotal=" + deudaTotal +
                ", detalle=" + detalle +
                '}';
    }
}
