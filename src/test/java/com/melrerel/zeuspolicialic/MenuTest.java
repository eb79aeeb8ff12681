/*
 * Robolectric tests of the query menu, built fresh before each test. A test picks a document type
 * by radio id, types into the one shared document field and clicks the query button, then waits on
 * the result cards. DNI, CIP and plate queries fill the same TextViews with different meanings, so
 * the tests also check that one query's results don't carry over into the next. Two shadow
 * geocoders fix the city that the menu derives from a location fix. That city decides which alerts
 * make the floating button animate.
 */
package com.melrerel.zeuspolicialic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends Prueba {

    private ActivityController<Menu> control;
    private Menu menu;

    @Before
    public void abrir() {
        // setup() runs create, start and resume, so every test starts with a visible screen and no
        // option chosen.
        control = Robolectric.buildActivity(Menu.class).setup();
        menu = control.get();
    }

    /**
     * The radio is clicked before typing, because choosing an option changes the field's hint and
     * input type.
     */
    private void consultar(int opcion, String documento) {
        menu.findViewById(opcion).performClick();
        escribir(menu, R.id.etDniConsulta, documento);
        menu.findViewById(R.id.btConsultas).performClick();
    }

    private String texto(int id) {
        return texto(menu, id);
    }

    @Test
    public void consultaDniMuestraReniecLicenciaYBuscados() {
        consultar(R.id.raDni, "70123459");
        // Both the wanted person's name and the DNI photo, decoded to a bitmap, must arrive before
        // the other fields are checked.
        esperar(() -> texto(R.id.texBuscadoNombre).equals("ROSA ANGELICA HUAMAN TORRES")
                && ((ImageView) menu.findViewById(R.id.fotoDni)).getDrawable() instanceof BitmapDrawable);
        assertEquals("NOMBRES: ROSA ANGELICA", texto(R.id.tNombre));
        assertEquals("A. PATERNO: HUAMAN", texto(R.id.tApaterno));
        assertEquals("ROBO AGRAVADO", texto(R.id.texBuscadoDelito));
        assertEquals("Recompenza S/ 20000", texto(R.id.texRecompensa));
        // The licence lookup finishes on its own and is expected to report no licence for this
        // DNI.
        esperar(() -> texto(R.id.tNombreslic).equals("SIN RESULTADOS DE LICENCIA"));

        // The next DNI straight away: the wanted card follows this person.
        escribir(menu, R.id.etDniConsulta, "45781236");
        menu.findViewById(R.id.btConsultas).performClick();
        esperar(() -> texto(R.id.tNrolic).equals("NRO. LICENCIA: Q45781236"));
        esperar(() -> texto(R.id.tNombre).equals("NOMBRES: JUAN CARLOS"));
        // The wanted card must reset to SIN RESULTADOS with an empty name instead of keeping the
        // earlier person.
        esperar(() -> texto(R.id.texBuscadoDelito).equals("SIN RESULTADOS") && texto(R.id.texBuscadoNombre).isEmpty());
    }

    @Test
    public void dniDesconocidoNoMuestraPersonaNiBuscados() {
        consultar(R.id.raDni, "11111111");
        esperar(() -> texto(R.id.tNombreslic).equals("SIN RESULTADOS DE LICENCIA"));
        // An unknown DNI gives nothing to wait for, so correr() runs ten times before the test
        // asserts that no person data appeared.
        for (int i = 0; i < 10; i++) {
            correr();
        }
        assertEquals("", texto(R.id.tNombre));
        assertEquals("SIN RESULTADOS", texto(R.id.texBuscadoDelito));
    }

    @Test
    public void consultaCipMuestraGradoNombresYUnidad() throws Exception {
        consultar(R.id.raCip, "39999999");
        CountDownLatch hecha = new CountDownLatch(1);
        // Queues a countdown on AsyncTask's serial executor, which runs tasks one at a time in
        // order. Reaching the countdown means every task queued there before it has run.
        AsyncTask.SERIAL_EXECUTOR.execute(hecha::countDown);
        assertTrue(hecha.await(10, TimeUnit.SECONDS));
        correr();
        // An unknown CIP leaves the card's first line empty.
        assertEquals("", texto(R.id.texBuscadoNombre));

        consultar(R.id.raCip, "31234567");
        // A known CIP fills three lines of the card, with the grade, the names and the unit.
        esperar(() -> texto(R.id.texBuscadoNombre).equals("GRADO: SO3 PNP"));
        assertEquals("NOMBRES: MIGUEL ANGEL", texto(R.id.texBuscadoDelito));
        assertEquals("UNIDAD: COMISARIA SAN ISIDRO", texto(R.id.texRecompensa));

        // A CIP with no answer after that one shows nothing of the last officer.
        escribir(menu, R.id.etDniConsulta, "39999999");
        menu.findViewById(R.id.btConsultas).performClick();
        // The empty first line shows that the earlier officer's data was cleared.
        esperar(() -> texto(R.id.texBuscadoNombre).isEmpty());
    }

    @Test
    public void consultaPlacaMuestraAntecedentes() {
        consultar(R.id.raPlaca, "2454AU");
        // A plate with a record shows a warning, the plate and advice. The registry image then
        // replaces the progress indicator, which becomes INVISIBLE.
        esperar(() -> texto(R.id.texBuscadoNombre).startsWith("VEHICULO CON REQUISITORIA"));
        assertEquals("2454AU", texto(R.id.texBuscadoDelito));
        assertEquals("Consultar su ESINPOL", texto(R.id.texRecompensa));
        esperar(() -> menu.findViewById(R.id.progreSunarp).getVisibility() == View.INVISIBLE
                && ((ImageView) menu.findViewById(R.id.image_result_sunarp)).getDrawable() instanceof BitmapDrawable);

        // A plate with no record shows no antecedents and an empty second line, and the image
        // lookup reports no data.
        consultar(R.id.raPlaca, "BCD789");
        esperar(() -> texto(R.id.texBuscadoNombre).equals("PLACA NO REGISTRA ANTECEDENTES"));
        assertEquals("", texto(R.id.texBuscadoDelito));
        esperar(() -> texto(R.id.textoResultado).equals("Sin datos de Sunarp"));
    }

    @Test
    public void comprobacionesYCambioDeOpcion() {
        // The checks run in order: no option chosen, then empty text, then a 4-digit DNI. Each
        // case is expected to stop at its own message.
        menu.findViewById(R.id.btConsultas).performClick();
        assertEquals("Seleccione tipo de documento", ShadowToast.getTextOfLatestToast());
        consultar(R.id.raDni, "");
        assertEquals("Escriba el numero de Documento", ShadowToast.getTextOfLatestToast());
        consultar(R.id.raDni, "1234");
        assertEquals("DNI INVALIDO", ShadowToast.getTextOfLatestToast());

        EditText campo = menu.findViewById(R.id.etDniConsulta);
        // Switching options retunes the shared field and the cards. Plate takes text and hides the
        // query card, CIP takes numbers and hides the licence card, and only DNI shows the licence
        // card and the wanted title.
        menu.findViewById(R.id.raPlaca).performClick();
        assertEquals("PLACA", campo.getHint().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT, campo.getInputType());
        assertEquals(View.GONE, menu.findViewById(R.id.carConsulta).getVisibility());
        assertEquals("PLACA ANTECEDENTES", texto(R.id.tituloCar2));
        menu.findViewById(R.id.raCip).performClick();
        assertEquals("CIP", campo.getHint().toString());
        assertEquals(InputType.TYPE_CLASS_NUMBER, campo.getInputType());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.carConsulta).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.carConsultaLic).getVisibility());
        menu.findViewById(R.id.raDni).performClick();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.carConsultaLic).getVisibility());
        assertEquals("LOS MAS BUSCADOS", texto(R.id.tituloCar2));
    }

    @Test
    public void esinpolAbreElNavegador() {
        // Expected to hand the page to an outside app through an ACTION_VIEW intent.
        menu.findViewById(R.id.btEsinpol).performClick();
        Intent navegador = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navegador.getAction());
        assertEquals("https://esinpol.pnp.gob.pe/esinpolmovil/", navegador.getDataString());
    }

    @Test
    public void elBotonDeAlertaAbreElMapaConElServicio() {
        // The floating button opens a dialog of service types; picking the motorcycle one starts
        // the map with dato set to that type.
        menu.findViewById(R.id.btFloating).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btMoto).performClick();
        Intent mapa = shadowOf(menu).getNextStartedActivity();
        assertEquals(MapaAlertas.class.getName(), mapa.getComponent().getClassName());
        assertEquals("Motocicleta", mapa.getStringExtra("dato"));
    }

    /** The device's geocoder, placing every fix in Trujillo. */
    @Implements(Geocoder.class)
    public static class GeocoderTrujillo {
        @Implementation
        protected List<Address> getFromLocation(double latitud, double longitud, int maximo) {
            Address direccion = new Address(Locale.getDefault());
            direccion.setLocality("Trujillo");
            return Collections.singletonList(direccion);
        }
    }

    /** The device's geocoder, finding an address with no town. */
    @Implements(Geocoder.class)
    public static class GeocoderSinLocalidad {
        @Implementation
        protected List<Address> getFromLocation(double latitud, double longitud, int maximo) {
            // The locality stays null, so the menu is expected to leave its city null.
            return Collections.singletonList(new Address(Locale.getDefault()));
        }
    }

    /**
     * Feeds one fix through the shadow LocationManager and returns that manager, so the caller can
     * inspect its listeners.
     */
    private LocationManager ubicar() {
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-8.11);
        fix.setLongitude(-79.03);
        fix.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(fix);
        correr();
        return gps;
    }

    @Test
    @Config(shadows = GeocoderSinLocalidad.class)
    public void sinLocalidadSigueYAlCerrarDejaLaUbicacion() {
        // With no locality, the menu keeps bdCiudad null and carries on. On destroy, it must
        // unregister itself, since the menu itself is checked as a location listener.
        LocationManager gps = ubicar();
        assertNull(menu.bdCiudad);
        control.pause().stop().destroy();
        assertFalse(shadowOf(gps).getLocationUpdateListeners().contains(menu));
    }

    @Test
    @Config(shadows = GeocoderTrujillo.class)
    public void elBotonDeAlertaSigueLasAlertasDeLaCiudad() {
        ubicar();
        View boton = menu.findViewById(R.id.btFloating);
        assertNull(boton.getAnimation());

        // An alert under the branch named null must not animate the button, so the menu is
        // expected to watch only the city it found.
        FirebaseDatabase.getInstance().getReference("Bd_Policias/null/Alertas/a0").setValue(Collections.singletonMap("codigo", "ROBO"));
        correr();
        assertNull(boton.getAnimation());
        // An alert in the menu's city starts the button's animation, and removing that alert
        // clears it.
        FirebaseDatabase.getInstance().getReference("Bd_Policias/Trujillo/Alertas/a1").setValue(Collections.singletonMap("codigo", "ROBO"));
        correr();
        assertNotNull(boton.getAnimation());
        FirebaseDatabase.getInstance().getReference("Bd_Policias/Trujillo/Alertas/a1").removeValue();
        correr();
        assertNull(boton.getAnimation());
        assertTrue(menu.bdCiudad.equals("Trujillo"));
    }
}
