package com.melrerel.zeuspolicialic.consulta;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.melrerel.zeuspolicialic.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the vehicle registry for a plate's image. It blocks, so it runs off the main thread.
 */
public class ConsultaSunarp {
    private final Context context;

    public ConsultaSunarp(Context context) {
        this.context = context;
    }

    /**
     * The plate's image Base64-encoded, or null when the registry has none or the call fails.
     */
    public String consultaPlacaImage(String placa) {
        try {
            URL url = new URL(context.getString(R.string.url_sunarp_imagen) + Uri.encode(placa));
            HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
            try {
                if (conexion.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream entrada = conexion.getInputStream();
                ByteArrayOutputStream imagen = new ByteArrayOutputStream();
                byte[] bloque = new byte[4096];
                for (int leidos; (leidos = entrada.read(bloque)) != -1; ) {
                    imagen.write(bloque, 0, leidos);
                }
                return Base64.encodeToString(imagen.toByteArray(), Base64.DEFAULT);
            } finally {
                conexion.disconnect();
            }
        } catch (IOException e) {
            Log.e("ConsultaSunarp", "consultaPlacaImage: ", e);
            return null;
        }
    }
}
