/*
 * Drives the sign-up screen under Robolectric and reads back what it stored in the Firebase
 * database. llenar fills every field of a fresh NuevoUsuario; each test then presses sign-up, runs
 * the main looper with correr and checks the stored record through guardado. One test follows a
 * good registration through the confirmation dialog to logging in with InicioZeusTest's helpers.
 * Another checks that a taken phone, unaccepted terms or an empty form store nothing new. The last
 * checks that the terms link opens the PDF.
 */
package com.melrerel.zeuspolicialic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NuevoUsuarioTest extends Prueba {

    /**
     * Every field gets a fixed value except the phone and the terms box, so each case can use its
     * own phone number. The screen comes back filled but not yet submitted.
     */
    private NuevoUsuario llenar(String celular, boolean acepta) {
        NuevoUsuario registro = Robolectric.buildActivity(NuevoUsuario.class).setup().get();
        escribir(registro, R.id.tereGrado, "SO2 PNP");
        escribir(registro, R.id.tereNombres, "ANA");
        escribir(registro, R.id.tereCip, "32000001");
        escribir(registro, R.id.tereDni, "45000001");
        escribir(registro, R.id.ediUnidad, "COMISARIA");
        escribir(registro, R.id.ediCelular, celular);
        escribir(registro, R.id.ediCiudad, "Piura");
        escribir(registro, R.id.ediContrasena, "clave2");
        ((CheckBox) registro.findViewById(R.id.checkTerminos)).setChecked(acepta);
        return registro;
    }

    /** The stored record of that phone, or null. */
    static JsonObject guardado(String ruta) {
        // A one-slot array lets the anonymous listener hand its value out. It stays null if the
        // snapshot is empty or the listener is not called before the read.
        JsonObject[] valor = new JsonObject[1];
        FirebaseDatabase.getInstance().getReference(ruta).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                valor[0] = snapshot.getValue(JsonObject.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Runs queued main-thread work so the listener has been called before valor[0] is read.
        // Without it, the method would return null even for a stored record.
        correr();
        return valor[0];
    }

    @Test
    public void registraConHoyYDiezDiasYVuelveAlIngreso() {
        NuevoUsuario registro = llenar("944444444", true);
        registro.findViewById(R.id.btnSignUp).performClick();
        correr();
        // Expected dates are built with the same dd-MM-yyyy pattern as the stored strings. Adding
        // 10 to DAY_OF_YEAR rolls over month and year ends as Calendar does.
        SimpleDateFormat formato = new SimpleDateFormat("dd-MM-yyyy");
        Calendar fecha = Calendar.getInstance();
        JsonObject usuario = guardado("USUARIOS-PNP/944444444");
        assertEquals(formato.format(fecha.getTime()), usuario.get("fechaRegistro").getAsString());
        fecha.add(Calendar.DAY_OF_YEAR, 10);
        assertEquals(formato.format(fecha.getTime()), usuario.get("fechaVencimiento").getAsString());
        // The stored password must not hold the typed text as it stands.
        assertFalse(usuario.get("password").getAsString().contains("clave2"));
        assertEquals("Piura", usuario.get("ciudad").getAsString());
        // Only the positive button of the confirmation dialog leads on to InicioZeus.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        correr();
        assertEquals(InicioZeus.class.getName(), shadowOf(registro).getNextStartedActivity().getComponent().getClassName());
        // The same phone and password reach Menu, and a different password gives the toast
        // instead.
        InicioZeus inicio = InicioZeusTest.ingresar("944444444", "clave2");
        assertEquals(Menu.class.getName(), shadowOf(inicio).getNextStartedActivity().getComponent().getClassName());
        InicioZeusTest.ingresar("944444444", "clave3");
        assertEquals("Contraseña Incorrecta.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void comprobacionesDelRegistro() {
        // Seeds the phone with password clave1 before the new sign-up uses the same number.
        InicioZeusTest.registrado("955555555", "clave1", 5);
        llenar("955555555", true).findViewById(R.id.btnSignUp).performClick();
        correr();
        assertEquals("Celular Registrado", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The password is still clave1, so the refused sign-up did not overwrite the record.
        assertEquals("clave1", guardado("USUARIOS-PNP/955555555").get("password").getAsString());

        NuevoUsuario sinTerminos = llenar("966666666", false);
        sinTerminos.findViewById(R.id.btnSignUp).performClick();
        correr();
        // Kept so that the empty-form case below can show that no newer dialog appeared.
        AlertDialog terminos = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("TERMINOS Y CONDICIONES", shadowOf(terminos).getTitle().toString());
        assertNull(guardado("USUARIOS-PNP/966666666"));

        // A fresh screen with every field empty but the terms box ticked, so only the empty-field
        // checks can stop it.
        NuevoUsuario vacio = Robolectric.buildActivity(NuevoUsuario.class).setup().get();
        ((CheckBox) vacio.findViewById(R.id.checkTerminos)).setChecked(true);
        vacio.findViewById(R.id.btnSignUp).performClick();
        correr();
        assertEquals("INGRESE SUS DATOS", ShadowToast.getTextOfLatestToast());
        assertEquals("Ingrese su celular.", ((EditText) vacio.findViewById(R.id.ediCelular)).getError().toString());
        // The latest dialog is still the terms one, so the empty form raised a toast and a field
        // error, not a dialog.
        assertSame(terminos, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void elEnlaceDeTerminosAbreElPdf() {
        NuevoUsuario registro = Robolectric.buildActivity(NuevoUsuario.class).setup().get();
        registro.findViewById(R.id.txTerminos).performClick();
        Intent pdf = shadowOf(registro).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("http://zeus-docs.example/public/documentos/POLITICA_ZEUS.pdf", pdf.getDataString());
    }
}
