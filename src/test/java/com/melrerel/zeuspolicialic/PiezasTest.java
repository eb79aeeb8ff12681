/*
 * Checks smaller pieces one at a time, each test building only what it needs. The pieces are
 * PlateAdapter rows and their click into SearchActivity, FirebaseHelper writing and deleting a
 * unit under Alertas_Policiales, and SharedPrefsUtils' typed setters and getters. They also
 * include Mensaje's toast and dialogs, the HistoryPlate SQLite table, and the Spherical
 * interpolator. DonarZeus is started only to host views, dialogs and started intents.
 */
package com.melrerel.zeuspolicialic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.melrerel.zeuspolicialic.bean.HistoryPlate;
import com.melrerel.zeuspolicialic.consulta.SearchActivity;
import com.melrerel.zeuspolicialic.helpers.FirebaseHelper;
import com.melrerel.zeuspolicialic.interfaces.LatLngInterpolator;
import com.melrerel.zeuspolicialic.model.DriverEnvio;
import com.melrerel.zeuspolicialic.ui.adapter.PlateAdapter;
import com.melrerel.zeuspolicialic.util.Mensaje;
import com.melrerel.zeuspolicialic.util.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PiezasTest extends Prueba {

    /**
     * Application context shared by the preference checks.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void historialDePlacasAbreLaBusqueda() {
        Activity pantalla = Robolectric.buildActivity(DonarZeus.class).setup().get();
        HistoryPlate placa = new HistoryPlate();
        // Given in lower case; the row and the intent extra both carry it upper-cased.
        placa.setPlate("abc123");
        placa.setTimestamp("2026-12-16 10:00:00");
        // A null convertView makes the adapter inflate a new row for position 0.
        View fila = new PlateAdapter(pantalla, Collections.singletonList(placa)).getView(0, null, new FrameLayout(pantalla));
        assertEquals("Placa : ABC123", ((TextView) fila.findViewById(R.id.tv_plate)).getText().toString());
        assertEquals("Fecha : 2026-12-16 10:00:00", ((TextView) fila.findViewById(R.id.tv_date)).getText().toString());
        // Clicking the card starts SearchActivity through the host activity, so the intent is
        // recorded there.
        fila.findViewById(R.id.card_history).performClick();
        Intent busqueda = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), busqueda.getComponent().getClassName());
        assertEquals("ABC123", busqueda.getStringExtra("PLACA"));
    }

    @Test
    public void firebaseHelperPublicaYBorraLaUnidad() {
        FirebaseHelper unidad = new FirebaseHelper("u1");
        // The node's "dato" value must match the fifth constructor argument, "Patrullero".
        unidad.updateDriver(new DriverEnvio(-12.05, -77.04, "SO3 PNP LUIS", "16/12/2026", "Patrullero", "977777777", "31234567"));
        assertEquals("Patrullero", NuevoUsuarioTest.guardado("Alertas_Policiales/u1").get("dato").getAsString());
        // After deleteDriver the node is gone, so guardado gives null.
        unidad.deleteDriver();
        assertNull(NuevoUsuarioTest.guardado("Alertas_Policiales/u1"));
    }

    @Test
    public void preferenciasConTipo() {
        assertTrue(SharedPrefsUtils.setStringPreference(app, "grado", "SO3"));
        assertEquals("SO3", SharedPrefsUtils.getStringPreference(app, "grado"));
        // Storing null is accepted, and the getter then gives null.
        assertTrue(SharedPrefsUtils.setStringPreference(app, "grado", null));
        assertNull(SharedPrefsUtils.getStringPreference(app, "grado"));
        // An empty key is refused with false, and nothing can be read back under it.
        assertFalse(SharedPrefsUtils.setStringPreference(app, "", "SO3"));
        assertNull(SharedPrefsUtils.getStringPreference(app, ""));
        SharedPrefsUtils.setFloatPreference(app, "zoom", 18.5f);
        SharedPrefsUtils.setLongPreference(app, "hora", 42L);
        SharedPrefsUtils.setIntegerPreference(app, "dias", 10);
        SharedPrefsUtils.setBooleanPreference(app, "nocturno", true);
        assertEquals(18.5f, SharedPrefsUtils.getFloatPreference(app, "zoom", 0f), 0f);
        assertEquals(42L, SharedPrefsUtils.getLongPreference(app, "hora", 0L));
        assertEquals(10, SharedPrefsUtils.getIntegerPreference(app, "dias", 0));
        assertTrue(SharedPrefsUtils.getBooleanPreference(app, "nocturno", false));
        // A key never set gives back the default passed in, 7.
        assertEquals(7, SharedPrefsUtils.getIntegerPreference(app, "otro", 7));
    }

    @Test
    public void mensajesYDialogos() {
        Activity pantalla = Robolectric.buildActivity(DonarZeus.class).setup().get();
        Mensaje.Msg(pantalla, "Guardado");
        assertEquals("Guardado", ShadowToast.getTextOfLatestToast());
        Mensaje.addMsgOK(pantalla, "Aviso", "Sin conexion", 0);
        assertEquals("Sin conexion", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        boolean[] confirmado = new boolean[1];
        // The one-slot array lets the lambda record that the positive button reached this
        // listener.
        Mensaje.MsgConfirm(pantalla, "Borrar", "Desea borrar?", 0, (dialogo, boton) -> confirmado[0] = true);
        AlertDialog confirmar = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Borrar", shadowOf(confirmar).getTitle().toString());
        confirmar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's queued work before the flag is checked.
        correr();
        assertTrue(confirmado[0]);
    }

    @Test
    public void laTablaDeHistorialSellaCadaFila() {
        // A null path gives an in-memory database, so nothing outlives the test.
        SQLiteDatabase base = SQLiteDatabase.create(null);
        base.execSQL(HistoryPlate.CREATE_TABLE);
        ContentValues fila = new ContentValues();
        fila.put(HistoryPlate.COLUMN_PLATE, "ABC123");
        // Row ids 1 then 2 show the same plate can be inserted twice.
        assertEquals(1, base.insert(HistoryPlate.TABLE_NAME, null, fila));
        assertEquals(2, base.insert(HistoryPlate.TABLE_NAME, null, fila));
        try (Cursor cursor = base.query(HistoryPlate.TABLE_NAME, null, null, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("ABC123", cursor.getString(cursor.getColumnIndexOrThrow(HistoryPlate.COLUMN_PLATE)));
            // The timestamp was never put, yet it is not null, so the table fills it on insert.
            assertNotNull(cursor.getString(cursor.getColumnIndexOrThrow(HistoryPlate.COLUMN_TIMESTAMP)));
        }
    }

    @Test
    public void interpolacionPorElCirculoMaximo() {
        LatLngInterpolator.Spherical esfera = new LatLngInterpolator.Spherical();
        LatLng a = new LatLng(0, 0);
        LatLng b = new LatLng(0, 90);
        // t = 0 must give back the start point exactly.
        assertEquals(a, esfera.interpolate(0f, a, b));
        assertEquals(0, esfera.interpolate(1f, a, b).longitude - 90, 1e-9);
        // Halfway along the equator from longitude 0 to 90 gives longitude 45.
        assertEquals(45, esfera.interpolate(0.5f, a, b).longitude, 1e-9);
        // Between two points at latitude 45, the great circle bends toward the pole, so the
        // midpoint lies above 45.
        LatLng medio = esfera.interpolate(0.5f, new LatLng(45, 0), new LatLng(45, 90));
        assertTrue(medio.latitude > 45);
        // Equal endpoints give that same point back, not NaN.
        assertEquals(a, esfera.interpolate(0.5f, a, a));
    }
}
