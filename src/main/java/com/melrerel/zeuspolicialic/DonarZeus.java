/*
 * Activity that just inflates its donation layout on creation and holds no state or logic.
 */
package com.melrerel.zeuspolicialic;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows how to support the project.
 */
public class DonarZeus extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donar_zeus);
    }
}
