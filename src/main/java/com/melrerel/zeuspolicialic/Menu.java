/*
 * Runs a single query screen where the checked radio button decides how the typed text is used: as
 * an identity number, as an agent code sent to a SOAP service, or as a vehicle plate. metoDoRadio
 * prepares each mode by setting seleccionado, the field's input type, the card titles and the SOAP
 * endpoint fields, and by blanking earlier results. The search button copies the field into dniCon
 * and starts AsyncTasks. These either make the SOAP call themselves or queue Volley JSON requests,
 * whose listeners fill the cards later. Separately, location updates are geocoded to a city, and a
 * Firebase listener on that city's node makes the alert button bounce while an "Alertas" child
 * exists.
 */
package com.melrerel.zeuspolicialic;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melrerel.zeuspolicialic.bean.HistoryPlate;
import com.melrerel.zeuspolicialic.consulta.ConsultaSunarp;
import com.melrerel.zeuspolicialic.model.Usuario;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Acts as its own LocationListener. onCreate registers it with both the network and GPS providers,
 * and onDestroy removes it, so location callbacks only arrive while the activity is alive.
 */
public class Menu extends Activity implements LocationListener {
    /**Edit Text**/
    private EditText dniConsult;
    /**
     * Card titles that metoDoRadio rewrites for each mode, so the same three cards can stand for
     * different services.
     */
    private TextView texCar1, texCar2, texCar3, texCarlic;
    /**
     * The te*lic views belong to the licence card, the first seven to the identity card, and the
     * tebus* trio is shared by three flows: the wanted-list answer, the plate record answer and
     * the CIP answer all write into it.
     */
    private TextView
            teNombre, teApaterno, teAmaterno, tePadre, teMadre,teDir, teFnac,
            teNrolic, teCategorialic, teEstadolic, teNombrelic, teFemision, teFexpedicion, teFrevalidacion, teMensaje,
            tebusNombre, tebusDelito, tebusRecompensa;
    /*** CardView **/
    CardView carConsultaReniec, carRevision,carBuscados,carLicencia;
    /*** Button **/
    private Button btBuscar, btEsinpol;
    /**
     * Query text copied from the field on each search click; every background request reads it
     * rather than the field, and consultarCip overwrites it with property 1 of the last returned
     * item.
     */
    String dniCon;
    /**Radio Button **/
    private RadioButton rDni, rPlaca, rCip;

    /**
     * Credentials taken from the launching intent's "cip" and "clave" extras; both are null if the
     * extras are absent, and convertir sends them as request properties.
     */
    String cip, clave;
    private ImageView fotoPersona;
    // Conexion Web
    String mensaje;
    long idPlate = 0;
    String dniConsulta;
    // Proviene de los radiobutton
    String seleccionado;
    // Documento inicial
    String documentoInicial;

    // Consulta Reniec CIP
    SoapObject resultString = null;
    // SACAR PROPIEDADES
    SoapObject ic = null;


    // Consulta CIP
    String SOAP_ACTION, METHOD_NAME, NAMESPACE, URL, MYIMEI;
    // Consulta DNI
    String SOAP_ACTIONDNI,METHOD_NAMEDNI,NAMESPACEDNI,URLDNI;
    /**
     * Request holds the most recent SOAP request object; consultarCip and convertir each rebuild
     * it from NAMESPACE and METHOD_NAME before every call.
     */
    SoapObject Request,resulDni=null;
    /**
     * Full name built from the identity answer as "nombres paterno materno";
     * consultarBuscadosVolley uses it as its query, and a cancelled DNI task resets it to empty.
     */
    String nombreConsulta;

    // Respuesta Licencia Volley
    String rptaLicencia;

    // Texto resultante de los cardview
    private TextView teResultado;
    /**
     * Each bar is made visible when a search starts and hidden again in the matching task's
     * onPostExecute or onCancelled.
     */
    private ProgressBar pbReniec,pbLicencia,pbSunarp;

    FloatingActionButton btAlertas;


    protected LocationManager locationManager;
    /**
     * Coordinates formatted to seven decimals with the default locale, so a device locale that
     * uses a decimal comma yields "-12,0463731" rather than "-12.0463731".
     */
    String latit, longit;
    private final int REQUEST_CODE_PERMISION = 17;
    String resultSunarp = "";
    /**
     * Base64 image text returned by ConsultaSunarp; a null value switches PlacaSegundoPlano to its
     * "Sin datos" branch.
     */
    String vehiculos_base64 = "";
    String placa = "";
    byte[] decodedString;
    Bitmap decodedByte;
    ImageView imageResultSunarp;
    /**
     * bdCiudad is the locality reported by the geocoder; it names the child watched under
     * Bd_Policias and is passed as "ciudad" to the alert map.
     */
    String bdCiudad, bdSarea;
    Animation myAnim;
    /**
     * Node currently watched for alerts; it stays null until the first locality is resolved, which
     * is why both removal sites check it.
     */
    DatabaseReference referenciaCiudad;
    /**
     * One listener instance is kept so that it can be detached from the old city's node before
     * being attached to the new one.
     */
    ValueEventListener alertasListener;

