/*
 * Robolectric tests of the alerts map screen for an officer on duty. Each test sets
 * Common.currentUser with a city, then builds MapaAlertas with a service type in the extra dato.
 * The city picks which Bd_Policias branch the screen is expected to write and watch. Location
 * fixes are fed through the shadow LocationManager and alerts are written straight into the
 * Firebase database. Results are read back from the database, the Google map, the shared
 * MarkerCollection and private fields reached by reflection.
 */
package com.melrerel.zeuspolicialic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.melrerel.zeuspolicialic.collection.MarkerCollection;
import com.melrerel.zeuspolicialic.model.Common;
import com.melrerel.zeuspolicialic.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MapaAlertasTest extends Prueba {

    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<MapaAlertas> control;
    private MapaAlertas mapa;

    private void abrir(String ciudad, String dato) {
        // Set before buildActivity, because setup() creates the screen at once; the city and name
        // asserts depend on this record.
        Common.currentUser = new User("LUIS", "clave1", "45781236", "977777777", "31234567", "SO3 PNP", "COMISARIA",
                ciudad, "01-12-2026", "11-12-2026");
        // Robolectric's player needs media info for any source it is given. This supplies a 500 ms
        // clip with no preparation delay for every source, so the siren can be prepared and
        // played.
        ShadowMediaPlayer.setMediaInfoProvider(sonido -> new ShadowMediaPlayer.MediaInfo(500, 0));
        control = Robolectric.buildActivity(MapaAlertas.class, new Intent(app, MapaAlertas.class).putExtra("dato", dato))
                .setup();
        mapa = control.get();
        correr();
    }

    /**
     * getMapAsync delivers the map through a callback, so a one-slot array captures it. The slot
     * is read after correr() and is still null if the callback never ran.
     */
    private GoogleMap googleMap() {
        GoogleMap[] listo = new GoogleMap[1];
        ((SupportMapFragment) mapa.getSupportFragmentManager().findFragmentById(R.id.supportMap)).getMapAsync(m -> listo[0] = m);
        correr();
        return listo[0];
    }

    private void ubicacion(double latitud, double longitud) {
        // Advances the main looper clock by 5 seconds before every fix, so consecutive fixes are
        // spaced in time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitud);
        fix.setLongitude(longitud);
        fix.setTime(System.currentTimeMillis());
        // Both wall time and elapsed realtime are stamped with the current time, so the fix looks
        // current whichever clock is checked.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        correr();
    }

    /**
     * Reads a private field declared on the object's own class. Inherited fields are not found,
     * and an unknown name throws NoSuchFieldException.
     */
    private static Object campo(Object objeto, String nombre) throws Exception {
        Field campo = objeto.getClass().getDeclaredField(nombre);
        campo.setAccessible(true);
        return campo.get(objeto);
    }

    /**
     * Builds the record written under Alertas/<id>. Only the id, code and latitude vary; the
     * longitude, date and place text are fixed, so the expected titles are the code followed by
     * that fixed date.
     */
    private static Map<String, Object> alerta(String id, String codigo, double latitud) {
        Map<String, Object> alerta = new HashMap<>();
        alerta.put("id", id);
        alerta.put("codigo", codigo);
        alerta.put("lat", latitud);
        alerta.put("lng", -75.2);
        alerta.put("fecha", "16/12/2026");
        alerta.put("dato", "Jr. Lima 120");
        return alerta;
    }

    private String estilo(int id) {
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // resource as one token.
        return new Scanner(app.getResources().openRawResource(id), "UTF-8").useDelimiter("\\A").next();
    }

    private void cortarSirena() {
        // Clears earlier Toasts, so the check that follows sees only what this click showed, or
        // null if it showed nothing.
        ShadowToast.reset();
        mapa.findViewById(R.id.cortarSirena).performClick();
    }

    @Test
    public void publicaCadaUbicacionConSuMarcadorYLaCamara() throws Exception {
        abrir("Cusco", "Motocicleta");
        assertEquals("Cusco", texto(mapa, R.id.txtNameCiudad));
        assertEquals("SO3 PNP LUIS", texto(mapa, R.id.etNombre));
        // The first fix is expected to be stored under the city's Puestos_Servicio, keyed by the
        // officer's CIP with the service type and phone. It is also expected to centre the camera
        // and place the officer's own marker.
        ubicacion(-13.52, -71.97);
        JsonObject puesto = NuevoUsuarioTest.guardado("Bd_Policias/Cusco/Puestos_Servicio/31234567");
        assertEquals(-13.52, puesto.get("lat").getAsDouble(), 1e-9);
        assertEquals("Motocicleta", puesto.get("dato").getAsString());
        assertEquals("977777777", puesto.get("telefono").getAsString());
        assertEquals(new LatLng(-13.52, -71.97), googleMap().getCameraPosition().target);
        // The same Marker object is then followed across updates.
        Marker propio = (Marker) campo(mapa, "currentPositionMarker");
        assertEquals(new LatLng(-13.52, -71.97), propio.getPosition());

        // On the second fix, the marker and the stored post move, but the camera target stays at
        // the first fix, so the camera is expected to follow only the first one.
        ubicacion(-13.53, -71.98);
        // The marker moves later, so the test waits on a condition instead of asserting at once.
        esperar(() -> propio.getPosition().equals(new LatLng(-13.53, -71.98)));
        assertEquals(-13.53, NuevoUsuarioTest.guardado("Bd_Policias/Cusco/Puestos_Servicio/31234567").get("lat").getAsDouble(), 1e-9);
        assertEquals(new LatLng(-13.52, -71.97), googleMap().getCameraPosition().target);
    }

    @Test
    public void lasAlertasPonenMueveYQuitanSuMarcadorConLaSirena() throws Exception {
        abrir("Huancayo", "A pie");
        GoogleMap googleMap = googleMap();
        // An alert under the city's Alertas branch is expected to add a marker keyed by its id,
        // with the place text as snippet.
        FirebaseDatabase.getInstance().getReference("Bd_Policias/Huancayo/Alertas/al1").setValue(alerta("al1", "ROBO", -12.06));
        correr();
        Marker marcador = MarkerCollection.INSTANCE.getMarker("al1");
        assertEquals("ROBO 16/12/2026", marcador.getTitle());
        assertEquals("Jr. Lima 120", marcador.getSnippet());
        // While an alert is present, cutting the siren shows no Toast. After the alert is removed,
        // the same click reports that the siren is off.
        cortarSirena();
        assertNull(ShadowToast.getTextOfLatestToast());

        // Changing only the lat child must move the existing marker rather than create a second
        // one.
        FirebaseDatabase.getInstance().getReference("Bd_Policias/Huancayo/Alertas/al1/lat").setValue(-12.07);
        esperar(() -> Math.abs(marcador.getPosition().latitude + 12.07) < 1e-9);

        // Removing the alert must drop its entry from MarkerCollection and take the marker off the
        // map, so it is no longer visible.
        FirebaseDatabase.getInstance().getReference("Bd_Policias/Huancayo/Alertas/al1").removeValue();
        correr();
        assertNull(MarkerCollection.INSTANCE.getMarker("al1"));
        assertFalse(marcador.isVisible());
        cortarSirena();
        assertEquals("La sirena esta apagada", ShadowToast.getTextOfLatestToast());

        // The switch swaps the map style. The JSON held in the map's style field, read by
        // reflection, must equal the whole night or default raw resource.
        Switch nocturno = mapa.findViewById(R.id.mapNocturno);
        nocturno.setChecked(true);
        assertEquals(estilo(R.raw.map_noche), campo(campo(googleMap, "style"), "json"));
        nocturno.setChecked(false);
        assertEquals(estilo(R.raw.map_styles), campo(campo(googleMap, "style"), "json"));
    }

    @Test
    public void cadaCodigoDeAlertaTieneSuMarcador() {
        abrir("Tacna", "Patrullero");
        // Nine of these ten codes are expected to get a marker titled with the code; OTRO is
        // expected to get none, so its lookup is null.
        String[] codigos = {"ACC-TRANSITO", "ROBO-VEHICULO", "ROBO", "VIOLENCIA", "ROBO-CASA", "HOMICIDIO", "DROGAS",
                "ASALTO-NEGOCIOS", "INFORMACION", "OTRO"};
        for (String codigo : codigos) {
            FirebaseDatabase.getInstance().getReference("Bd_Policias/Tacna/Alertas/t-" + codigo).setValue(alerta("t-" + codigo, codigo, -18.0));
        }
        correr();
        for (String codigo : codigos) {
            Marker marcador = MarkerCollection.INSTANCE.getMarker("t-" + codigo);
            if (codigo.equals("OTRO")) {
                assertNull(marcador);
            } else {
                assertEquals(codigo + " 16/12/2026", marcador.getTitle());
            }
        }
    }

    @Test
    public void trasPausarSuenaLaSirenaYAlCerrarSeSueltanUbicacionYAlertas() throws Exception {
        abrir("Moquegua", "A pie");
        // The siren is the private field mp. EMULATE makes calls in an invalid state behave as on
        // a device instead of failing the test.
        MediaPlayer sirena = (MediaPlayer) campo(mapa, "mp");
        shadowOf(sirena).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // After a pause and resume, exactly one location listener must be registered, and a new
        // alert must still start the siren.
        control.pause().resume();
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        assertEquals(1, shadowOf(gps).getLocationUpdateListeners().size());
        FirebaseDatabase.getInstance().getReference("Bd_Policias/Moquegua/Alertas/m1").setValue(alerta("m1", "ROBO", -17.19));
        correr();
        assertTrue(sirena.isPlaying());

        // After destroy, no location listener remains and a later alert gets no marker, so the
        // alert listener is expected to be gone as well.
        control.pause().stop().destroy();
        assertTrue(shadowOf(gps).getLocationUpdateListeners().isEmpty());
        FirebaseDatabase.getInstance().getReference("Bd_Policias/Moquegua/Alertas/m2").setValue(alerta("m2", "ROBO", -17.2));
        correr();
        assertNull(MarkerCollection.INSTANCE.getMarker("m2"));
    }

    @Test
    public void desactivarBorraElPuestoYCierra() {
        abrir("Ica", "A pie");
        ubicacion(-14.06, -75.73);
        // Deactivating after a fix: confirming the dialog must delete this officer's post and
        // finish the screen.
        mapa.findViewById(R.id.btDesactivar).performClick();
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        correr();
        assertNull(NuevoUsuarioTest.guardado("Bd_Policias/Ica/Puestos_Servicio/31234567"));
        assertTrue(mapa.isFinishing());
    }

    @Test
    public void pideActivarLaUbicacionSoloSiEstaApagada() {
        abrir("Puno", "A pie");
        // With GPS on, opening the screen shows no dialog. With GPS turned off, a second opening
        // shows one whose positive button opens the location settings.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        abrir("Puno", "A pie");
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        ((AlertDialog) dialogo).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        correr();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(mapa).getNextStartedActivity().getAction());
    }
}
