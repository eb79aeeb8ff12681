package com.melrerel.zeuspolicialic;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

import java.util.ArrayList;

/**
 * Fills a spinner with city names from the "ListaCiudades" node, using the legacy Firebase client,
 * and keeps the text of the chosen entry in ciudades. A child listener appends each city as it
 * arrives, and onDestroy detaches that listener.
 */
public class Localidad extends AppCompatActivity {

    Spinner listaCiudad;
    String ciudades;
    Firebase objetoRef;
    /**
     * Backing list shared with the adapter. The listener adds to it and then tells the adapter to
     * redraw.
     */
    ArrayList<String> bdCiudad = new ArrayList();
    ChildEventListener ciudadesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localidad);

        // The legacy client needs its Android context set before any Firebase reference is built.
        Firebase.setAndroidContext(this);
        listaCiudad = findViewById(R.id.spiPostciudad);
        objetoRef = new Firebase("https://app-project.example/");

        final ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item,bdCiudad);
        listaCiudad.setAdapter(adapter);

        // onChildAdded fires once for each existing child and then once for each new one, and only
        // each child's "Ciudad" value is used. Changes, removals and moves are ignored, so the
        // list only grows while the screen is open.
        ciudadesListener = objetoRef.child("ListaCiudades").addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                String ciudadesBase = dataSnapshot.child("Ciudad").getValue(String.class);
                bdCiudad.add(ciudadesBase);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
        listaCiudad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ciudades =   parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops its callbacks from touching the adapter after the activity
        // is destroyed.
        objetoRef.child("ListaCiudades").removeEventListener(ciudadesListener);
        super.onDestroy();
    }
}