    /**
     * Binds every view, reads the credentials, asks for location permission and starts location
     * updates, then installs the click handlers. alertasListener is assigned last, but location
     * callbacks are posted to the main looper only after this method returns, so setLocation never
     * sees it null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        texCar1 = findViewById(R.id.tituloCar1);
        texCar2 = findViewById(R.id.tituloCar2);
        texCar3 = findViewById(R.id.tituloCar3);
        texCarlic = findViewById(R.id.tituloCarLic);

        carConsultaReniec = findViewById(R.id.carConsulta);
        carRevision = findViewById(R.id.carRevisionTecnica);
        carBuscados = findViewById(R.id.carConsultaBuscados);
        carLicencia = findViewById(R.id.carConsultaLic);

        pbReniec = findViewById(R.id.progreReniec);
        pbSunarp = findViewById(R.id.progreSunarp);
        pbLicencia = findViewById(R.id.progreLic);

        dniConsult = findViewById(R.id.etDniConsulta);
        // Reniec
        teNombre = findViewById(R.id.tNombre);
        teApaterno = findViewById(R.id.tApaterno);
        teAmaterno = findViewById(R.id.tMaterno);
        tePadre = findViewById(R.id.tPadre);
        teMadre = findViewById(R.id.tMadre);
        teFnac = findViewById(R.id.tFnac);
        teDir = findViewById(R.id.tDir);


        // id Licencia
        teNrolic = findViewById(R.id.tNrolic);
        teCategorialic = findViewById(R.id.tCatlic);
        teEstadolic = findViewById(R.id.tEstadolic);
        teNombrelic = findViewById(R.id.tNombreslic);
        teFemision = findViewById(R.id.tFemision);
        teFexpedicion = findViewById(R.id.tFexpedicion);
        teFrevalidacion = findViewById(R.id.tFrevalidacion);
        teMensaje = findViewById(R.id.tMensajelic);

        // DATOS DE LOS QUE SE BUSCAN
        tebusNombre = findViewById(R.id.texBuscadoNombre);
        tebusDelito = findViewById(R.id.texBuscadoDelito);
        tebusRecompensa = findViewById(R.id.texRecompensa);

        btAlertas = findViewById(R.id.btFloating);
        teResultado = findViewById(R.id.textoResultado);
        imageResultSunarp = findViewById(R.id.image_result_sunarp);

        // Radio Button
        rDni = findViewById(R.id.raDni);
        rPlaca = findViewById(R.id.raPlaca);
        rCip = findViewById(R.id.raCip);

        // Buttons
        btBuscar = findViewById(R.id.btConsultas);
        btEsinpol = findViewById(R.id.btEsinpol);

        // Foto Reniec
       fotoPersona = findViewById(R.id.fotoDni);

        // RECEPCION DE CREDENCIALES CIP
        Intent recibeCredenciales = getIntent();
        cip = recibeCredenciales.getStringExtra("cip");
        clave = recibeCredenciales.getStringExtra("clave");

        // DNI
        dniCon = dniConsult.getText().toString();
        // Captures whatever the field holds when the layout is first inflated; later searches
        // never update this value.
        documentoInicial = dniCon;

        // Oculto
        carRevision.setVisibility(View.INVISIBLE);
        pbReniec.setVisibility(View.INVISIBLE);
        pbSunarp.setVisibility(View.INVISIBLE);
        pbLicencia.setVisibility(View.INVISIBLE);

        // Bounce animation loaded once and reused by didTapButton each time the alert node reports
        // alerts.
        myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);

        // ubicacion actual
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // First permission request, made whenever fine location is missing, with request code
            // 0.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    0);
        }   /*************** *****************For Latitude Longitude ********************************/
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);   // GPS UBICACION AACTUAL
        // Updates are registered only in the else branch, that is, when fine or coarse permission
        // is already held at creation time; otherwise a second request with code 1000 is made and
        // no updates start here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1000);
        } else {
            // Both providers report to onLocationChanged at most every 1000 ms and only after 1000
            // m of movement, so the city lookup runs rarely once the device is settled.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000,
                    1000, this);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000,
                    1000, this);
        }

        // Alertas
        btAlertas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder dialogoAlerta = new AlertDialog.Builder(Menu.this);
                View aler = getLayoutInflater().inflate(R.layout.dialogo_tiposervicio,null);
                final Button btApie = aler.findViewById(R.id.btApie);
                final Button btMoto = aler.findViewById(R.id.btMoto);
                final Button btPatrul = aler.findViewById(R.id.btPatrullero);
                dialogoAlerta.setView(aler);

                final AlertDialog dialogoF = dialogoAlerta.create();
                dialogoF.show();

                btApie.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent map = new Intent(Menu.this, MapaAlertas.class);
                        map.putExtra("dato","A pie");
                        map.putExtra("ciudad", bdCiudad);
                        startActivity(map);
                        dialogoF.dismiss();
                    }
                });
                btMoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent map = new Intent(Menu.this, MapaAlertas.class);
                        map.putExtra("dato","Motocicleta");
                        startActivity(map);
                        dialogoF.dismiss();
                    }
                });
                btPatrul.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent map = new Intent(Menu.this, MapaAlertas.class);
                        map.putExtra("dato","Patrullero");
                        startActivity(map);
                        dialogoF.dismiss();
                    }
                });
            }
        });

        // Licencia y datos
        btBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is written before any check, from the current mode and field text, for
                // example "Resultado DNI 12345678".
                teResultado.setText("Resultado " + seleccionado + " " + dniConsult.getText().toString());
                dniCon = dniConsult.getText().toString();

                // At least one radio must be checked; otherwise only the "Seleccione" toast is
                // shown and nothing is queried.
                if (rDni.isChecked() || rCip.isChecked() || rPlaca.isChecked()) {

                    if (dniCon.isEmpty()) {
                        Toast.makeText(Menu.this, "Escriba el numero de Documento", Toast.LENGTH_SHORT).show();
                    } else {
                        // INICIA EL SEGUNDO PLANO AL TECLEAR RENIEC
                        switch (seleccionado) {

                            case "DNI":
                                // Eight or more characters count as a full identity number, for
                                // example "12345678" (length 8 > 7), and start the DNI task.
                                if(dniCon.length()>7) {
                                    pbReniec.setVisibility(View.VISIBLE);
                                    pbLicencia.setVisibility(View.VISIBLE);
                                    new SegundoPlanoDni().execute();
                                    // The field can be emptied right away because the tasks
                                    // already have the value in dniCon.
                                    dniConsult.setText("");        // INICIALIZAR DNI A NULL   PARA OTRA CONSULTA
                                }
                                else{
                                    Toast.makeText(getApplicationContext(),"DNI INVALIDO",Toast.LENGTH_SHORT).show();
                                    pbReniec.setVisibility(View.VISIBLE);
                                    pbLicencia.setVisibility(View.VISIBLE);
                                    new SegundoPlanoCip().execute();
                                    dniConsult.setText("");        // INICIALIZAR DNI A NULL   PARA OTRA CONSULTA
                                }
                                break;
                            // The CIP task makes a blocking SOAP call in the background, and its
                            // onPostExecute fills the shared tebus* card.
                            case "CIP":
                                // SE MUESTRA LA BARRA DE PROGRESO
                                pbReniec.setVisibility(View.VISIBLE);
                                pbLicencia.setVisibility(View.VISIBLE);
                                // INICIA SEGUNDO PLANO PARA EL CIP
                                new SegundoPlanoCip().execute();
                                dniConsult.setText("");        // INICIALIZAR DNI A NULL   PARA OTRA CONSULTA
                                break;

                            // Both tasks read the same dniCon, but they are independent: one only
                            // queues a Volley request while the other fetches the image itself, so
                            // either result may appear first.
                            case "PLACA":
                                pbSunarp.setVisibility(View.VISIBLE);
                                // The plate antecedentes lookup, then the plate image.
                                new SegundoPlano().execute();
                                new PlacaSegundoPlano().execute();
                                dniConsult.setText("");        // INICIALIZAR DNI A NULL   PARA OTRA CONSULTA
                                break;
                        }
                    }
                } else {
                    Toast.makeText(Menu.this, "Seleccione tipo de documento", Toast.LENGTH_SHORT).show();
                }
            }
        });
