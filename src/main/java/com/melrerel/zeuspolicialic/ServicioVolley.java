/*
 * Holds one Volley RequestQueue for the whole process. getServicioVolley creates the single
 * instance on first call and keeps the application context, so the queue does not hold an
 * Activity. addToRequestQueue hands each request to that shared queue.
 */
package com.melrerel.zeuspolicialic;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class ServicioVolley {
    private static ServicioVolley servicioVolley;
    private static Context contexto;
    private RequestQueue request;
    private ServicioVolley(Context context)
    {
        contexto=context.getApplicationContext();
        request=getRequestQueue();
    }
    private RequestQueue getRequestQueue(){
        if(request==null){
            request= Volley.newRequestQueue(contexto.getApplicationContext());
        }
        return request;
    }
    /**
     * Synchronized so two threads calling at once cannot build two instances; after the first call
     * the context argument is ignored.
     */
    public static synchronized ServicioVolley getServicioVolley(Context context){
        if(servicioVolley==null)
        {
            servicioVolley=new ServicioVolley(context);
        }
        return servicioVolley;
    }
    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
