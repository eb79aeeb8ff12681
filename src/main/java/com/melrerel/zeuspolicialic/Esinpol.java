/*
 * Shows one fixed web page in a WebView with JavaScript turned on, and the back key steps back
 * through that page's history before it leaves the screen.
 */
package com.melrerel.zeuspolicialic;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Esinpol extends Activity {
    private WebView webPolicia;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esinpol);

        webPolicia = findViewById(R.id.webRq);
        webPolicia.getSettings().setJavaScriptEnabled(true);
        webPolicia.loadUrl("https://esinpol.pnp.gob.pe/esinpolmovil/");
        // A plain WebViewClient keeps links that the user follows inside this view, rather than
        // handing them to an external browser.
        webPolicia.setWebViewClient(new WebViewClient());
    }
    @Override
    public void onBackPressed() {
        if (webPolicia.canGoBack()) {
            webPolicia.goBack();
        }else {
            super.onBackPressed();
        }
    }
}
