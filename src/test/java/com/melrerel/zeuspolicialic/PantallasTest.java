/*
 * Checks single screens against the services they call. PostCiudades and Localidad are checked
 * through the ListaCiudades node, Esinpol's WebView through its back handling, and MainActivity
 * through its menu button and DNI lookup. The SUNARP plate image is checked both directly and
 * through SearchActivity. Work the screen finishes within the click is asserted right away, and
 * answers that come later are polled for with esperar.
 */
package com.melrerel.zeuspolicialic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.melrerel.zeuspolicialic.consulta.ConsultaSunarp;
import com.melrerel.zeuspolicialic.consulta.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PantallasTest extends Prueba {

    /**
     * Counts the direct entries under ListaCiudades, giving 0 while the node does not exist, so
     * the first city published makes it 1.
     */
    private static int ciudades() {
        JsonObject lista = NuevoUsuarioTest.guardado("ListaCiudades");
        return lista == null ? 0 : lista.size();
    }

    @Test
    public void publicaLaCiudadYLocalidadLaLista() {
        PostCiudades publicar = Robolectric.buildActivity(PostCiudades.class).setup().get();
        // A name of spaces alone is refused like an empty one.
        escribir(publicar, R.id.etCiudad, "   ");
        publicar.findViewById(R.id.btPublicarCiudad).performClick();
        assertEquals("Rellene todos los campos, inserta una imagen y publica.", ShadowToast.getTextOfLatestToast());
        // Counting before and after keeps the check independent of what the node already holds.
        int antes = ciudades();
        escribir(publicar, R.id.etCiudad, "  Arequipa ");
        publicar.findViewById(R.id.btPublicarCiudad).performClick();
        assertEquals(antes + 1, ciudades());

        Localidad localidad = Robolectric.buildActivity(Localidad.class).setup().get();
        // Lets Localidad's database read reach the spinner before its adapter is inspected.
        correr();
        Spinner lista = localidad.findViewById(R.id.spiPostciudad);
        assertEquals(antes + 1, lista.getAdapter().getCount());
        // The new city shows trimmed, at index antes, which is the last place in a list of antes +
        // 1.
        assertEquals("Arequipa", lista.getAdapter().getItem(antes));
    }

    @Test
    public void esinpolVuelveAtrasEnSuHistorial() {
        Esinpol esinpol = Robolectric.buildActivity(Esinpol.class).setup().get();
        WebView web = esinpol.findViewById(R.id.webRq);
        assertEquals("https://esinpol.pnp.gob.pe/esinpolmovil/", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // With history to go back to, back steps the WebView once and leaves the activity open.
        // Without it, back finishes the activity.
        shadowOf(web).setCanGoBack(true);
        esinpol.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(esinpol.isFinishing());
        shadowOf(web).setCanGoBack(false);
        esinpol.onBackPressed();
        assertTrue(esinpol.isFinishing());
    }

    @Test
    public void mainActivityAbreElMenuYConsultaNombres() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btRaspe).performClick();
        assertEquals(Menu.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        escribir(main, R.id.editDni, "45781236");
        main.findViewById(R.id.btConsultarDni).performClick();
        // The result is still empty right after the click, so the lookup answers later and must be
        // awaited.
        assertEquals("", texto(main, R.id.txtResultado));
        esperar(() -> texto(main, R.id.txtResultado).equals("45781236: JUAN CARLOS PEREZ ROJAS"));
        escribir(main, R.id.editDni, "11111111");
        main.findViewById(R.id.btConsultarDni).performClick();
        // An unknown DNI ends in a toast rather than in text.
        esperar(() -> "No se encontraron Registros...".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void imagenDeLaPlacaOSinDatos() {
        ConsultaSunarp consulta = new ConsultaSunarp(RuntimeEnvironment.getApplication());
        // consultaPlacaImage returns Base64 text; decoded, it must be a bitmap 200 pixels wide. A
        // plate with no data gives null.
        byte[] imagen = Base64.decode(consulta.consultaPlacaImage("2454AU"), Base64.DEFAULT);
        assertEquals(200, BitmapFactory.decodeByteArray(imagen, 0, imagen.length).getWidth());
        assertNull(consulta.consultaPlacaImage("BCD789"));

        SearchActivity con = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("PLACA", "2454AU")).setup().get();
        assertEquals("2454AU", texto(con, R.id.tv_search_plate));
        // Polls until the screen has set a bitmap on the ImageView.
        esperar(() -> ((ImageView) con.findViewById(R.id.iv_search_sunarp)).getDrawable() instanceof BitmapDrawable);
        SearchActivity sin = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("PLACA", "BCD789")).setup().get();
        esperar(() -> texto(sin, R.id.tv_search_result).equals("Sin datos de Sunarp"));
    }
}
