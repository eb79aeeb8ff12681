package com.melrerel.zeuspolicialic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrerel.zeuspolicialic.bean.Sede;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.util.List;

@RunWith(RegistroVehicularTest.ConHttpClient.class)
public class RegistroVehicularTest extends Prueba {

    /**
     * The Android class library carries a few old org.apache.http classes; the app brings its own
     * HttpClient, so its classes come whole from the app's class path. The class named too keeps
     * this sandbox apart from the others, which Robolectric tells apart by classes, not packages.
     */
    public static class ConHttpClient extends RobolectricTestRunner {
        public ConHttpClient(Class<?> clase) throws InitializationError {
            super(clase);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod metodo) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(metodo))
                    .doNotAcquirePackage("org.apache.http.")
                    .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
        }
    }

    @Test
    public void registroVehicularDaSedesYVehiculos() {
        TestActivity registro = Robolectric.buildActivity(TestActivity.class).setup().get();
        List<Sede> sedes = registro.getSedes("2454AU");
        assertEquals("LIMA", sedes.get(0).oficina);
        assertTrue(registro.getSedes("ZZZ999").isEmpty());
        escribir(registro, R.id.editText, "BCD789");
        registro.getVehiculos("2454AU");
        String vehiculos = texto(registro, R.id.textViewResultado);
        assertTrue(vehiculos, vehiculos.contains("modelo='YARIS'") && !vehiculos.contains("modelo='RIO'"));

        // The button's lookup leaves the main thread free, then shows the typed plate's vehicles.
        registro.findViewById(R.id.button).performClick();
        assertEquals(vehiculos, texto(registro, R.id.textViewResultado));
        esperar(() -> texto(registro, R.id.textViewResultado).contains("modelo='RIO'"));
    }
}
