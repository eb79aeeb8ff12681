/*
 * Lets the user add a city name to the Firebase Realtime Database list "ListaCiudades". onCreate
 * binds the text field, builds the progress dialog through load() and opens the database
 * reference. postCiudades then reads the trimmed text and either writes it under a new push key as
 * child "Ciudad" or shows a toast.
 */
package com.melrerel.zeuspolicialic;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class PostCiudades extends AppCompatActivity {
    private DatabaseReference databaseCiudad;
    private ProgressDialog mProgress;
    private EditText mPostCiudad;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_ciudades);
        mPostCiudad=findViewById(R.id.etCiudad);
        load();
        databaseCiudad= FirebaseDatabase.getInstance().getReference("ListaCiudades");
    }
    private void load(){
        mProgress = new ProgressDialog(this);
        mPostCiudad=findViewById(R.id.etCiudad);
    }
    /**
     * Needs load() and onCreate to have run first, since mProgress and databaseCiudad are only
     * assigned there; it takes a View, the shape of a click handler.
     */
    public void postCiudades(View v){
        mProgress.setMessage("Cargando Publicacion...");
        mProgress.show();
        // Trimming means whitespace-only input counts as empty: "   " gives the toast and no
        // write.
        final String val=mPostCiudad.getText().toString().trim();
        if (!TextUtils.isEmpty(val)) {
            databaseCiudad.push().child("Ciudad").setValue(val);//push crea un nuevo nodo con clave generada
            // setValue starts the write and returns before the server confirms it, so the dialog
            // closes at once.
            mProgress.dismiss();
        } else {
            Toast.makeText(this, "Rellene todos los campos, inserta una imagen y publica.", Toast.LENGTH_LONG).show();
            mProgress.cancel();
        }
    }
}
