/*
 * Reads the plate from the launching intent, shows it, then fetches the registry image on an
 * AsyncTask so the blocking HTTP call in ConsultaSunarp runs off the main thread. The background
 * step hands its Base64 string to onPostExecute on the main thread. That method decodes the string
 * to a bitmap or, when it gets null, hides the image and writes a no-data message instead. The two
 * view fields are shared by onCreate and the task, so they are bound before execute is called.
 */
package com.melrerel.zeuspolicialic.consulta;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrerel.zeuspolicialic.R;

/**
 * Shows the plate received under the extra PLACA and its registry image.
 */
public class SearchActivity extends Activity {
    private ImageView imagenSunarp;
    private TextView resultado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        String placa = getIntent().getStringExtra("PLACA");
        ((TextView) findViewById(R.id.tv_search_plate)).setText(placa);
        imagenSunarp = findViewById(R.id.iv_search_sunarp);
        resultado = findViewById(R.id.tv_search_result);
        new ImagenSegundoPlano().execute(placa);
    }

    private class ImagenSegundoPlano extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... placas) {
            return new ConsultaSunarp(SearchActivity.this).consultaPlacaImage(placas[0]);
        }

        @Override
        protected void onPostExecute(String base64) {
            if (base64 != null) {
                byte[] imagen = Base64.decode(base64, Base64.DEFAULT);
                imagenSunarp.setImageBitmap(BitmapFactory.decodeByteArray(imagen, 0, imagen.length));
            } else {
                imagenSunarp.setVisibility(View.GONE);
                resultado.setText("Sin datos de Sunarp");
            }
        }
    }
}
