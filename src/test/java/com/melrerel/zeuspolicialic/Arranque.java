/*
 * Robolectric run that starts the app the way a launcher would. It resolves the entry Activity
 * through the package manager rather than naming a class, so it follows whatever the manifest
 * marks as launcher. The Activity is built through the full lifecycle, its view tree is walked
 * depth-first, and native graphics mode lets the drawn bitmap hold real pixels.
 */
package com.melrerel.zeuspolicialic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import servicios.ServidorServicios;

/**
 * The app's start (README): opens the manifest's launcher Activity with the stand-in services
 * running, prints the texts its screen shows and writes a picture of it to target/inicio.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

    @Test
    public void iniciar() throws Exception {
        // Called before buildActivity, because setup() runs create, start and resume straight
        // away.
        ServidorServicios.iniciar();
        Context context = RuntimeEnvironment.getApplication();
        Intent inicio = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // get(0) takes the first match; it throws if the package declares no launcher Activity.
        ResolveInfo lanzador = context.getPackageManager().queryIntentActivities(inicio, 0).get(0);
        // Gives the intent the resolved component, so the built Activity receives the same intent
        // a launcher would send.
        inicio.setClassName(context, lanzador.activityInfo.name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(lanzador.activityInfo.name).asSubclass(Activity.class), inicio).setup().get();
        View pantalla = activity.getWindow().getDecorView();
        System.out.println("Pantalla: " + lanzador.activityInfo.name);
        imprimirTextos(pantalla);
        // The size comes from the layout done during setup(); a width or height of zero would make
        // createBitmap throw.
        Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(imagen));
        // The path is relative to the test's working directory, and the target folder must already
        // exist or the stream constructor throws.
        try (FileOutputStream salida = new FileOutputStream("target/inicio.png")) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("Imagen: target/inicio.png");
    }

    /**
     * A TextView prints its text, or its hint in brackets when the text is empty; a null hint
     * prints as [null]. EditText and Button are TextViews, so they print too. Other ViewGroups
     * recurse in child order, and views that hold no text are skipped.
     */
    private static void imprimirTextos(View vista) {
        if (vista instanceof TextView) {
            TextView texto = (TextView) vista;
            System.out.println(texto.getText().length() > 0 ? texto.getText() : "[" + texto.getHint() + "]");
        } else if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                imprimirTextos(((ViewGroup) vista).getChildAt(i));
            }
        }
    }
}