// ESINPOL

        btEsinpol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the page to whatever browser handles ACTION_VIEW, outside this activity.
                Uri uriUrl = Uri.parse("https://esinpol.pnp.gob.pe/esinpolmovil/");
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }
        });

        carConsultaReniec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rCip.isChecked();
            }
        });

        // setLocation attaches it to the city it resolves.
        alertasListener = new ValueEventListener() {
            // Runs on every change under the watched city node: an "Alertas" child starts the
            // bounce, and its absence clears it. A cancelled read leaves the button in its last
            // state.
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.child("Alertas").exists()){
                    didTapButton();
                }else{
                    pararButton();
                }

            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };


    }

    /**
     * Stores the formatted coordinates and then resolves the city; it runs on the main thread at
     * the rate set in onCreate.
     */
    @Override
    public void onLocationChanged(Location location) {
        latit = String.format("%.7f", location.getLatitude());
        longit = String.format("%.7f", location.getLongitude());

        setLocation(location);
    }

    /**
     * Coordinates that are exactly 0.0 in either axis are skipped as not yet fixed.
     * getFromLocation blocks until the geocoder answers; an IOException from it is only printed,
     * and the previous city stays in effect.
     */
    public void setLocation(Location location) {
        if (location.getLatitude() != 0.0 && location.getLongitude() != 0.0) {
            try {
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list.isEmpty()) {
                    Toast.makeText(this, "Geolocalizando", Toast.LENGTH_SHORT).show();
                } else {
                    // Comparing with the previous city keeps repeated fixes inside the same
                    // locality from re-registering the Firebase listener.
                    String ciudadAnterior = bdCiudad;
                    bdCiudad = list.get(0).getLocality();
                    Log.d("SUB AREA BD", "" + bdCiudad);
                    // The alert button watches Bd_Policias/<this city>, one listener at a time; an
                    // address with no locality leaves it where it was.
                    if (bdCiudad != null && !bdCiudad.equals(ciudadAnterior)) {
                        if (referenciaCiudad != null) {
                            referenciaCiudad.removeEventListener(alertasListener);
                        }
                        // Watches Bd_Policias/<city>, for example Bd_Policias/Lima, and Firebase
                        // calls onDataChange once right away with the current data.
                        referenciaCiudad = FirebaseDatabase.getInstance().getReference("Bd_Policias").child(bdCiudad);
                        referenciaCiudad.addValueEventListener(alertasListener);
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping location updates and detaching the Firebase listener keeps callbacks from
        // reaching this activity after it is destroyed.
        locationManager.removeUpdates(this);
        if (referenciaCiudad != null) {
            referenciaCiudad.removeEventListener(alertasListener);
        }
        super.onDestroy();
    }

    /**
     * The three provider callbacks are required by LocationListener; provider changes have no
     * effect here.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

// ANIMACION AL BOTON

    public void didTapButton(){
        // Looks up the same view as btAlertas by id and starts the bounce; pararButton clears it
        // again, and clearing an idle view does nothing.
        FloatingActionButton fab = findViewById(R.id.btFloating);
        fab.startAnimation(myAnim);
    }
    public void pararButton(){
        FloatingActionButton fab = findViewById(R.id.btFloating);
        fab.clearAnimation();
    }

    /**
     * Takes a View so it can act as a click handler for the radios. It tests them in the order
     * DNI, PLACA, CIP and runs the first checked branch. Each branch sets the mode, hint and input
     * type, shows its cards, retitles them and blanks every earlier result so old data never sits
     * beside a new query.
     */
    public void metoDoRadio(View view) {

        if (rDni.isChecked()) {
            carConsultaReniec.setVisibility(View.VISIBLE);
            carRevision.setVisibility(View.GONE);
            carBuscados.setVisibility(View.VISIBLE);
            carLicencia.setVisibility(View.VISIBLE);

            seleccionado = "DNI";
            dniConsult.setHint("DNI");
            dniConsult.setText("");
            // A numeric keyboard is used for identity numbers; the plate branch switches to text
            // so letters can be typed.
            dniConsult.setInputType(InputType.TYPE_CLASS_NUMBER);
            texCar1.setText("CONSULTA RENIEC");
            texCar2.setText("LOS MAS BUSCADOS");
            texCar3.setText("LICENCIA DE CONDUCIR");
            texCarlic.setText("LICENCIA DE CONDUCIR");
            // These DNI endpoint fields are loaded here but are read by nothing else in this
            // class.
            SOAP_ACTIONDNI   = getResources().getString(R.string.action_foto);
            METHOD_NAMEDNI   =  getResources().getString(R.string.namefoto);
            NAMESPACEDNI     =  getResources().getString(R.string.space_foto);
            URLDNI           =  getResources().getString(R.string.url_foto);

            teNrolic.setText("");
            teCategorialic.setText("");
            teEstadolic.setText("");
            teNombrelic.setText("");
            teFemision.setText("");
            teFexpedicion.setText("");
            teFrevalidacion.setText("");
            teMensaje.setText("");
            teNombre.setText("");
            teApaterno.setText("");
            teAmaterno.setText("");
            tePadre.setText("");
            teMadre.setText("");
            teFnac.setText("");
            teDir.setText("");
            // Setting a color resource as the image blanks the photo left by a previous identity
            // lookup.
            fotoPersona.setImageResource(R.color.colorBlanco);
            imageResultSunarp.setImageResource(R.color.colorBlanco);
            imageResultSunarp.setImageResource(R.color.colorBlanco);
            tebusNombre.setText("");
            tebusDelito.setText("");
            tebusRecompensa.setText("");
            new SegundoPlanoDni().cancel(true);

        } else if (rPlaca.isChecked()) {
            carConsultaReniec.setVisibility(View.GONE);
            carRevision.setVisibility(View.GONE);
            carBuscados.setVisibility(View.VISIBLE);
            carLicencia.setVisibility(View.GONE);

            // The plate mode loads no SOAP endpoints, because its two lookups use Volley and
            // ConsultaSunarp instead.
            seleccionado = "PLACA";
            dniConsult.setHint("PLACA");
            dniConsult.setText("");
            dniConsult.setInputType(InputType.TYPE_CLASS_TEXT);
            // Only the first two titles change here, since the licence and identity cards are
            // hidden in this mode.
            texCar1.setText("CONSULTA SOAT");
            texCar2.setText("PLACA ANTECEDENTES");

            teNrolic.setText("");
            teCategorialic.setText("");
            teEstadolic.setText("");
            teNombrelic.setText("");
            teFemision.setText("");
            teFexpedicion.setText("");
            teFrevalidacion.setText("");
            teMensaje.setText("");
            teNombre.setText("");
            teApaterno.setText("");
            teAmaterno.setText("");
            tePadre.setText("");
            teMadre.setText("");
            teFnac.setText("");
            teDir.setText("");
            fotoPersona.setImageResource(R.color.colorBlanco);
            tebusNombre.setText("");
            tebusDelito.setText("");
            tebusRecompensa.setText("");
            new PlacaSegundoPlano().cancel(true);

        } else if (rCip.isChecked()) {
            carConsultaReniec.setVisibility(View.VISIBLE);
            carBuscados.setVisibility(View.VISIBLE);
            carLicencia.setVisibility(View.GONE);
            carRevision.setVisibility(View.GONE);

            seleccionado = "CIP";
            dniConsult.setHint("CIP");
            dniConsult.setText("");
            dniConsult.setInputType(InputType.TYPE_CLASS_NUMBER);
            texCar1.setText("CONSULTA RENIEC");
            texCar2.setText("BASE DE DATOS PNP");

            // The CIP call reuses the photo service's namespace and URL but with its own action
            // and method; consultarCip reads these four fields, so this branch must run before a
            // CIP search.
            SOAP_ACTION      = getResources().getString(R.string.action_cipmaspe);
            METHOD_NAME      = getResources().getString(R.string.metodo_cipmaspe);
            NAMESPACE        = getResources().getString(R.string.space_foto);
            URL              = getResources().getString(R.string.url_foto);

            teNrolic.setText("");
            teCategorialic.setText("");
            teEstadolic.setText("");
            teNombrelic.setText("");
            teFemision.setText("");
            teFexpedicion.setText("");
            teFrevalidacion.setText("");
            teMensaje.setText("");
            teNombre.setText("");
            teApaterno.setText("");
            teAmaterno.setText("");
            tePadre.setText("");
            teMadre.setText("");
            teFnac.setText("");
            teDir.setText("");
            fotoPersona.setImageResource(R.color.colorBlanco);
            imageResultSunarp.setImageResource(R.color.colorBlanco);
            imageResultSunarp.setImageResource(R.color.colorBlanco);
            tebusNombre.setText("");
            tebusDelito.setText("");
            tebusRecompensa.setText("");
            new SegundoPlanoCip().cancel(true);
        }
    }

    // Consulta antecedentes de placa
    private class SegundoPlano extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            consultarPlacaAntecedentes();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }

    }
     // Consulta por DNI
    private class SegundoPlanoDni extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... strings) {

            consultarReniecActual();
            if (teNombre.toString().equals("")) {
                cancel(true);
                pbReniec.setVisibility(View.INVISIBLE);
                teNombre.setText("DNI INVALIDO");
                teApaterno.setText("");
                teAmaterno.setText("");
                tePadre.setText("");
                teMadre.setText("");
                teFnac.setText("");
                teDir.setText("");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pbReniec.setVisibility(View.INVISIBLE);
            pbLicencia.setVisibility(View.INVISIBLE);
            // Consulta Reniec
            consultarReniecActual();
            //Consulta Licencia
            consultarLicenciasVolley();
            // Respuesta de Base de Datos
            if (tebusDelito.getText().equals("")) {
                tebusDelito.setTextColor(getResources().getColor(R.color.colorRojo));
                tebusDelito.setText("SIN RESULTADOS");
            }

        }

        /**
         * After a cancel, the stored name is emptied so a later wanted-list query does not search
         * for the previous person.
         */
        @Override
        protected void onCancelled(String result) {
            super.onCancelled(result);
            if (isCancelled()) {
                nombreConsulta = "";
            }

        }
    }


    /**
     * Makes a synchronous SOAP 1.1 call in .NET style and must run off the main thread, as
     * SegundoPlanoCip does. The response is a SoapObject whose properties are themselves
     * SoapObjects; the loop leaves the last of them in ic. For example, two items leave ic on the
     * second. Zero items keep ic from the previous query and leave mensaje unchanged, while any
     * exception nulls resultString.
     */
    private void consultarCip() {
        try{
            // Colocamos el parametro
            Request = new SoapObject(NAMESPACE,METHOD_NAME);
            Request.addProperty("usuario", "USUARIO_PLACEHOLDER");
            Request.addProperty("clave", "CLAVE_PLACEHOLDER");
            Request.addProperty("cipag", dniCon);
            Request.addProperty("imei", MYIMEI);
            Request.addProperty("ip", "203.0.113.12");
            Request.addProperty("mac", "12345678912345");

            SoapSerializationEnvelope SerEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            SerEnvelope.dotNet = true;
            SerEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transporte = new HttpTransportSE(URL);
            transporte.call(SOAP_ACTION,SerEnvelope);
            // resultString is assigned only when the call succeeds; a failure sets it to null.
            resultString = (SoapObject) SerEnvelope.getResponse();
            Log.d("RESULTADO PRUEBA", resultString.toString());
            //ic <- propiedades del objeto
            Usuario[] mostrarlos = new Usuario[resultString.getPropertyCount()];
            for (int i = 0; i<mostrarlos.length; i++) {
                ic = (SoapObject) resultString.getProperty(i);
                // res_dni posi 1
                dniCon = ic.getProperty(1).toString();
                mensaje ="OK";
             }
        }
        catch (Exception ex){
            resultString = null;
            mensaje = "ERROR"+ex.getMessage();
        }
    }

   // Consulta SOAP con las credenciales del usuario
    private void convertir(){
        try{
            // Colocamos el parametro
            Request = new SoapObject(NAMESPACE,METHOD_NAME);
            Request.addProperty("cip", cip);
            Request.addProperty("clave",clave);
            Request.addProperty("cipag",dniCon);
            Request.addProperty("imei",MYIMEI);

            SoapSerializationEnvelope SerEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            SerEnvelope.dotNet = true;
            SerEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transporte = new HttpTransportSE(URL);
            transporte.call(SOAP_ACTION,SerEnvelope);
            resultString = (SoapObject) SerEnvelope.getResponse();

            Usuario[] mostrarlos = new Usuario[resultString.getPropertyCount()];
            for (int i = 0; i<mostrarlos.length; i++) {
                SoapObject ic = (SoapObject) resultString.getProperty(i);
                teNombre.setText(ic.getProperty(2).toString()); // nombre Usuario
                teAmaterno.setText(ic.getProperty(3).toString());
                mensaje ="OK";
            }
        }
        catch (Exception ex){
            resultString = null;
            mensaje = "ERROR"+ex.getMessage();
        }
    }

   // Consultar Buscados
    public void consultarBuscadosVolley() {
        // Uri.encode turns the spaces in the full name into %20, so "ANA PEREZ RUIZ" becomes
        // "ANA%20PEREZ%20RUIZ".
        String url = "https://buscados.example/index5.php?nombre=" + Uri.encode(nombreConsulta);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                // No entry, or no "delito" array, leaves the card at SIN RESULTADOS.
                tebusNombre.setText("");
                tebusDelito.setText("SIN RESULTADOS");
                tebusRecompensa.setText("");
                try {
                    // optJSONArray returns null when "delito" is missing or is not an array.
                    // length() then throws and the catch only logs.
                    JSONArray jsonArray = response.optJSONArray("delito");
                    JSONObject jsonObject = null;
                    // Each entry overwrites the same three views, so with three entries only the
                    // third is shown.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        tebusNombre.setText(jsonObject.optString("nombre"));
                        tebusDelito.setText(jsonObject.optString("delito"));
                        // The key is read as "recompenza", spelled as the server sends it, and the
                        // amount is prefixed with the soles sign.
                        tebusRecompensa.setText("Recompenza S/ "+jsonObject.optString("recompenza"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("RESULTADO PRUEBA", "ERRROR: " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("RESULTADO PRUEBA", "Error Volley: " + error.getMessage());
            }
        }
        );
        // Acceder a la clase
        ServicioVolley.getServicioVolley(getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }
    // Consulta Reniec
    public void consultarReniecActual() {
        fotoPersona = findViewById(R.id.fotoDni);
        String user = "VALOR_PLACEHOLDER";
        String url = getResources().getString(R.string.url_reniec_nuevo)+"dni="+Uri.encode(dniCon)+"&valor="+user;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getString throws if a key is missing; the catch only logs, so a reply
                    // without names leaves the card as it was.
                    nombreConsulta = response.getString("nombres") + " " + response.getString("paterno") +" "+ response.getString("materno");
                    if (nombreConsulta.equals("")) {
                        teNombre.setText("SIN RESULTADOS DE LICENCIA");
                        teApaterno.setText("");
                        teAmaterno.setText("");
                        tePadre.setText("");
                        teMadre.setText("");
                        teFnac.setText("");
                        teDir.setText("");

                    } else {

                        // These values are never shown, but each getString throws on a missing key
                        // before any view is written, so a reply lacking any of them leaves the
                        // whole card unchanged.
                        String dni = response.getString("dni");
                        String estadoCivil = response.getString("estadoCivil");
                        String gradoInstruccion = response.getString("gradoInstruccion");
                        String departamentoNacimiento = response.getString("departamentoNacimiento");
                        String provinciaNacimiento = response.getString("provinciaNacimiento");
                        String distritoNacimiento = response.getString("distritoNacimiento");
                        String departamentoDomicilio = response.getString("departamentoDomicilio");
                        String provinciaDomicilio = response.getString("provinciaDomicilio");
                        String distritoDomicilio = response.getString("distritoDomicilio");
                        String estatura = response.getString("estatura");
                        String caducidad = response.getString("caducidad");

                        teNombre.setText("NOMBRES: "+response.getString("nombres"));
                        teApaterno.setText("A. PATERNO: "+response.getString("paterno"));
                        teAmaterno.setText("A. MATERNO: " + response.getString("materno"));
                        tePadre.setText("PADRE: " + response.getString("nombrePadre"));
                        teMadre.setText("MADRE: " + response.getString("nombreMadre"));
                        teFnac.setText("F. NACIMIENTO: " + response.getString("fechaNacimiento"));
                        teDir.setText("DIRECCION: " + response.getString("direccionDomicilio"));
                        // Consulta Buscados, by the name this answer gives
                        consultarBuscadosVolley();
                       // The photo address is built from a resource prefix plus dniCon and ".jpg",
                       // and dniCon is read when the answer arrives, not when the request was
                       // queued.
                       Picasso.with(getApplicationContext())
                                .load(getResources().getString(R.string.url_reniec_foto)+dniCon+".jpg")
                                .into(fotoPersona);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("RESULTADO PRUEBA", "ERRROR: " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("RESULTADO PRUEBA", "Error Volley: " + error.getMessage());
            }
        }
        );

        // Acceder a la clase
        ServicioVolley.getServicioVolley(getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }
    // Consulta de Licencia
    public void consultarLicenciasVolley() {
        // Sends only the identity number; no credentials or other parameters are added.
        String url = "https://licencias.example/licencias.php?dni=" + Uri.encode(dniCon);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Consiguiendo el objeto inicial
                       rptaLicencia = response.getString("sucess");
                        //Mensaje de error
                        if (rptaLicencia.equals("ERROR")) {
                            teNombrelic.setText("SIN RESULTADOS DE LICENCIA");
                            teNrolic.setText("");
                            teCategorialic.setText("");
                            teEstadolic.setText("");
                            teFemision.setText("");
                            teFexpedicion.setText("");
                            teFrevalidacion.setText("");
                            teMensaje.setText("");

                        } else {
                            // RPTA Licencia
                            teNrolic.setText("NRO. LICENCIA: "+response.getString("nrolicencia"));
                            teCategorialic.setText("CATEGORIA: "+response.getString("clasecategoria"));
                            teEstadolic.setText("ESTADO: "+response.getString("estado"));
                            teNombrelic.setText("NOMBRES: "+response.getString("nombrescompletos"));
                            teFemision.setText("F. EMISIÓN: "+response.getString("fechaemision"));
                            teFexpedicion.setText("F. EXPEDICIÓN: "+response.getString("fechaexpedicion"));
                            teFrevalidacion.setText("F. REVALIDACIÓN: "+response.getString("fecharevalidacion"));
                            // The expiry message is shown without a prefix, exactly as the server
                            // sends it.
                            teMensaje.setText(response.getString("mensajevencimiento"));
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("RESULTADO PRUEBA", "ERRROR: " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("RESULTADO PRUEBA", "Error Volley: " + error.getMessage());
            }
        }
        );

        // Acceder a la clase
        ServicioVolley.getServicioVolley(getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }


    public void consultarPlacaAntecedentes() {
        fotoPersona = findViewById(R.id.fotoDni);
        // The address is a resource prefix, the encoded plate and a user parameter from resources;
        // for example "ABC-123" is appended as "ABC-123", since Uri.encode leaves '-' unencoded.
        String url = getResources().getString(R.string.url_vehiculos)+Uri.encode(dniCon)+"&"+getResources().getString(R.string.id_user);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    String codRpta = response.getString("codRpta");
                    // A "0" code is shown as no record, with the other two views blanked. Any
                    // other code requires both "descripcion" and "placa"; a missing one throws
                    // into the catch after earlier views may already be set.
                    if (codRpta.equals("0")) {
                        tebusNombre.setText("PLACA NO REGISTRA ANTECEDENTES");
                        tebusDelito.setText("");
                        tebusRecompensa.setText("");
                    } else {
                        String descripcion = response.getString("descripcion");
                        // This local shadows the placa field, so the field keeps its empty initial
                        // value.
                        String placa = response.getString("placa");

                        tebusNombre.setText(descripcion);
                        tebusDelito.setText(placa);
                        tebusRecompensa.setText("Consultar su ESINPOL");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("RESULTADO PRUEBA", "ERRROR: " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("RESULTADO PRUEBA", "Error Volley: " + error.getMessage());
            }
        }
        );

        // Acceder a la clase
        ServicioVolley.getServicioVolley(getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }


    // WEB SERVICE
    private class SegundoPlanoCip extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
         }

        @Override
        protected Void doInBackground(Void... params) {
            consultarCip();
            // Cancelling here means AsyncTask skips onPostExecute and calls onCancelled instead,
            // so the wanted card is emptied, not filled from ic.
            if(resultString==null){
                cancel(true);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            pbReniec.setVisibility(View.INVISIBLE);
            pbLicencia.setVisibility(View.INVISIBLE);
            // Properties 5, 2 and 6 of the last returned item fill the three lines as rank, names
            // and unit, for example "GRADO: ...", "NOMBRES: ...", "UNIDAD: ...".
            tebusNombre.setText("GRADO: " + ic.getProperty(5).toString());
             tebusDelito.setText("NOMBRES: " + ic.getProperty(2).toString());
             tebusRecompensa.setText("UNIDAD: " + ic.getProperty(6).toString());
             // This prompt goes into the identity card's second-surname line while the CIP card
             // holds the answer.
             teAmaterno.setText("Clic Aqui para ver Reniec");

             if (tebusDelito.getText().equals("")) {
                tebusDelito.setTextColor(getResources().getColor(R.color.colorNegro));
                tebusDelito.setText("SIN RESULTADOS");
            }

        }

        /**
         * AsyncTask's onCancelled(result) falls through to this no-argument form, so it runs
         * whenever doInBackground cancels after a failed call.
         */
        @Override
        protected void onCancelled() {
            // No answer for this CIP: the card is left empty.
            pbReniec.setVisibility(View.INVISIBLE);
            pbLicencia.setVisibility(View.INVISIBLE);
            tebusNombre.setText("");
            tebusDelito.setText("");
            tebusRecompensa.setText("");
        }
    }


  /**
   * Fetches the plate image through ConsultaSunarp in the background, then shows it or a "Sin
   * datos" message. The result is also kept in vehiculos_base64, which onPostExecute reads instead
   * of its argument.
   */
  private class PlacaSegundoPlano  extends AsyncTask<Void, Void, String> {
      @Override
      protected void onPreExecute() {
         }

      @Override
      protected String doInBackground(Void... params) {
          // The helper receives this activity as its context and is given the plate through
          // dniCon, which the search click has just set.
          ConsultaSunarp consultaSunarp = new ConsultaSunarp(Menu.this);
          vehiculos_base64 = consultaSunarp.consultaPlacaImage(dniCon);
          return vehiculos_base64;
      }

      @Override
      protected void onPostExecute(String result) {
          super.onPostExecute(result);
          pbSunarp.setVisibility(View.INVISIBLE);
          imageResultSunarp.setVisibility(View.VISIBLE);

          HistoryPlate historyPlate = new HistoryPlate();
          // documentoInicial is the field text captured in onCreate, not the plate of this query.
          historyPlate.setPlate(documentoInicial);

          Log.i("RESULTADO PRUEBA", "consultarIntegrada: idPlate = "+idPlate);


          if (vehiculos_base64 != null) {
              teResultado.setText("");
              // Base64.DEFAULT accepts line breaks in the text. If the decoded bytes are not an
              // image, decodeByteArray returns null and the view is left blank.
              decodedString = Base64.decode(vehiculos_base64, Base64.DEFAULT);
              imageResultSunarp.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));

          } else {
              // With no data the image view is removed from the layout, and teResultado's query
              // label is replaced by the message.
              imageResultSunarp.setVisibility(View.GONE);
              resultSunarp = "Sin datos de Sunarp";
              teResultado.setText("Sin datos de Sunarp");
          }


      }
  }

}
