package com.garbero.qtablet;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {

    private static final String PREF_KIOSK_MODE = "pref_kiosk_mode";

    /**
     * Se llama esto para preguntar si está en modo Kiosco
     */
    public static boolean isKioskModeActive(final Context context) {
        // Returns false until the flag has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_KIOSK_MODE, false);
    }

    /**
     * Se llama esto para convertirlo en Kiosco o sacarlo del modo Kiosco
     */
    public static void setKioskModeActive(final boolean active, final Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes synchronously and blocks until the value is stored.
        sp.edit().putBoolean(PREF_KIOSK_MODE, active).commit();
    }
}
