package com.melrerel.zeuspolicialic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import servicios.ServidorServicios;

/**
 * What the tests share: the stand-in services running, and waiting for answers that arrive on
 * the main thread.
 */
public class Prueba {
    static {
        ServidorServicios.iniciar();
    }

    /** The permissions an officer gives the app on the first start. */
    @Before
    public void permisos() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Runs the main thread, the app's clock going with it, until the condition holds; fails after
     * ten seconds.
     */
    static void esperar(BooleanSupplier condicion) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condicion.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("no llegó la respuesta");
    }

    static void correr() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void escribir(Activity activity, int id, String valor) {
        ((TextView) activity.findViewById(id)).setText(valor);
    }
}
