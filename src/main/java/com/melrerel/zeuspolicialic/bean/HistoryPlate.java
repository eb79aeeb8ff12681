/*
 * SQLite row model for a history of plate lookups. The constants name the table and its columns,
 * and CREATE_TABLE is the DDL built from them, so a renamed column changes the schema too. The
 * instance fields mirror one row.
 */
package com.melrerel.zeuspolicialic.bean;

public class HistoryPlate {
    public static final String TABLE_NAME = "history_plate";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_PLATE = "plate";
    public static final String COLUMN_SUNARP = "sunarp";
    public static final String COLUMN_SOAT = "soat";
    public static final String COLUMN_TIMESTAMP = "timestamp";

    /**
     * id autoincrements and timestamp defaults to SQLite's CURRENT_TIMESTAMP, UTC text like
     * "YYYY-MM-DD HH:MM:SS", so inserts can omit both. sunarp and soat get NUMERIC affinity and
     * are held as int in the bean.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_PLATE + " TEXT,"
                    + COLUMN_SUNARP + " NUMERIC,"
                    + COLUMN_SOAT + " NUMERIC,"
                    + COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP"
                    + ")";
    private long id;
    private String plate;
    private int sunarp;
    private int soat;
    /**
     * Kept as the text SQLite stores, with no conversion to a date type.
     */
    private String timestamp;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public int getSunarp() {
        return sunarp;
    }

    public void setSunarp(int sunarp) {
        this.sunarp = sunarp;
    }

    public int getSoat() {
        return soat;
    }

    public void setSoat(int soat) {
        this.soat = soat;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "HistoryPlate{" +
                "id=" + id +
                ", plate='" + plate + '\'' +
                ", sunarp=" + sunarp +
                ", soat=" + soat +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }
}
