package com.melrerel.zeuspolicialic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import java.util.Calendar;
import java.util.Date;

/**
 * Registers a new account in the "USUARIOS-PNP" node of the Firebase Realtime Database, keyed by
 * phone number. On submit the form is checked locally and the terms box must be ticked. A single
 * read of that phone's child then rejects numbers already registered. Otherwise it writes a User
 * holding a hashed password, today's date and a date ten days ahead. After the welcome dialog it
 * sends the user to the login screen. Both dates come from fechaActual, which runs once in
 * onCreate.
 */
public class NuevoUsuario extends Activity {
    EditText editaCelular, editaUnidad,editaContrasena,editaCiudad,textoGrado,textoNombres,textoCip,textoDni;
    Button btnSignUp;
    TextView terminos;
    CheckBox acepta;
    String mensaje;
    /**
     * Both dates use the dd-MM-yyyy pattern and are set by fechaActual() before any sign-up can
     * happen.
     */
    String fechaActual,
            fechaVecimento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nuevo_usuario);

        editaCelular = findViewById(R.id.ediCelular);
        editaUnidad = findViewById(R.id.ediUnidad);
        editaContrasena = findViewById(R.id.ediContrasena);
        editaCiudad = findViewById(R.id.ediCiudad);
        textoGrado = findViewById(R.id.tereGrado);
        textoNombres = findViewById(R.id.tereNombres);
        textoCip = findViewById(R.id.tereCip);
        textoDni = findViewById(R.id.tereDni);


        btnSignUp = findViewById(R.id.btnSignUp);
        acepta = findViewById(R.id.checkTerminos);
        terminos = findViewById(R.id.txTerminos);
        //dar fecha actual
        fechaActual();
        //obtener firebase
        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        final DatabaseReference table_user = database.getReference("USUARIOS-PNP");
        // The terms text opens the policy document with ACTION_VIEW, so whichever installed app
        // handles the link displays it.
        terminos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://zeus-docs.example/public/documentos/POLITICA_ZEUS.pdf"));
                startActivity(i);
            }
        });
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                final String grado = textoGrado.getText().toString();
                final String nombres = textoNombres.getText().toString();
                final String dni = textoDni.getText().toString();
                final String unidad = editaUnidad.getText().toString();
                final String celular = editaCelular.getText().toString();
                final String ciudad = editaCiudad.getText().toString();
                final String contrasena = editaContrasena.getText().toString();
                // This toast appears only when every field is empty. The checks below still run
                // and mark each required field too.
                if(TextUtils.isEmpty(grado) && TextUtils.isEmpty(nombres) && TextUtils.isEmpty(dni) && TextUtils.isEmpty(unidad) && TextUtils.isEmpty(celular) && TextUtils.isEmpty(ciudad) && TextUtils.isEmpty(contrasena)){
                    Toast.makeText(NuevoUsuario.this,"INGRESE SUS DATOS",Toast.LENGTH_SHORT).show();
                }
                // Only phone, password and city are required here; grade, names, CIP, DNI and unit
                // may be left empty. Each failed check sets an error on its field and clears
                // validar, so every problem shows in one pass.
                boolean validar = true;


                if (TextUtils.isEmpty(celular)){
                    editaCelular.setError("Ingrese su celular.");
                    validar = false;
                }
                if (TextUtils.isEmpty(contrasena)){
                    editaContrasena.setError("Ingrese su contraseña.");
                    validar = false;
                }
                if (TextUtils.isEmpty(ciudad)){
                    editaCiudad.setError("Ingrese su ciudad.");
                    validar = false;
                }

                // Tapping ACEPTAR ticks the box but does not resubmit. This attempt stops because
                // validar is false, and the user must press the sign-up button again.
                if (!acepta.isChecked()){
                    AlertDialog.Builder ad = new AlertDialog.Builder(NuevoUsuario.this);
                    ad.setTitle("TERMINOS Y CONDICIONES");
                    ad.setMessage("Acepte los terminos y condiciones para registrarse en Zeus Policia.");
                    ad.setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            acepta.setChecked(true);
                            dialog.dismiss();
                        }
                    });
                    ad.create().show();
                    validar=false;

                }

                if (validar){

                        final ProgressDialog mDialog = new ProgressDialog(NuevoUsuario.this);
                        mDialog.setMessage("Espere momento porfavor...");
                        mDialog.show();
                        // The record under the typed phone is read once, and whether it exists is
                        // all that decides if the number is taken.
                        table_user.child(celular).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                //verificar si numero no duplicado
                                if (dataSnapshot.exists()){
                                    mDialog.dismiss();
                                    AlertDialog.Builder ad = new AlertDialog.Builder(NuevoUsuario.this);
                                    ad.setTitle("Celular Registrado");
                                    ad.setMessage("Este numero de celular ya se encuentra registrado en Zeus Policia, si ud. no reconoce haberlo registrado comuniquese con nosotros.");
                                    ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            acepta.setChecked(true);
                                            dialog.dismiss();
                                        }
                                    });
                                    ad.create().show();
                                }else {
                                    mDialog.dismiss();
                                    // The password goes through User.hashPassword before storage.
                                    // The other values are read again from the fields here, not
                                    // taken from the strings captured on click.
                                    User user = new User(textoNombres.getText().toString(),User.hashPassword(editaContrasena.getText().toString()),textoDni.getText().toString(),editaCelular.getText().toString(),textoCip.getText().toString(),textoGrado.getText().toString(),editaUnidad.getText().toString(),editaCiudad.getText().toString(),fechaActual,fechaVecimento);
                                    // setValue writes the whole object at the phone key and
                                    // replaces anything stored there. The existence check just
                                    // before is what stops an existing account from being written
                                    // over.
                                    table_user.child(editaCelular.getText().toString()).setValue(user);

                                    AlertDialog.Builder ad = new AlertDialog.Builder(NuevoUsuario.this);
                                    ad.setTitle("BIENVENIDO A ZEUS POLICIA");
                                    ad.setMessage("Gracias por registrarte, recuerda que pudes colaborar con Zeus Policia. NO ES COSTEADO POR EL ESTADO.");
                                    ad.setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            acepta.setChecked(true);
                                            dialog.dismiss();
                                            Intent  inicar = new Intent(NuevoUsuario.this, InicioZeus.class);
                                            // The new user is stored in Common.currentUser before
                                            // returning to InicioZeus. finish() drops this screen,
                                            // so back does not lead to the form.
                                            Common.currentUser = user;
                                            startActivity(inicar);
                                            finish();
                                        }
                                    });
                                    ad.create().show();
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                mDialog.dismiss();
                                Toast.makeText(NuevoUsuario.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

        });
    }

    /**
     * Computes both dates from the clock at the moment of the call, with the end date ten days
     * later. Adding to DAY_OF_YEAR carries across the end of a month or year; for example, ten
     * days from the 25th of a 30-day month gives the 5th of the next month. This uses the same
     * dd-MM-yyyy pattern that the login screen parses. An end date stored this way and read there
     * later the same day gives 9 whole days, because its midnight is less than ten full days away.
     */
    public void fechaActual(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

        //Sumar 10 días a la fecha actual
        Calendar hoy = Calendar.getInstance();
        hoy.setTime(new Date());
        hoy.add(Calendar.DAY_OF_YEAR, +10);

        fechaVecimento = dateFormat.format(hoy.getTime());
        fechaActual = dateFormat.format(new Date());
    }
}
