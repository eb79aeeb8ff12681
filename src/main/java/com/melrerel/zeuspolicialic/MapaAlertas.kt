/*
 * Shows a city's police alerts on a Google Map while publishing the officer's own position.
 * onCreate reads the signed-in user from Common, builds two Firebase references (the city's
 * Alertas node and this officer's Puestos_Servicio entry), wires the buttons and starts fused
 * location updates. Alert changes reach onDriverAdded, onDriverRemoved and onDriverUpdated, which
 * sound the siren and keep markers in MarkerCollection. Each location fix moves the officer's own
 * marker and, while driverOnlineFlag is true, overwrites the Puestos_Servicio entry. googleMap, mp
 * and the location callback are shared by these paths, and onDestroy detaches both listeners and
 * releases the player.
 */
package com.melrerel.zeuspolicialic

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Switch
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.melrerel.zeuspolicialic.collection.MarkerCollection
import com.melrerel.zeuspolicialic.helpers.FirebaseEventListenerHelper
import com.melrerel.zeuspolicialic.helpers.GoogleMapHelper
import com.melrerel.zeuspolicialic.helpers.MarkerAnimationHelper
import com.melrerel.zeuspolicialic.helpers.UiHelper
import com.melrerel.zeuspolicialic.interfaces.FirebaseDriverListener
import com.melrerel.zeuspolicialic.interfaces.IPositiveNegativeListener
import com.melrerel.zeuspolicialic.interfaces.LatLngInterpolator
import com.melrerel.zeuspolicialic.model.Common
import com.melrerel.zeuspolicialic.model.Driver
import com.melrerel.zeuspolicialic.model.DriverEnvio
import kotlinx.android.synthetic.main.activity_mapa_alertas.*
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Implements FirebaseDriverListener so the FirebaseEventListenerHelper built with this activity
 * can hand it alert additions, removals and updates.
 */
class MapaAlertas : AppCompatActivity(), FirebaseDriverListener {

    /**
     * Last fix from the location callback; reading it before the first fix throws because it is
     * lateinit.
     */
    lateinit var latLng: LatLng

    private lateinit var locationRequest: LocationRequest
    private lateinit var locationProviderClient: FusedLocationProviderClient
    private lateinit var locationCallback: LocationCallback
    /**
     * Holds the MarkerCollection size as text, refreshed after each alert marker is inserted.
     */
    var existeMarcador: String? = null

    /**
     * The "dato" extra; showOrAnimateMarker compares it with "A pie", "Motocicleta" and
     * "Patrullero" to pick the icon of the officer's marker.
     */
    var datoRec : String?=null
    var latitud= 0.0
    var longitud= 0.0
    /**
     * True until the first fix, so the camera is moved to the officer only once and later fixes
     * leave the user's panning alone.
     */
    private var locationFlag: Boolean = true
    /**
     * Gates the upload in the location callback; set true in onCreate and false when the officer
     * deactivates or the activity is destroyed.
     */
    private var driverOnlineFlag: Boolean = false

    private val markerAnimationHelper = MarkerAnimationHelper
    private val uiHelper : UiHelper= UiHelper()
    /**
     * "hh" is the 12-hour field and the pattern has no AM/PM marker.
     */
    val sdf = SimpleDateFormat("dd/M/yyyy hh:mm:ss")
    /**
     * Formatted once when the activity object is created, so every upload from this screen carries
     * this same text.
     */
    val currentDate = sdf.format(Date())
    private lateinit var googleMap: GoogleMap
    private var currentPositionMarker: Marker? = null
    private val googleMapHelper = GoogleMapHelper()
    private var onlineDriverDatabaseReference: DatabaseReference? = null
    /**
     * Assigned at the end of onCreate and attached in the getMapAsync callback.
     */
    private lateinit var valueEventListener: FirebaseEventListenerHelper
    // The alerts listener that is attached, removed at destroy.
    private var alertasListener: ChildEventListener? = null
    /**
     * This officer's entry under Puestos_Servicio, keyed by cip; written on each fix while online
     * and deleted on deactivation.
     */
    var databaseRefenviar: DatabaseReference?=null

    companion object {
        /**
         * Matched in onRequestPermissionsResult to recognise the answer to this activity's
         * location request.
         */
        private const val MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 6161
    }

    /**
     * Created once in onCreate; stop() followed by prepare() is used throughout to silence it
     * while leaving it ready for the next start().
     */
    private lateinit var mp: MediaPlayer


