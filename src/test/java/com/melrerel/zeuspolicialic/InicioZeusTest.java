/*
 * Robolectric tests of the login screen. Each test builds InicioZeus, types the phone and
 * password, clicks login and checks the resulting Toast, dialog or started Activity. Officers are
 * written straight into the Firebase database under USUARIOS-PNP with an expiry date counted from
 * now, so subscription outcomes don't depend on the calendar. The static helpers registrado and
 * ingresar are package-visible, so other test classes in the package can call them.
 */
package com.melrerel.zeuspolicialic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.DialogInterface;

import com.google.firebase.database.FirebaseDatabase;
import com.melrerel.zeuspolicialic.model.Common;
import com.melrerel.zeuspolicialic.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class InicioZeusTest extends Prueba {

    /**
     * Milliseconds in a day. Because it is a long, dias * DIA is computed in long: 5 days gives
     * 432000000 with no int overflow.
     */
    private static final long DIA = 86400000L;

    /** Stores an officer whose subscription ends that many days from now. */
    static void registrado(String celular, String clave, int dias) {
        // Formats the date as dd-MM-yyyy, the same shape as the registration date passed below.
        // For example, dias = -2 gives the date two days ago, which is an expired account.
        String vence = new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() + dias * DIA));
        FirebaseDatabase.getInstance().getReference("USUARIOS-PNP").child(celular).setValue(
                new User("LUIS", clave, "45781236", celular, "31234567", "SO3 PNP", "COMISARIA", "Lima", "01-01-2026", vence));
    }

    /**
     * Drives the real UI by view id: it fills both fields, clicks the button and calls the
     * inherited correr() before returning, so callers assert on what the click led to.
     */
    static InicioZeus ingresar(String celular, String clave) {
        InicioZeus inicio = Robolectric.buildActivity(InicioZeus.class).setup().get();
        escribir(inicio, R.id.etCipUser, celular);
        escribir(inicio, R.id.etContra, clave);
        inicio.findViewById(R.id.btIngresar).performClick();
        correr();
        return inicio;
    }

    @Test
    public void elLanzadorAbreElIngresoConLosDatosDelUltimo() {
        Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(lanzador, 0).get(0);
        assertEquals(InicioZeus.class.getName(), info.activityInfo.name);
        // commit() writes synchronously, so both values are stored before the Activity below is
        // built and fills its fields.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit()
                .putString("username", "987654321").putString("password", "clave1").commit();
        InicioZeus inicio = Robolectric.buildActivity(InicioZeus.class).setup().get();
        assertEquals("987654321", texto(inicio, R.id.etCipUser));
        assertEquals("clave1", texto(inicio, R.id.etContra));
    }

    @Test
    public void conDiasRestantesEntraAlMenu() {
        registrado("911111111", "clave1", 5);
        InicioZeus inicio = ingresar("911111111", "clave1");
        Intent menu = shadowOf(inicio).getNextStartedActivity();
        assertEquals(Menu.class.getName(), menu.getComponent().getClassName());
        // The account is seeded with 5 days left, but the expiry is stored without a time of day,
        // so fewer than 5 whole days remain and the toast is expected to say 4. Only the prefix is
        // compared.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Bienvenido a Zeus PNP te quedan.4"));
        // The phone must match the key typed at login.
        assertEquals("911111111", Common.currentUser.getPhone());
        // isFinishing shows that the login screen closed itself after starting the menu.
        assertTrue(inicio.isFinishing());
    }

    @Test
    public void vencidoMuestraLaSuscripcionYDonar() {
        // Expired two days ago.
        registrado("922222222", "clave1", -2);
        InicioZeus inicio = ingresar("922222222", "clave1");
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("SUSCRIPCIÓN GRATIS AGOTADO", shadowOf(dialogo).getTitle().toString());
        // An expired account must start no Activity while the dialog is still unanswered.
        assertEquals(null, shadowOf(inicio).getNextStartedActivity());
        // In this dialog, the negative button is the one that leads to the donation screen.
        dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        correr();
        assertEquals(DonarZeus.class.getName(), shadowOf(inicio).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void comprobacionesDelIngreso() {
        registrado("933333333", "clave1", 5);
        // Each row holds the phone, the password and the expected Toast. Both fields empty is
        // reported before a missing password, and a 4-digit phone is reported whether or not a
        // password is given. A correct phone with a wrong password differs from an unknown phone.
        String[][] casos = {
                {"", "", "Ingrese su celular y contraseña."},
                {"933333333", "", "Ingrese su contrasena"},
                {"9333", "", "Ingrese un numero de celular valido"},
                {"9333", "clave1", "Ingrese un numero de celular valido"},
                {"933333333", "otra", "Contraseña Incorrecta."},
                {"900000000", "clave1", "Usuario no registrado en Zeus PNP."},
        };
        for (String[] caso : casos) {
            InicioZeus inicio = ingresar(caso[0], caso[1]);
            assertEquals(caso[2], ShadowToast.getTextOfLatestToast());
            // No case may start an Activity.
            assertEquals(null, shadowOf(inicio).getNextStartedActivity());
        }
    }

    @Test
    public void losTerminosLlevanADonar() {
        // No seeded user is needed here, because the terms dialog opens from a view click alone.
        InicioZeus inicio = Robolectric.buildActivity(InicioZeus.class).setup().get();
        inicio.findViewById(R.id.teDonar).performClick();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Terminos y Condiciones", shadowOf(dialogo).getTitle().toString());
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        correr();
        Intent donar = shadowOf(inicio).getNextStartedActivity();
        // The captured intent is launched for real to prove that DonarZeus builds and shows its
        // window.
        DonarZeus pantalla = Robolectric.buildActivity(DonarZeus.class, donar).setup().get();
        assertEquals(DonarZeus.class.getName(), donar.getComponent().getClassName());
        assertTrue(pantalla.getWindow().getDecorView().isShown());
    }
}
