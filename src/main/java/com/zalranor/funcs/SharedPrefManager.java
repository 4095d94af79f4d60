package com.zalranor.funcs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One shared instance over the "backup" preferences. A null context returns the existing
 * instance as it is.
 */
public class SharedPrefManager {

    private static final String PREFS = "backup";
    /**
     * One per process. It keeps the application context, never an activity, so no screen is held
     * alive.
     */
    private static SharedPrefManager instance;
    private Context context;

    private SharedPrefManager() {
    }

    /**
     * synchronized so two threads cannot create two instances. The first call must pass a context;
     * later calls may pass null.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPrefManager();
        }
        if (context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void gravarCampo(String campo, String valor) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(campo, valor).apply();
    }

    /**
     * Returns the stored text, or "" when nothing was stored.
     */
    public String pegarCampo(String campo) {
        SharedPreferences shared = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return shared.getString(campo, "");
    }
}
