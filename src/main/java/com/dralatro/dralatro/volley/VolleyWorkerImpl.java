/*
 * Keeps one shared Volley request queue behind a lazily created singleton; init must run before
 * getInstance, which otherwise returns null, and the add and cancel methods act on that static
 * queue.
 */
package com.dralatro.dralatro.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyWorkerImpl {

    private static VolleyWorkerImpl singleton;
    private static RequestQueue queue;

    public VolleyWorkerImpl(Context context){
        // Assigns the static field, so each construction replaces the queue every instance uses.
        queue = Volley.newRequestQueue(context);
    }

    public static VolleyWorkerImpl getInstance(){
        return singleton;
    }

    public static void init(Context context){
        // Later calls do nothing, keeping the first context's queue.
        if(singleton== null ){
            singleton= new VolleyWorkerImpl(context);
        }
    }

    public void addRequest(Request request){
        queue.add(request);
    }

    public void cancelAllRequest(){
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Matching every request cancels all queued ones.
                return true;
            }
        });
    }

    public void cancelRequestByTag(Object TAG){
        queue.cancelAll(TAG);
    }
}
