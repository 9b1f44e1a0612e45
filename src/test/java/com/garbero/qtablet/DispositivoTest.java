/*
 * Checks the Android side of the host: the screen-off timeout that the app writes to
 * Settings.System according to power and ApagarAlPerderAlimentacion, the kiosk-mode switch, the
 * reboot call and the web view of ActionResolverAndroid. Power is switched with Anfitrion.Bateria,
 * and the tests allow INTERVALO_BATERIA plus a margin for each change to show up.
 */
package com.garbero.qtablet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGLES20Dispositivo.class, ShadowGLES20Dispositivo.ShadowGLUtilsDispositivo.class})
public class DispositivoTest {
    Anfitrion a = new Anfitrion();

    @After
    public void cierra() {
        a.Cierra();
    }

    static int Suspension() {
        // Reads the current screen-off timeout in milliseconds, or -1 when the setting is absent.
        return Settings.System.getInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, -1);
    }

    @Test
    public void alPerderLaAlimentacionSeSuspendeYAlVolverNo() throws Exception {
        Anfitrion.Configuracion("ApagarAlPerderAlimentacion=1");
        // The 60000 set before start is distinct from every value the app writes, so the value
        // restored by dispose can be told apart.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        a.Arranca();
        // On power the timeout is Integer.MAX_VALUE, off power it drops to 15000, and dispose puts
        // back the 60000 found at start.
        assertEquals(Integer.MAX_VALUE, Suspension());
        Anfitrion.Bateria(false);
        assertTrue(a.Hasta(() -> Suspension() == 15000, QTablet.INTERVALO_BATERIA + 1));
        Anfitrion.Bateria(true);
        assertTrue(a.Hasta(() -> Suspension() == Integer.MAX_VALUE, QTablet.INTERVALO_BATERIA + 1));
        a.qt.dispose();
        assertEquals(60000, Suspension());
    }

    @Test
    public void sinApagarAlPerderAlimentacionNoCambiaNada() throws Exception {
        Anfitrion.Configuracion("ApagarAlPerderAlimentacion=0");
        a.Arranca();
        // With the option off, the value read after start must stay the same through a full
        // interval without power.
        int antes = Suspension();
        Anfitrion.Bateria(false);
        a.Espera(QTablet.INTERVALO_BATERIA + 0.5f);
        assertEquals(antes, Suspension());
    }

    @Test
    public void laSuspensionDeLosCodigosDeServicioSeAplicaEnLaMismaSesion() throws Exception {
        Anfitrion.Configuracion("MaterialDesign=0", "ApagarAlPerderAlimentacion=1");
        a.Arranca();
        assertEquals(Integer.MAX_VALUE, Suspension());
        // The first service-code sequence starts with 6, and the second carries 8 and the value
        // 300; after one frame the timeout is 300000 in the same session.
        a.Teclea("6cc77778c88887c");
        a.Teclea("8c300c77778c88887c");
        a.Frames(1);
        assertEquals(300000, Suspension());
    }

    @Test
    public void modoKioscoReinicioYPaginaWeb() throws Exception {
        Anfitrion.Configuracion("autoIP=0");
        a.Arranca();
        // Kiosk mode is read first and toggled twice, so each toggle is checked and the state is
        // left as it was found.
        boolean antes = PrefUtils.isKioskModeActive(a.actividad);
        a.actividad.switchKioskMode();
        assertEquals(!antes, PrefUtils.isKioskModeActive(a.actividad));
        a.actividad.switchKioskMode();
        assertEquals(antes, PrefUtils.isKioskModeActive(a.actividad));

        // The hall server's reboot reaches the resolver (recorded here: it must not run)
        boolean[] reiniciado = {false};
        ActionResolverAndroid resolver = a.actividad.actionResolver;
        // The replacement resolver goes on QTablet only, so the activity's own resolver stays
        // available for the openUri check below.
        a.qt.actionResolver = new ActionResolverAndroid(a.actividad) {
            @Override
            public void Reboot() {
                reiniciado[0] = true;
            }
        };
        a.Envia("1169");
        assertTrue(reiniciado[0]);

        resolver.openUri("http://127.0.0.1/juegos");
        // The loaded URL is read from the web view only after the main looper has been idled.
        ShadowLooper.idleMainLooper();
        assertEquals("http://127.0.0.1/juegos", shadowOf(resolver.web).getLastLoadedUrl());
    }
}
