/*
 * Declares the device services QTablet reaches only through this interface: logging, Base64,
 * dialogs and toasts, network and Wi-Fi queries, screen, brightness and battery, suspension, APK
 * update, reboot, kiosk mode and QR textures.
 */
package com.garbero.qtablet;

import com.badlogic.gdx.graphics.Texture;

import java.net.InetAddress;

/**
 * Servicios del dispositivo que QTablet pide a la plataforma (ActionResolverAndroid en Android).
 */
public interface ActionResolver {
    void LauchSettings();
    void LauchHome();
    String Base64Encode(byte[] b);
    byte[] Base64Decode(String b);
    void showAlertBox(String alertBoxTitle, String alertBoxMessage, String alertBoxButtonText);
    void openUri(String uri);
    void showToast(CharSequence toastMessage, int toastDuration);
    String getLocalIpAddress();
    void HideSystemBar();
    void ShowSystemBar();
    void InitBatteryManager();
    /**
     * QTablet reads a negative value as the tablet being on external power.
     */
    float GetBatteryCharge();
    boolean GetBateryUnplugged();
    void adjustBright(int level);
    void LogE(String c, String m);
    void LogW(String c, String m);
    void LogI(String c, String m);
    void LogD(String c, String m);
    void LogV(String c, String m);
    int GetLastByteFromIP();
    String getBroadcast();
    int GetWifiSignalLevel();
    /**
     * QTablet passes 1 as local for CM_UPDATE_LOCAL_APK and 0 otherwise, with ModoIPAD as
     * modalidad, and ignores the result.
     */
    int UpdateAPK(int local, int modalidad);
    void CambiaIP(InetAddress nuevaIp);
    int CopyFromAB400(String source, String target);
    void Reboot();
    void EnviarASuspension(boolean apagar);
    void DesactivarSuspension();
    void GetSuspensionDefecto();
    void SetSuspensionDefecto();
    void SetSegundosSuspension(int segundos);
    void SetApagarAlPerderAlimentacion(boolean v);
    String getSSID();
    void SwitchKioskMode();
    boolean WifiEnabled();
    void ReasociarWifi();
    Texture CreaQR(String texto);
}
