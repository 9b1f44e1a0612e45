/*
 * Android activity that builds the platform services object, hands QTablet to libGDX and keeps the
 * window's system bars, brightness and lock-task (kiosk) state as the app asks.
 */
package com.garbero.qtablet;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * Actividad de Android: crea los servicios del dispositivo y entrega QTablet a libGDX.
 */
public class AndroidLauncher extends AndroidApplication {
	ActionResolverAndroid actionResolver;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The resolver gets its WebView and window before QTablet is created, because QTablet
		// talks to the device only through it.
		actionResolver = new ActionResolverAndroid(this);
		actionResolver.SetWebView(new WebView(this));
		actionResolver.SetWindow(getWindow());
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		initialize(new QTablet(actionResolver), config);
		// Si la tablet estaba en modo kiosco se vuelve a bloquear
		if (PrefUtils.isKioskModeActive(this)) startLockTask();
	}

	void hideVirtualButtons() {
		// Posted to the UI thread, since Android only lets that thread change view flags.
		runOnUiThread(new Runnable() {
			public void run() {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
		});
	}

	/**
	 * Brillo de la ventana, de 0 a 255.
	 */
	void Refresca(final int brillo) {
		runOnUiThread(new Runnable() {
			public void run() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// Maps 0..255 to the 0..1 range the window expects; for example 128 gives about
				// 0.50.
				lp.screenBrightness = brillo / 255f;
				getWindow().setAttributes(lp);
			}
		});
	}

	void switchKioskMode() {
		// The flag is stored before locking so that onCreate can restore the lock after a restart.
		boolean activo = !PrefUtils.isKioskModeActive(this);
		PrefUtils.setKioskModeActive(activo, this);
		if (activo) startLockTask();
		else stopLockTask();
	}
}
