/*
 * Signs users in against the "USUARIOS-PNP" node of the Firebase Realtime Database, where each
 * record is keyed by phone number. The form is prefilled from SharedPreferences and checked
 * locally, and the values are saved back. A single read of the user's record then decides the
 * outcome: unknown user, wrong password, expired account or entry to Menu. The expiry check turns
 * the stored dd-MM-yyyy date into whole days left. Other links open registration, or a terms
 * dialog that leads on to donating. At the end, onCreate asks for READ_PHONE_STATE so it can read
 * the device ID.
 */
package com.melrerel.zeuspolicialic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melrerel.zeuspolicialic.model.Common;
import com.melrerel.zeuspolicialic.model.User;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InicioZeus extends Activity {

    EditText edtPhone,edtPassword;
    Button btnSignIn;
    TextView texRegistrate,btDonar;
    /**
     * The editor is created once and reused by every sign-in attempt, and each attempt finishes
     * with apply().
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    private static final String PREF_NAME = "prefs";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASS = "password";

    /**
     * Request code sent with the phone-state permission request.
     */
    private final int REQUEST_CODE_PERMISION= 19;
    protected LocationManager locationManager;
    /**
     * Device ID read at the end of onCreate. It stays null when the permission was missing or the
     * telephony service gave no ID.
     */
    String MYIMEI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inicio_zeus);

        edtPassword = findViewById(R.id.etContra);
        edtPhone = findViewById(R.id.etCipUser);
        btnSignIn = findViewById(R.id.btIngresar);

        texRegistrate = findViewById(R.id.teRegistrate);
        btDonar = findViewById(R.id.teDonar);

        //Shared
        prefs = getSharedPreferences(PREF_NAME,MODE_PRIVATE);
        editor =  prefs.edit();
        //obtener firebase
        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        // Every user record is a child of this node, keyed by the phone number typed in the form.
        final DatabaseReference table_user = database.getReference("USUARIOS-PNP");

        // Restores the phone and password saved by the last attempt that passed the local checks.
        // On first run both fields are empty.
        edtPhone.setText(prefs.getString(KEY_USERNAME,""));
        edtPassword.setText(prefs.getString(KEY_PASS,""));

        texRegistrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signIn = new Intent(InicioZeus.this, NuevoUsuario.class);
                startActivity(signIn);
            }
        });
        // The donate text first shows the terms. Only the dialog's button goes on to DonarZeus, so
        // the terms come before the donation screen.
        btDonar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(InicioZeus.this);
                builder.setTitle("Terminos y Condiciones")
                        .setMessage("Zeus Policia fue creado con la finalidad de coadyuvar a los efectivos Policiales durante el desarrollo de sus actividades, agilizando, centralizando y optimizando la busqueda de información sobre un documento de identidad o placa de un vehículo. Los datos mostrados en esta aplicación se recopilan de distintos sitios web nacionales que son completamente públicos y accesibles para cualquier persona sin restricción alguna. La aplicación ni el desarrollador son responsables por la forma en que los usuarios traten la información.\n\n"+"CEO | Juan Carlos PEREZ ROJAS\n" +"ACMEAPPS|Todos los derechos reservados.")
                        .setPositiveButton("ENTENDIDO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent Donar = new Intent(InicioZeus.this, DonarZeus.class);
                                startActivity(Donar);
                            }

                        });
                AlertDialog alerta = builder.create();
                alerta.show();
            }
        });
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final String phone= edtPhone.getText().toString();
                final String password= edtPassword.getText().toString();
                // The branches are tested in order. Only input whose phone has nine or more
                // characters reaches the final branch and the database. An empty phone with a
                // password typed falls into the fourth branch, because its length of 0 is below 9.
                if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(password)){
                    Toast.makeText(InicioZeus.this,"Ingrese su celular y contraseña.",Toast.LENGTH_SHORT).show();
                } else if(phone.length() == 9 && TextUtils.isEmpty(password)){
                    Toast.makeText(InicioZeus.this,"Ingrese su contrasena",Toast.LENGTH_SHORT).show();

                }else if (phone.length() < 9 && TextUtils.isEmpty(password)){
                    Toast.makeText(InicioZeus.this,"Ingrese un numero de celular valido",Toast.LENGTH_SHORT).show();

                }else if(phone.length() < 9 && !TextUtils.isEmpty(password)){
                    Toast.makeText(InicioZeus.this,"Ingrese un numero de celular valido",Toast.LENGTH_SHORT).show();
                }else {
                    // SHARED//
                    editor.putString(KEY_USERNAME, phone);
                    editor.putString(KEY_PASS, password);
                    editor.apply();

                    // This dialog stays open until one of the listener callbacks dismisses it.
                    final ProgressDialog mDialog = new ProgressDialog(InicioZeus.this);
                    mDialog.setMessage("Espere un momento porfavor...");
                    mDialog.show();
                    // The record is read once and the listener then detaches, so later edits to
                    // the record do not run this login logic again.
                    table_user.child(phone).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // verificar si usuario existe.
                            if (dataSnapshot.exists()) {
                                // Tomar usuario
                                mDialog.dismiss();

                                // Maps the snapshot onto User, then sets the phone from the key
                                // used for the lookup.
                                User user = dataSnapshot.getValue(User.class);
                                user.setPhone(phone);//establecer numero es la clave
                                if (user.checkPassword(edtPassword.getText().toString())) {
                                    try{
                                        SimpleDateFormat formato = new SimpleDateFormat("dd-MM-yyyy");
                                        Date fechaInicial=new Date();
                                        String fechaInicio= user.getFechaVencimiento();
                                        String fechaFin= fechaInicio;
                                        Date fechaFinal=formato.parse(fechaFin);
                                        // Both values are millisecond timestamps. The expiry date
                                        // parses to midnight at the start of its day, and the int
                                        // cast truncates toward zero. Example: with the expiry ten
                                        // days ahead and the time now at noon, the gap is 9.5
                                        // days, so dias is 9. On the afternoon before the expiry
                                        // day the gap is under one day, so dias is 0 and the
                                        // account counts as expired.
                                        int dias=(int) ((fechaFinal.getTime()-fechaInicial.getTime())/86400000);
                                        Log.d("ERROR", "FECHA "+ user.getFechaVencimiento());
                                        Log.d("ERROR", "DIAs "+ dias);
                                        // Zero or below shows the expired dialog instead of
                                        // entering. This includes past dates, which give negative
                                        // counts.
                                        if (dias > 0){
                                            Toast.makeText(InicioZeus.this, "Bienvenido a Zeus PNP te quedan."+dias+" de uso.", Toast.LENGTH_SHORT).show();
                                            Intent  ingresar = new Intent(InicioZeus.this, Menu.class);
                                            // The signed-in user is published through the static
                                            // Common.currentUser before Menu starts. finish() then
                                            // removes this screen from the back stack.
                                            Common.currentUser = user;
                                            startActivity(ingresar);
                                            finish();
                                        }else {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(InicioZeus.this);
                                            builder.setTitle("SUSCRIPCIÓN GRATIS AGOTADO")
                                                    .setMessage("Contactanos para reactivar tu cuenta, recuerda que puedes colaborar con ZEUS POLICIA para mejoras del proyecto. Esta App NO ES COSTEADO POR EL ESTADO.")
                                                    .setNegativeButton("DONAR", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            Intent donar = new Intent(InicioZeus.this, DonarZeus.class);
                                                            startActivity(donar);

                                                        }

                                                    }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                            AlertDialog alerta = builder.create();
                                            alerta.show();
                                        }
                                    }catch (Exception e){
                                    }
                                }else {
                                    // This toast appears only when the stored password value
                                    // differs from the typed text.
                                    if(!user.getpassword().equals(edtPassword.getText().toString())) {
                                        Toast.makeText(InicioZeus.this, "Contraseña Incorrecta.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }else {
                                // A missing child means no account is registered under this phone
                                // number.
                                mDialog.dismiss();
                                Toast.makeText(InicioZeus.this,"Usuario no registrado en Zeus PNP.",Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // A cancelled read, for example one refused by the database rules,
                            // shows the database's own message.
                            mDialog.dismiss();
                            Toast.makeText(InicioZeus.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        //TOMA IMEI
        TelephonyManager TelephonyMgr = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        // On API 23 and later the permission is requested at runtime. The return then ends
        // onCreate without reading the device ID, so MYIMEI stays null for this run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE},REQUEST_CODE_PERMISION);
            return;
        }
        if (TelephonyMgr != null){
            // getDeviceId can return null, so the value is stored only when one is present.
            if (TelephonyMgr.getDeviceId() != null){
                MYIMEI= TelephonyMgr.getDeviceId();
            }
        }
    }
}
