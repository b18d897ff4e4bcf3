package co.tordator.lib.libraries;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue and image loader for the app. Requests are tagged with their Activity
 * so a screen can cancel its own with cancelByTag.
 */
public class volleySingleton {
    private static volleySingleton instance = null;
    private final Context appCtx;
    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private volleySingleton(Context appCtx){
        this.appCtx = appCtx;
        requestQueue = Volley.newRequestQueue(appCtx);
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);

            @Override
            public Bitmap getBitmap(String url){
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap){
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * A new application context gets a new queue; the old one is stopped.
     */
    public static synchronized volleySingleton getInstance(Context ctx){
        Context appCtx = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if(instance == null || instance.appCtx != appCtx){
            if(instance != null){
                instance.requestQueue.stop();
            }
            instance = new volleySingleton(appCtx);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request){
        requestQueue.add(request);
    }

    public ImageLoader getImageLoader(){
        return imageLoader;
    }

    public void cancelByTag(Object tag){
        if(tag != null){
            requestQueue.cancelAll(tag);
        }
    }
}
