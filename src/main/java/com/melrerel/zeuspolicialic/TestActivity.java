/*
 * Looks up a vehicle plate against SUNARP REST endpoints and shows the result. onCreate relaxes
 * StrictMode, binds the views and wires the button to run getPruebaMiranda on a worker thread,
 * then post the joined list to textView on the UI thread. getSedes, getPruebaMiranda and
 * getVehiculos each build a JSONObject body, send it through postJson, which uses getClient's
 * NTLM-enabled Apache client, and map a named array in the reply to beans with Gson. Any failure
 * is logged and the method returns null.
 */
package com.melrerel.zeuspolicialic;

import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melrerel.zeuspolicialic.bean.Sede;
import com.melrerel.zeuspolicialic.bean.Vehiculo;

import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.NTCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.NTLMSchemeFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends Activity {

    private static final String TAG = "TestActivity";
    /**
     * Each lookup appends its operation name to one of these bases, e.g. SunarpRestServiceBaseURL
     * + "/getVehiculoP".
     */
    String SunarpRestConsultasBaseURL = "https://psi.sunarp.gob.pe/WSRestConsultas";
    String SunarpRestServiceBaseURL = "https://formelec.sunarp.gob.pe/SunarpRestWebservices/SnrpRest.svc";
    String SunarpRestAltertaServiceBaseURL = "https://formelec.sunarp.gob.pe/SunarpRestWebservices/AlertaRegistralRest.svc";

    EditText editText;
    TextView textView;
    TextView respuestaSoat;
    /**
     * Written only by getVehiculos, which also resets it to null at the start of each call.
     */
    List<Vehiculo> vehiculos = null;

    //SUNARP WEBSERVICE
    String username = "accwebservices";
    /**
     * Paired with username in getClient's NTCredentials, so it goes with every request made
     * through postJson or getJson.
     */
    String password = "YOUR_SUNARP_PASSWORD";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // Allows network access on the main thread, where getSedes and getVehiculos block; the
        // button's lookup runs on its own thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Button button = findViewById(R.id.button);
        textView = findViewById(R.id.textViewResultado);
        respuestaSoat = findViewById(R.id.textViewResultadoSoat);
        editText = findViewById(R.id.editText);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed plate's vehicles, shown once the lookup ends.
                final String placa = editText.getText().toString();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final List<Vehiculo> lista = getPruebaMiranda(placa);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // getPruebaMiranda returns null on any failure, and that case
                                // blanks the view instead of printing "null"; an empty list also
                                // gives an empty string.
                                textView.setText(lista == null ? "" : TextUtils.join("\n", lista));
                            }
                        });
                    }
                }).start();
            }
        });

    }

    /**
     * Blocks on the network, so it must not run where networking is forbidden; the result is null
     * on any failure.
     */
    public List<Sede> getSedes(String placa) {
        Random rand = new Random();
        int rand_int1 = rand.nextInt(10);
        int rand_int2 = rand.nextInt(10);
        int rand_int3 = rand.nextInt(10);

        List<Sede> sedes = null;
        JSONObject json = new JSONObject();
        try {
            json.put("NuPlac", placa);
            // Three random digits 0–9 are spliced around fixed digit runs, e.g. 3, 0 and 7 give
            // "3" + "615630" + "0" + "127805" + "7", so the value changes between calls.
            json.put("ipAddress", rand_int1 + "615630" + rand_int2 + "127805" + rand_int3);
            json.put("IdUser", "55555");

            JsonObject jsonObject = postJson(SunarpRestServiceBaseURL + "/listSedesP", json);
            // If the reply lacks listSedesPResult, getAsJsonArray yields null and Gson maps that
            // to null. A reply that is not a JSON object fails the cast in postJson and ends in
            // the generic catch.
            sedes = new Gson().fromJson(jsonObject.getAsJsonArray("listSedesPResult"), new TypeToken<List<Sede>>() {
            }.getType());


        } catch (JSONException e) {
            Log.e(TAG, "getSedes: ", e);
        } catch (Exception e) {
            Log.e(TAG, "getSedes: ", e);
        }
        return sedes;
    }


    /**
     * Sends the same request as getVehiculos, but with CodigoRegi and CodigoSede as the strings
     * "13" and "01" rather than the ints 1 and 1. It touches neither the field nor any view, which
     * is why the button can call it off the UI thread.
     */
    public List<Vehiculo> getPruebaMiranda(String placa) {
        List<Vehiculo> vehiculos = null;
        JSONObject json = new JSONObject();
        try {
            json.put("NuPlac", placa);
            json.put("CodigoRegi", "13");
            json.put("CodigoSede", "01");
            json.put("ipAddress", "361563081278058");
            json.put("IdUser", "55555");
            json.put("AppVersion", "2.1.2");

            JsonObject jsonObject = postJson(SunarpRestServiceBaseURL + "/getVehiculoP", json);
            vehiculos = new Gson().fromJson(jsonObject.getAsJsonArray("getVehiculoPResult"), new TypeToken<List<Vehiculo>>() {
            }.getType());


        } catch (JSONException e) {
            Log.e(TAG, "getVehiculos: ", e);
        } catch (Exception e) {
            Log.e(TAG, "getVehiculos: ", e);
        }
        return vehiculos;
    }


    /**
     * Writes the field vehiculos, not a local, and shows them; null if the request, parsing or
     * mapping fails.
     */
    public List<Vehiculo> getVehiculos(String placa) {
        // Reset first, so a failed call leaves null in the field rather than the previous plate's
        // list.
        vehiculos = null;
        JSONObject json = new JSONObject();
        try {
            json.put("NuPlac", placa);
            json.put("CodigoRegi", 1);
            json.put("CodigoSede", 1);
            json.put("ipAddress", "361563081278058");
            json.put("IdUser", "55555");
            json.put("AppVersion", "2.1.2");

            // Logs the full request body, plate included, under the tag "JSON RESULTADO".
            Log.i("JSON RESULTADO", json.toString());

            // This method sets textView, so it has to run on the UI thread, where its blocking
            // POST relies on the StrictMode policy set in onCreate.
            JsonObject jsonObject = postJson(SunarpRestServiceBaseURL + "/getVehiculoP", json);
            vehiculos = new Gson().fromJson(jsonObject.getAsJsonArray("getVehiculoPResult"), new TypeToken<List<Vehiculo>>() {
            }.getType());

            // One line each. A null list ends in the catch below.
            textView.setText(TextUtils.join("\n", vehiculos));

        } catch (JSONException e) {
            Log.e(TAG, "getVehiculos: ", e);
        } catch (Exception e) {
            Log.e(TAG, "getVehiculos: ", e);
        }
        return vehiculos;
    }


    /**
     * Maps one JSON object onto a new instance of the given class, matching JSON keys to field
     * names.
     */
    private <T> T getObject(JsonObject object, Class<T> type) {
        return new Gson().fromJson(object, type);
    }

    /**
     * Builds a fresh client on each call, so no connection or auth state carries from one request
     * to the next. It registers the NTLM scheme and offers the credentials to any host and port.
     */
    private DefaultHttpClient getClient() {
        DefaultHttpClient httpclient = new DefaultHttpClient();
        httpclient.getAuthSchemes().register("NTLM", new NTLMSchemeFactory());
        httpclient.getCredentialsProvider().setCredentials(new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT),
                new NTCredentials(username, password, "", "W2K13-SRVWEB-01"));
        return httpclient;
    }

    private JsonObject getJson(String url) throws Exception {
        HttpGet httpGet = new HttpGet(url);
        HttpResponse response = getClient().execute(httpGet);
        String result = EntityUtils.toString(response.getEntity());
        // The whole body is read as a string; the cast assumes a JSON object, so an array or
        // primitive reply throws ClassCastException.
        return (JsonObject) new JsonParser().parse(result);
    }

    private JsonObject postJson(String url, JSONObject json) throws Exception {
        HttpPost httpPost = new HttpPost(url);
        // The body is the JSONObject's compact text, e.g. {"NuPlac":"ABC123",...}.
        httpPost.setEntity(new StringEntity(json.toString()));
        HttpResponse response = getClient().execute(httpPost);
        String result = EntityUtils.toString(response.getEntity());
        return (JsonObject) new JsonParser().parse(result);
    }

}
