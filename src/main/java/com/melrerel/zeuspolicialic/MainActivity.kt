/*
 * Lets the user look up an identity number on a remote service and shows the text of the page that
 * comes back; a second button opens the Menu activity.
 */
package com.melrerel.zeuspolicialic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import org.jsoup.Jsoup
import java.net.URLEncoder

class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val btmenu = findViewById<Button>(R.id.btRaspe)
        btmenu.setOnClickListener {
            val intent = Intent(this@MainActivity, Menu::class.java)
            startActivity(intent)
        }
        findViewById<View>(R.id.btConsultarDni).setOnClickListener { consultDni() }
    }

    fun consultDni() {
        // The request is made on a thread of its own, and the answer shown on the main thread.
        val dni = findViewById<EditText>(R.id.editDni)
        // The value is read on the main thread before the worker starts. It is URL-encoded below
        // so that spaces or symbols cannot break the query string.
        val valor = dni.text.toString()
        Thread {
            try {
                val doc = Jsoup.connect("https://aplicaciones007.jne.gob.pe/srop_publico/Consulta/Afiliado/GetNombresCiudadano?DNI=" + URLEncoder.encode(valor, "UTF-8")).get()
                val cuerpo = doc.body()
                // Only the body's visible text is kept, with the markup dropped.
                val texto = cuerpo.text()
                val result = findViewById<TextView>(R.id.txtResultado)
                runOnUiThread { result.text = "$valor: $texto" }
            } catch (e: Exception) {
                runOnUiThread { Toast.makeText(this, "No se encontraron Registros...", Toast.LENGTH_SHORT).show() }
            }
        }.start()
    }
}
