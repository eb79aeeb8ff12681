// Stand-in for the view accessors that the retired kotlin-android-extensions plugin generated for activity_mapa_alertas (see README).
package kotlinx.android.synthetic.main.activity_mapa_alertas

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import com.melrerel.zeuspolicialic.R

val Activity.txtNameCiudad: TextView get() = findViewById<TextView>(R.id.txtNameCiudad)

val Activity.etNombre: TextView get() = findViewById<TextView>(R.id.etNombre)

val Activity.btDesactivar: Button get() = findViewById<Button>(R.id.btDesactivar)
