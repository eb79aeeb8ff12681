/*
 * Static helpers that show toasts and build AlertDialogs with fixed Spanish labels. Most come as
 * Activity and Context overloads with the same body. Msg, addMsgOK and MsgConfirm show their
 * dialog or toast at once, while the crear and alertDialogCamara helpers return an unshown dialog
 * whose clicks go to the passed object, cast to DialogInterface.OnClickListener, so that object
 * must implement that interface.
 */
package com.melrerel.zeuspolicialic.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class Mensaje {
   /**
    * Passing an Activity picks this overload; it behaves exactly like the Context one.
    */
   public static void Msg(Activity activity, String mensaje){
       Toast.makeText(activity, mensaje, Toast.LENGTH_LONG).show();
   }

   public static void Msg(Context context, String mensaje) {
       Toast.makeText(context, mensaje, Toast.LENGTH_LONG).show();
   }

   public static void addMsgOK(Activity activity, String title, String msg, int iconID) {
       AlertDialog.Builder alerta = new AlertDialog.Builder(activity);
       alerta.setTitle(title);
       alerta.setMessage(msg);
       // The neutral OK button has a null listener, so pressing it only dismisses the dialog.
       alerta.setNeutralButton("OK", null);
       alerta.setIcon(iconID);
       alerta.show();

   }

   public static void addMsgOK(Context context, String title, String msg, int iconID) {
       AlertDialog.Builder alerta = new AlertDialog.Builder(context);
       alerta.setTitle(title);
       alerta.setMessage(msg);
       alerta.setNeutralButton("OK", null);
       alerta.setIcon(iconID);
       alerta.show();

   }

   public static void MsgConfirm(final Activity activity, String title, String msg,
                                 int iconID, DialogInterface.OnClickListener listenerDialog) {
       AlertDialog.Builder alerta = new AlertDialog.Builder(activity);
       alerta.setTitle(title);
       alerta.setMessage(msg);
       // Only Si runs listenerDialog, which receives which = BUTTON_POSITIVE; No has no listener
       // and just closes the dialog.
       alerta.setPositiveButton("Si", listenerDialog);
       alerta.setNegativeButton("No", null);
       alerta.setIcon(iconID);
       alerta.show();
   }

   public static void MsgConfirm(final Context context, String title, String msg,
                                 int iconID, DialogInterface.OnClickListener listenerDialog) {
       AlertDialog.Builder alerta = new AlertDialog.Builder(context);
       alerta.setTitle(title);
       alerta.setMessage(msg);
       alerta.setPositiveButton("Si", listenerDialog);
       alerta.setNegativeButton("No", null);
       alerta.setIcon(iconID);
       alerta.show();
   }

   public static AlertDialog crearAlertDialog(Activity activity) {
       final CharSequence[] opciones = {"Actualizar", "Eliminar"};

       final AlertDialog.Builder alertOpciones = new AlertDialog.Builder(activity);
       alertOpciones.setTitle("Opciones");
       // The activity receives item clicks with which = 0 for Actualizar and 1 for Eliminar; the
       // cast throws ClassCastException here if the activity does not implement
       // DialogInterface.OnClickListener.
       alertOpciones.setItems(opciones, (DialogInterface.OnClickListener) activity);

       return alertOpciones.create();
   }

    public static AlertDialog crearDialogConfirmacion(Activity activity) {
        AlertDialog.Builder dialogConfirmar = new AlertDialog.Builder(activity);
        dialogConfirmar.setMessage("Desea eleminar?");
        // Both buttons go to the same activity listener, so its onClick must tell them apart by
        // the which argument, BUTTON_POSITIVE or BUTTON_NEGATIVE.
        dialogConfirmar.setPositiveButton("Si", (DialogInterface.OnClickListener) activity);
        dialogConfirmar.setNegativeButton("No", (DialogInterface.OnClickListener) activity);

        return dialogConfirmar.create();
    }

    public static AlertDialog crearDialogConfirmacionRonda(Activity activity) {
        AlertDialog.Builder dialogConfirmar = new AlertDialog.Builder(activity);
        dialogConfirmar.setMessage("Desea Registrar Hora de Ronda?");
        dialogConfirmar.setPositiveButton("Si", (DialogInterface.OnClickListener) activity);
        dialogConfirmar.setNegativeButton("No", (DialogInterface.OnClickListener) activity);

        return dialogConfirmar.create();
    }

    public static AlertDialog crearDialogConfirmacionRonda(Context context) {
        AlertDialog.Builder dialogConfirmar = new AlertDialog.Builder(context);
        dialogConfirmar.setMessage("Desea Registrar Hora de Ronda?");
        // The context itself is cast to the listener, so an application context or any context not
        // implementing OnClickListener throws ClassCastException.
        dialogConfirmar.setPositiveButton("Si", (DialogInterface.OnClickListener) context);
        dialogConfirmar.setNegativeButton("No", (DialogInterface.OnClickListener) context);

        return dialogConfirmar.create();
    }

   public static AlertDialog alertDialogCamara(Activity activity) {
       // The receiver sees which = 0 for Tomar Foto, 1 for Elegir de la Galeria and 2 for
       // Cancelar; Cancelar is an ordinary item handled by the same listener.
       final CharSequence[] opciones = {"Tomar Foto", "Elegir de la Galeria", "Cancelar"};
       final AlertDialog.Builder alertOpciones = new AlertDialog.Builder(activity);
       alertOpciones.setTitle("Agregar Foto");
       alertOpciones.setItems(opciones, (DialogInterface.OnClickListener) activity);

       return alertOpciones.create();
   }

    public static AlertDialog alertDialogCamara(Context context) {
         final CharSequence[] opciones = {"Tomar Foto", "Elegir de la Galeria", "Cancelar"};
       final AlertDialog.Builder alertOpciones = new AlertDialog.Builder(context);
       alertOpciones.setTitle("Agregar Foto");
       alertOpciones.setItems(opciones, (DialogInterface.OnClickListener) context);

       return alertOpciones.create();
    }
}
