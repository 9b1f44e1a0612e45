/*
 * Checks the QR that the tablet shows for Okto and the unlink that follows, against a hall server
 * started by Anfitrion.ArrancaSala. Arranca starts the tablet with electronic sale and accounts,
 * waits for authorization and the room id, opens the sale panel and verifies ticket 12345. LeeQR
 * decodes with ZXing the pixels last captured by the GL shadow.
 */
package com.garbero.qtablet;

import static org.junit.Assert.*;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGLES20Dispositivo.class, ShadowGLES20Dispositivo.ShadowGLUtilsDispositivo.class})
public class OktoTest {
    Anfitrion a = new Anfitrion();
    EstadoQK st;

    @After
    public void cierra() {
        a.Cierra();
    }

    void Arranca(String okto) throws Exception {
        Anfitrion.Configuracion("InstalacionCartonVirtual=1", "UsarCuentas=1", "autoIP=0", "Identificacion=25");
        a.Arranca();
        st = a.qt.st;
        a.ArrancaSala("--http 0", "ticket 12345 20.00", "auto", "autoriza 30", "partida 1", okto);
        // Allows up to 20 seconds for the server to leave manual mode, grant an authorization and
        // send the Okto room id.
        assertTrue(a.Hasta(() -> st.quicker_electronica_en_manual == 0 && a.qt.timeout_autorizacion_valida > 0
                && st.okto_idSala.length() > 0, 20));
        // The touch at 910,75 opens the electronic sale panel, as in VentaElectronicaTest, where
        // it turns qt.BES on.
        a.Toca(910, 75);
        a.Teclea("12345c");
        assertTrue(a.Hasta(() -> st.ticket_verificado == 12345, 5));
    }

    static String LeeQR() throws Exception {
        // pixeles holds one int per pixel and ancho is the width, so the height is p.length / w,
        // the layout RGBLuminanceSource expects.
        int[] p = ShadowGLES20Dispositivo.ShadowGLUtilsDispositivo.pixeles;
        int w = ShadowGLES20Dispositivo.ShadowGLUtilsDispositivo.ancho;
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, p.length / w, p)))).getText();
    }

    @Test
    public void elQRLlevaComercioTerminalYTicketYSeDesvincula() throws Exception {
        Arranca("okto 1 COMERCIO7 SalaCentro SALA3 . CLIENTE9");
        TAccesoCartones acceso = a.qt.accesocartones;
        // Una hora de la tarde: el QR la lleva en 24 horas
        java.util.TimeZone zona = java.util.TimeZone.getDefault();
        // Finds the GMT offset that makes the local hour 18 now: at 10 UTC, (18 − 10) % 24 = 8
        // gives GMT+8; at 22 UTC, ((−4 % 24) + 24) % 24 = 20 is above 14, so GMT−4 is used.
        int desfase = ((18 - java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour()) % 24 + 24) % 24;
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(String.format("GMT%+d", desfase > 14 ? desfase - 24 : desfase)));
        String qr;
        try {
            a.Toca(750, 20);
            assertTrue(acceso.mostrando_QR);
            qr = LeeQR();
            // The expected date is formatted while the shifted zone is still set, so both sides
            // agree on the day.
            assertTrue(qr, qr.contains(new java.text.SimpleDateFormat("yyyyMMdd;18").format(new java.util.Date())));
        } finally {
            // The default time zone is shared by the whole JVM, so it is restored before the rest
            // of the test.
            java.util.TimeZone.setDefault(zona);
        }
        assertTrue(qr, qr.contains("\"merchantId\": \"COMERCIO7\""));
        // The room, terminal 25 and the ticket padded to eight digits appear joined by semicolons.
        assertTrue(qr, qr.contains("SALA3;25;00012345;"));
        // The QR closes on its own within 6 seconds.
        assertTrue(a.Hasta(() -> !acceso.mostrando_QR, 6));

        // Con la compra a la vista, el toque en DESVINCULAR es solo del QR
        assertTrue(a.Hasta(() -> st.fase_venta_electronica == constantes.VE_COMPRA, 6));
        // The icon is touched to show the QR again, and after a frame the unlink button under it
        // is touched.
        a.Toca(750, 20);
        a.Frames(1);
        a.Toca(740, acceso.pos_boton_desvincular + 10);
        // The server must receive 1537 with the terminal, ticket and customer, and okto_customerID
        // must be cleared. No 1372 purchase line may appear, which shows the touch did not also
        // reach the purchase screen below.
        assertTrue(a.EsperaSala("<- 1537;25;12345;CLIENTE9"));
        assertTrue(a.Hasta(() -> st.okto_customerID.isEmpty(), 5));
        assertFalse(a.lineas_sala.stream().anyMatch(l -> l.startsWith("<- 1372")));
    }

    @Test
    public void sinOktoActivoElIconoNoHaceNada() throws Exception {
        // With the first okto field at 0, touching the icon shows no QR.
        Arranca("okto 0 COMERCIO7 SalaCentro SALA3 . CLIENTE9");
        a.Toca(750, 20);
        assertFalse(a.qt.accesocartones.mostrando_QR);
    }
}