    @SuppressLint("SimpleDateFormat", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mapa_alertas)


        // Read once here; the location callback reads the same extra again for each upload.
        datoRec= intent.getStringExtra("dato")


        // Alerts for the user's city. Child events on this node drive onDriverAdded,
        // onDriverRemoved and onDriverUpdated through the listener attached once the map is
        // ready. Common.currentUser must be set before this activity starts, or the !! throws.
        onlineDriverDatabaseReference = FirebaseDatabase.getInstance().reference.child("Bd_Policias").child(Common.currentUser!!.ciudad).child("Alertas")
        // The cip is concatenated onto an empty string so the child key is text whatever type cip
        // has.
        databaseRefenviar= FirebaseDatabase.getInstance().getReference("Bd_Policias").child(Common.currentUser!!.ciudad).child("Puestos_Servicio").child(""+Common.currentUser!!.cip)
        // txtNameCiudad, etNombre and btDesactivar come from the synthetic layout import, so they
        // are usable only after setContentView.
        txtNameCiudad.text= Common.currentUser!!.ciudad


        val mapFragment = supportFragmentManager.findFragmentById(R.id.supportMap) as SupportMapFragment
        // The map arrives asynchronously and googleMap is lateinit, so any use before this
        // callback runs (night switch, first location fix) throws
        // UninitializedPropertyAccessException; alerts are listened to from here on.
        mapFragment.getMapAsync {
            googleMap = it
            // valueEventListener is assigned at the end of onCreate and must already be
            // initialized when this callback runs.
            alertasListener = onlineDriverDatabaseReference?.addChildEventListener(valueEventListener)
        }

        // HOOKS
        val siren : Button = findViewById(R.id.cortarSirena)
        // Nullable in case the layout has no mapNocturno view; the safe call below then skips the
        // listener.
        var night : Switch? = findViewById(R.id.mapNocturno)

        //Reproductor de la alerta
        mp = MediaPlayer.create(this,R.raw.sirena)

        // This text, rank followed by name, is what each location upload sends as the officer's
        // name.
        etNombre.text= Common.currentUser!!.grado+" "+Common.currentUser!!.name
        btDesactivar.setText(R.string.online)
        // The screen starts online, so the first fix already publishes the position.
        driverOnlineFlag = true

