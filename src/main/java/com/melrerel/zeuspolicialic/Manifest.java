package com.melrerel.zeuspolicialic;

public final class Manifest {
    public static final class permission {
        /**
         * Permission that allows the app to receive Android Maps messages.
         */
        public static final String MAPS_RECEIVE="com.example.zeuspnp.permission.MAPS_RECEIVE";
    }
}