        // Checked selects the map_noche style, unchecked returns to map_styles, the same style
        // animateCamera applies on the first fix.
        night?.setOnCheckedChangeListener { _, isChecked ->
            when(isChecked){
                true ->  googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(applicationContext, R.raw.map_noche))

                else ->  googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(applicationContext, R.raw.map_styles))

            }
        }

        // Silences a playing siren and re-prepares it, so the next alert can start it again; if
        // nothing is playing the user only gets a toast.
        siren.setOnClickListener(){
            if (mp.isPlaying){
                mp.stop()
                mp.prepare()
            }else{
                Toast.makeText(this,"La sirena esta apagada",Toast.LENGTH_SHORT).show()
            }



        }

        btDesactivar.setOnClickListener(object : View.OnClickListener{

            override fun onClick(v: View?) {

                // The mode is read from the button's own text, compared with the string resources,
                // so the label is the state; both branches leave it set to online.
                if (btDesactivar.text == getString(R.string.offline)){
                    val builder = AlertDialog.Builder(this@MapaAlertas)
                    builder.setMessage("Recuerda que Zeus es una aplicación exclusiva de uso Policial. Gracias por usar zeus.")
                        .setPositiveButton("Entendido") { dialog, id ->
                            btDesactivar.setText(R.string.online)

                            dialog.dismiss()
                        }
                    builder.create().show()


                }else if (btDesactivar.text == getString(R.string.online)){
                    val builder = AlertDialog.Builder(this@MapaAlertas)
                    builder.setMessage("Recuerda que al DESACTIVAR ZEUS, la central 105 observara esta acción. Se recomienda dar cuenta antes de hacerlo.")
                        .setPositiveButton("Desactivar") { dialog, id ->

                            driverOnlineFlag=false
                            btDesactivar.setText(R.string.online)
                            databaseRefenviar?.removeValue()
                            dialog.dismiss()
                            // finish leads to onDestroy, which stops location updates and detaches
                            // the alerts listener.
                            finish()
                        }
                        .setNegativeButton("Cancelar") { dialog, id ->

                            dialog.dismiss()

                        }
                    builder.create().show()



                }

            }



        })


        // The callback is created before any request, because requestLocationUpdate passes it to
        // the provider client.
        createLocationCallback()
        locationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        locationRequest = uiHelper.getLocationRequest()

        // finish() does not end this method, so the lines after it still run when Play Services is
        // missing.
        if (!uiHelper.isPlayServicesAvailable(this)){
            Toast.makeText(this, "Play Services did not installed!", Toast.LENGTH_SHORT).show()
            finish()
        }else{
            requestLocationUpdate()
        }

        valueEventListener = FirebaseEventListenerHelper(this)

    }

    /**
     * Without the fine-location permission it asks for it and returns; onRequestPermissionsResult
     * calls this again once granted. A disabled provider only triggers a dialog offering the
     * settings screen, and updates are requested anyway.
     */
    private fun requestLocationUpdate(){

        val fineLocationPermission = uiHelper.isHaveLocationPermission(this)
        if (!fineLocationPermission){
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION)
            return
        }
        val isProviderEnabled = uiHelper.isLocationProviderEnabled(this)
        if (!isProviderEnabled){
            uiHelper.showPositiveDialogWithListener(this, resources.getString(R.string.need_location),
                resources.getString(R.string.location_content),
                object  : IPositiveNegativeListener{
                    override fun onPositive() {
                        this@MapaAlertas.startActivity(Intent(Settings
                            .ACTION_LOCATION_SOURCE_SETTINGS))
                    }

                }, "Activar GPS",false)
        }

        // Looper.myLooper() is the main looper when called from the activity, so fixes arrive on
        // the UI thread, where the map and views may be touched.
        locationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper())
    }

    /**
     * Each fix updates latLng, latitud and longitud, moves the camera on the first fix, uploads a
     * DriverEnvio while online, then places or moves the officer's marker.
     */
    private fun createLocationCallback(){
        // One callback for the activity's life, so that onDestroy removes the one requested.
        if (::locationCallback.isInitialized) return
        locationCallback = object: LocationCallback(){
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                // A result may carry no last location; such a result is skipped entirely.
                if (locationResult.lastLocation == null) return

                latLng = LatLng(locationResult.lastLocation.latitude, locationResult.lastLocation.longitude)

                latitud=latLng.latitude
                longitud=latLng.longitude
                Log.e("Location",latLng.latitude.toString()+" , "+latLng.longitude.toString())

                if (locationFlag){
                    locationFlag = false
                    animateCamera(latLng)
                }

                // Each write replaces the whole entry with position, name, currentDate, the "dato"
                // extra, phone and cip.
                if (driverOnlineFlag && databaseRefenviar != null)
                  databaseRefenviar!!.setValue(DriverEnvio(latLng.latitude,latLng.longitude,etNombre.text.toString(),currentDate,intent.getStringExtra("dato"),Common.currentUser!!.phone,Common.currentUser!!.cip))




                showOrAnimateMarker(latLng)
            }

        }
    }


    /**
     * The else pairs only with the Patrullero test. Example: with datoRec "A pie", the first fix
     * creates the marker in the first branch, then the third test fails and the else animates that
     * new marker to the same point; later fixes also go through the else.
     */
    private fun showOrAnimateMarker(latLng: LatLng){
        if (currentPositionMarker == null &&datoRec.equals("A pie")){
            currentPositionMarker = googleMap.addMarker(googleMapHelper.getDriverMarkerOptionsAlerta(latLng))
        }
        if (currentPositionMarker == null &&datoRec.equals("Motocicleta")){
            currentPositionMarker = googleMap.addMarker(googleMapHelper.getDriverMarkerOptionsMotopnp(latLng))
        }
        if (currentPositionMarker == null &&datoRec.equals("Patrullero")){
            currentPositionMarker = googleMap.addMarker(googleMapHelper.getDriverMarkerOptionsPatrulleropnp(latLng))
        }else{
            markerAnimationHelper.animateMarkerToGB(currentPositionMarker!!, latLng, LatLngInterpolator.Spherical())

        }

    }

    /**
     * Also resets the map to the day style on the first fix, whatever the night switch shows.
     */
    private fun animateCamera(latLng: LatLng){
        val cameraPosition = googleMapHelper.buildCameraUpdate(latLng)

        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(applicationContext,R.raw.map_styles))
        // The 10 is the duration in milliseconds, so the move is almost immediate; null means no
        // completion callback.
        googleMap.animateCamera(cameraPosition, 10, null)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when(requestCode){
            MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION->{
                // Only one permission is requested under this code, so its result is at index 0;
                // an interrupted request has none.
                val locationPermission = grantResults.getOrNull(0)
                // A denial closes the screen, since it has no use without location.
                if (locationPermission == PackageManager.PERMISSION_DENIED){
                    Toast.makeText(this, "Location Permission denied", Toast.LENGTH_SHORT).show()
                    finish()
                }
                else if(locationPermission == PackageManager.PERMISSION_GRANTED){
                    // now permission is granted
                    requestLocationUpdate()
                }
            }
        }
    }

    /**
     * The siren always (re)starts from the beginning, even for codes with no matching branch
     * below, which add no marker.
     */
    override fun onDriverAdded(driver: Driver) {

        if (mp.isPlaying){
            mp.stop()
            mp.prepare()
            mp.start()

        }else{
            mp.start()

        }

        // Every branch does the same steps with its own icon: title is codigo, a space and fecha,
        // snippet is dato, and tag is the alert id. Example: codigo "ROBO" gives a title starting
        // with "ROBO " and the Robo icon.
        when (driver.codigo){
            "ACC-TRANSITO"->{
                val driverAlertaTransito  = googleMapHelper.getDriverMarkerOptionsTransito(LatLng(driver.lat, driver.lng))
                val markerAlertaTransito = googleMap.addMarker(driverAlertaTransito)
                markerAlertaTransito.title = driver.codigo+ " " +driver.fecha
                markerAlertaTransito.snippet=driver.dato
                markerAlertaTransito.tag=driver.id
                // MarkerCollection is where onDriverRemoved and onDriverUpdated find this marker
                // again by driver.id.
                MarkerCollection.insertMarker(markerAlertaTransito)
            existeMarcador= ""+(MarkerCollection.allMarkers().size)

            }
            "ROBO-VEHICULO" ->{
                val driverAlertaVehiculo = googleMapHelper.getDriverMarkerOptionsVehiculo(LatLng(driver.lat, driver.lng))
                val markerAlertaVehiculo = googleMap.addMarker(driverAlertaVehiculo)
                markerAlertaVehiculo.title = driver.codigo+ " " +driver.fecha
                markerAlertaVehiculo.snippet=driver.dato
                markerAlertaVehiculo.tag= driver.id
                MarkerCollection.insertMarker(markerAlertaVehiculo)
            existeMarcador= ""+(MarkerCollection.allMarkers().size)

            }
            "ROBO" ->{
                val driverAlertaRobo  = googleMapHelper.getDriverMarkerOptionsRobo(LatLng(driver.lat, driver.lng))
                val markerAlertaRobo = googleMap.addMarker(driverAlertaRobo)
                markerAlertaRobo.title = driver.codigo+ " " +driver.fecha

                markerAlertaRobo.snippet=driver.dato
                markerAlertaRobo.tag= driver.id
                MarkerCollection.insertMarker(markerAlertaRobo)
            existeMarcador= ""+(MarkerCollection.allMarkers().size)
            }

            "VIOLENCIA" ->{
                val driverAlertaViolencia  = googleMapHelper.getDriverMarkerOptionsViolencia(LatLng(driver.lat, driver.lng))
                val markerAlertaViolencia = googleMap.addMarker(driverAlertaViolencia)
                markerAlertaViolencia.title = driver.codigo+ " " +driver.fecha

                markerAlertaViolencia.snippet=driver.dato
                markerAlertaViolencia.tag= driver.id
                MarkerCollection.insertMarker(markerAlertaViolencia)
            existeMarcador= ""+(MarkerCollection.allMarkers().size)
            }
            "ROBO-CASA" ->{
                val driverAlertaCasa   = googleMapHelper.getDriverMarkerOptionsCasa(LatLng(driver.lat, driver.lng))
                val markerAlertaCasa = googleMap.addMarker(driverAlertaCasa)
                markerAlertaCasa.title = driver.codigo+ " " +driver.fecha

                markerAlertaCasa.snippet=driver.dato
                markerAlertaCasa.tag= driver.id
                MarkerCollection.insertMarker(markerAlertaCasa)
            existeMarcador= ""+(MarkerCollection.allMarkers().size)
            }
            "HOMICIDIO" ->{
                val driverAlertaHomicidio = googleMapHelper.getDriverMarkerOptionsHomicidio(LatLng(driver.lat, driver.lng))
                val markerAlertaHomicidio = googleMap.addMarker(driverAlertaHomicidio)
                markerAlertaHomicidio.title = driver.codigo+ " " +driver.fecha

                markerAlertaHomicidio.snippet=driver.dato
                markerAlertaHomicidio.tag= driver.id
                MarkerCollection.insertMarker(markerAlertaHomicidio)
            existeMarcador= ""+(MarkerCollection.allMarkers().size)
            }
            "DROGAS" ->{
                val driverAlertaDrogas  = googleMapHelper.getDriverMarkerOptionsDrogas(LatLng(driver.lat, driver.lng))
                val markerAlertaDrogas= googleMap.addMarker(driverAlertaDrogas)
                markerAlertaDrogas.title = driver.codigo+ " " +driver.fecha

                markerAlertaDrogas.snippet=driver.dato
                markerAlertaDrogas.tag= driver.id
                MarkerCollection.insertMarker(markerAlertaDrogas)
            existeMarcador= ""+(MarkerCollection.allMarkers().size)
            }
            "ASALTO-NEGOCIOS" ->{
                val driverAlertaNegocio  = googleMapHelper.getDriverMarkerOptionsNegocio(LatLng(driver.lat, driver.lng))
                val markerAlertaNegocio = googleMap.addMarker(driverAlertaNegocio)
                markerAlertaNegocio.title = driver.codigo+ " " +driver.fecha

                markerAlertaNegocio.snippet=driver.dato
                markerAlertaNegocio.tag= driver.id
                MarkerCollection.insertMarker(markerAlertaNegocio)
            existeMarcador= ""+(MarkerCollection.allMarkers().size)
            }
            "INFORMACION" ->{
                val driverAlertaInforma  = googleMapHelper.getDriverMarkerOptionsInforma(LatLng(driver.lat, driver.lng))
                val markerAlertaInforma = googleMap.addMarker(driverAlertaInforma)
                markerAlertaInforma.title = driver.codigo+ " " +driver.fecha

                markerAlertaInforma.snippet=driver.dato
                markerAlertaInforma.tag= driver.id
                MarkerCollection.insertMarker(markerAlertaInforma)
            existeMarcador= ""+(MarkerCollection.allMarkers().size)
            }
        }




    }

    override fun onDriverRemoved(driver: Driver) {
        // The siren is silenced on any removal, even if another alert is still on the map.
        MarkerCollection.removeMarker(driver.id)
        mp.stop()
        mp.prepare()


    }

    override fun onDriverUpdated(driver: Driver) {
        // The !! requires a marker stored under this id by onDriverAdded, so an update for an
        // unknown code or a missing marker throws.
        val updatedMarker = MarkerCollection.getMarker(driver.id)
        markerAnimationHelper.animateMarkerToGB(updatedMarker!!,
            LatLng(driver.lat, driver.lng), LatLngInterpolator.Spherical())
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // These three lifecycle methods repeat the same setup; because createLocationCallback
        // keeps its first callback, requestLocationUpdate is given that same callback each time.
        valueEventListener = FirebaseEventListenerHelper(this)
        locationRequest = uiHelper.getLocationRequest()
        requestLocationUpdate()
        createLocationCallback()


        // Only a playing siren is stopped, keeping the player ready for the next alert.
        if (mp.isPlaying){
            mp.stop()
            mp.prepare()
        }
    }


    override fun onResume() {
        super.onResume()
        valueEventListener = FirebaseEventListenerHelper(this)
        locationRequest = uiHelper.getLocationRequest()
        requestLocationUpdate()
        createLocationCallback()

    }

    override fun onPause() {
        super.onPause()
        // The siren is silenced whenever the screen leaves the foreground.
        mp.stop()
        mp.prepare()

        valueEventListener = FirebaseEventListenerHelper(this)
        locationRequest = uiHelper.getLocationRequest()
        requestLocationUpdate()
        createLocationCallback()
    }

    override fun onDestroy() {
        super.onDestroy()


        driverOnlineFlag = false
        // Uses the same callback object that every request was given, so all of its updates end
        // here.
        locationProviderClient.removeLocationUpdates(locationCallback)
        // alertasListener is null when the map never became ready, and then nothing was attached.
        alertasListener?.let { onlineDriverDatabaseReference?.removeEventListener(it) }
        // After release the player must not be used again, so nothing may call start or stop on mp
        // after this point.
        mp.release()



    }
}
