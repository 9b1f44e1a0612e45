/*
 * Implements the Android side of the ActionResolver operations for a libGDX kiosk tablet. It
 * covers UI-thread toasts and dialogs, a web view overlay, local IP and broadcast discovery, Wi-Fi
 * signal and SSID, battery charge with plug and unplug edge detection, brightness and screen-off
 * timeout through system settings, root shell commands that hide or restore the system UI or
 * reboot, APK updates, and QR textures. Power and suspension state live in fields shared across
 * calls: InitBatteryManager seeds the power state and saves the default timeout, GetBatteryCharge
 * raises the edge flags that GetBateryUnplugged consumes, and the suspension setters feed
 * DesactivarSuspension. GetWifiSignalLevel and getBroadcast cache results that getSSID,
 * WifiEnabled and GetLastByteFromIP return later.
 */
package com.garbero.qtablet;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLUtils;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGEncoder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.google.zxing.WriterException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.List;

public class ActionResolverAndroid implements ActionResolver{
	
    /**
     * Holds the last sticky ACTION_BATTERY_CHANGED intent; it is refreshed on every battery query.
     */
    Intent batteryStatus=null;
    /**
     * Receives the message of the most recent exception caught by the shell and copy operations.
     */
    String ultimo_error=null;
    WebView web;
    String SSID="";
    /**
     * Host part of the Wi-Fi address as computed by getBroadcast; it stays 1 until getBroadcast
     * gets past its early returns.
     */
    int ip4=1;
	Window winicial;
	/**
	 * Stays 1 until the first HideSystemBar call on API 21 or later, so that call skips disabling
	 * the system UI package.
	 */
	int primera_vez=1;
	/**
	 * Screen-off timeout captured by GetSuspensionDefecto and restored by SetSuspensionDefecto.
	 */
	int defTimeOut=Integer.MAX_VALUE;
	/**
	 * Timeout value used by DesactivarSuspension, which multiplies it by 60000; Integer.MAX_VALUE
	 * means no timeout.
	 */
	int segundos_suspension=Integer.MAX_VALUE;
	boolean apagar_al_perder_alimentacion=true;
	/**
	 * Last known "on external power" state, compared on each GetBatteryCharge call to detect
	 * transitions.
	 */
	boolean estado_alimentacion=false;
	/**
	 * Set once when power is lost and cleared when read through GetBateryUnplugged.
	 */
	boolean transicion_a_desconectada=false; 
	boolean transicion_a_conectada=false; 
	
	/**
	 * Address of the server used for local APK updates; it is set through CambiaIP.
	 */
	public InetAddress direccionIp = null;
	/**
	 * Cached Wi-Fi enabled flag, updated only by GetWifiSignalLevel.
	 */
	boolean wifiEnabled=false;
    Context appContext;
    Handler uiThread;
    AndroidLauncher appAndroid;
    
    int level_intermedio=0;

    /**
     * A Handler built with no arguments binds to the looper of the constructing thread, so this
     * must run on the UI thread for posted toasts and dialogs to appear. This constructor leaves
     * appAndroid null, so openUri, HideSystemBar, adjustBright, remote UpdateAPK and
     * SwitchKioskMode need the launcher constructor.
     */
    public ActionResolverAndroid(Context appContext) {
        uiThread = new Handler();
        this.appContext = appContext;
       }

    public ActionResolverAndroid(AndroidLauncher androidapp) {
       	appAndroid=androidapp;
    	
        uiThread = new Handler();
        // The launcher is itself the Context, so settings, services and activities all use the
        // same activity.
        this.appContext = androidapp;
       }

    @Override
    public void LauchSettings() {
        Intent dialogIntent = new Intent(
                android.provider.Settings.ACTION_SETTINGS);
        // NEW_TASK is needed because startActivity may be called from a context outside an
        // activity task.
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(dialogIntent);
    }
    @Override
    public void LauchHome() {
        Intent intent = new Intent();
        // Targets the launcher component by explicit package and class name instead of resolving a
        // HOME intent.
        intent.setClassName("com.android.launcher", "com.android.launcher.Launcher");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

@Override
public String Base64Encode(byte[] b)
{
	// NO_WRAP yields a single line with no newline characters, and Base64Decode reads the same
	// format.
	return new String(Base64.encode(b,Base64.NO_WRAP));
	
}

@Override
public byte[] Base64Decode(String b)
{
	return Base64.decode(b,Base64.NO_WRAP);
}

    public void showShortToast(final CharSequence toastMessage) {

        // Posting through the handler lets callers on the libGDX render thread show toasts.
        uiThread.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, toastMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showLongToast(final CharSequence toastMessage) {

        uiThread.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, toastMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

public void CancelToast()
{

}

    @Override
    public void showAlertBox(final String alertBoxTitle, final String alertBoxMessage, final String alertBoxButtonText) {



        uiThread.post(new Runnable() {
            @Override
            public void run() {
                // The neutral button has an empty listener, so tapping it only dismisses the
                // dialog.
                AlertDialog alertBox = new AlertDialog.Builder(appContext)
                        .setTitle(alertBoxTitle)
                        .setMessage(alertBoxMessage)
                        .setNeutralButton(alertBoxButtonText, new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int whichButton) {
                          }
                        })
                        .create();
                alertBox.show();
            }
        });


    }

@Override
public void openUri(final String uri)
{
	// Needs the launcher constructor and a prior SetWebView, since both appAndroid and web are
	// dereferenced on the UI thread.
	appAndroid.runOnUiThread(new Runnable() {

        public void run() {
        	
           web.setWebChromeClient(new WebChromeClient() {
             @Override
             public boolean onConsoleMessage(ConsoleMessage cm) {
                 // Returning true marks each console message as handled, so page logs are not
                 // forwarded to logcat.
                 return true;
             }
           });
        	web.loadUrl(uri);
        	

    // Overlays the web view on the current content at the libGDX surface size; every call adds the
    // same view again.
    appAndroid.addContentView(web, new ViewGroup.LayoutParams(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));	
    }
});
}
    
    @Override
    public void showToast(final CharSequence toastMessage, final int toastDuration) {
    	
    	// A duration of 0 gives a short toast; any other value, such as the 5000 passed elsewhere
    	// in this class, gives a long one.
    	if (toastDuration==0)
    		showShortToast(toastMessage);
    	else
    		showLongToast(toastMessage);
        	
    	
}

public String HayIpConPrefijo(String prefijo)
{
    String mip="127.0.0.1";
	String mip2="127.0.0.1";

    String Ip4 = new String("127.0.0.1");
    
    try {
        for (Enumeration<NetworkInterface> en = NetworkInterface
                .getNetworkInterfaces(); en.hasMoreElements();) {
            NetworkInterface intf = en.nextElement();
            for (Enumeration<InetAddress> enumIpAddr = intf
                    .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                InetAddress inetAddress = enumIpAddr.nextElement();
                
                // Dotted IPv4 text is at most 15 characters long, which is what the length test
                // below relies on to skip IPv6 forms.
                mip=inetAddress.getHostAddress();
                if (mip!=null)
                	//solo direcciones IPv4
                	if (mip.length()<=15)
                		{
                		boolean esLocal;
                		esLocal=inetAddress.isSiteLocalAddress();
                		if (esLocal)
                			esLocal=!mip.contains("127.0.0.1");
                		// The else binds to the inner if, so a local address is rejected only when
                		// its text lacks the prefix. Matching is by substring, so "10." also
                		// matches 192.168.10.5.
                		if (esLocal)
                			if (mip.contains(prefijo))
                					esLocal=true;
                		else
                				esLocal=false;
                		if (esLocal)
                		{
	                		mip2=mip;
                        	return mip2;
	                	}
                		}

            }
        }
    } catch (SocketException ex) {
        ex.printStackTrace();
    }
    return mip2;

}

/**
 * Finds the first site-local, non-loopback IPv4 address, then scans its interface's
 * InterfaceAddress list for the same address to read its prefix length. It returns 24 when no
 * entry matches or no such address exists.
 */
int getPrefixLength(String prefijo)
{
    String mip="127.0.0.1";
	String mip2="127.0.0.1";

	
	
	int prefixlength=24;

    try {
        for (Enumeration<NetworkInterface> en = NetworkInterface
                .getNetworkInterfaces(); en.hasMoreElements();) {
            NetworkInterface intf = en.nextElement();
            for (Enumeration<InetAddress> enumIpAddr = intf
                    .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                InetAddress inetAddress = enumIpAddr.nextElement();
                
                mip=inetAddress.getHostAddress();
                if (mip!=null)
                	//solo direcciones IPv4
                	if (mip.length()<=15)
                		{
                		boolean esLocal;
                		esLocal=inetAddress.isSiteLocalAddress();
                		if (esLocal)
                			esLocal=!mip.contains("127.0.0.1");
                		if (esLocal)
                		{
                			mip2=mip;
                			List<InterfaceAddress> interfaceAddresses=null;
                			interfaceAddresses=intf.getInterfaceAddresses();
                			for (InterfaceAddress iAddr : interfaceAddresses)
                			{
                				mip=iAddr.getAddress().getHostAddress();
                				if (mip.equalsIgnoreCase(mip2))
                				{
                					prefixlength=iAddr.getNetworkPrefixLength();
                					break;
                				}
                			}
                        	// Returns as soon as the first qualifying address is found, even if
                        	// its InterfaceAddress was not located.
                        	return prefixlength;
        
                		}

                }

            }
        }
    } catch (SocketException ex) {
        ex.printStackTrace();
    }
    return prefixlength;

}

	@Override
	public String getLocalIpAddress() {

	    String mip="127.0.0.1";

        mip=HayIpConPrefijo("192.");
        if (mip.equalsIgnoreCase("127.0.0.1"))
            mip=HayIpConPrefijo("172.");
        if (mip.equalsIgnoreCase("127.0.0.1"))
            mip=HayIpConPrefijo("10.");

    return mip;
	}

@Override
public void HideSystemBar()
{
	try {
		
		
		
		Build.VERSION_CODES ver;
		Build.VERSION ver2;
		
		String ProcID="79";
		// On API 19 and later the launcher's hideVirtualButtons runs first, in addition to the
		// root commands below.
		if (android.os.Build.VERSION.SDK_INT>=19)
		{
			appAndroid.hideVirtualButtons();
		}
		if (android.os.Build.VERSION.SDK_INT>=14) {
			ProcID = "42";
		}
		
		
		// Below API 21 a root "service call" is sent to the activity service with the chosen code,
		// and waitFor blocks until it ends.
		if (android.os.Build.VERSION.SDK_INT<21)
		{
		Process proc = Runtime.getRuntime().exec(new String[] { "su", "-c", "service call activity " + ProcID + " s16 com.android.systemui" });
		proc.waitFor();
		
		}
		else
		{
			// From API 21 the system UI package is disabled only on the second and later calls. If
			// su fails, the same command runs without root.
			if (primera_vez==0)
			{
				try {
				Process proc = Runtime.getRuntime().exec(new String[] { "su", "-c", "pm disable com.android.systemui" });
				proc.waitFor();
				}
				catch(Exception ex)
				{
					ultimo_error=ex.getMessage();
					Process proc = Runtime.getRuntime().exec(new String[] { "pm", "disable", "com.android.systemui" });
					proc.waitFor();
				}
			}
			primera_vez=0;
		}
	}
	catch (Exception ex) {
	// Any failure, including that of the fallback command, is kept only as ultimo_error.
	ultimo_error=ex.getMessage();
	}

	}

@Override
public void ShowSystemBar()
{
	try {
		Build.VERSION_CODES ver;
		Build.VERSION ver2;

	// API 19 and 20 restart SystemUIService through su. API 21 and later re-enable the system UI
	// package and then toggle kiosk mode. Below 19 the service is started without root, because
	// the <=22 test always holds there.
	if (android.os.Build.VERSION.SDK_INT>=19)
		 
	{
	
	if (android.os.Build.VERSION.SDK_INT<21)
	{
	 String command="LD_LIBRARY_PATH=/vendor/lib:/system/lib am startservice -n com.android.systemui/.SystemUIService";
	 Process proc = Runtime.getRuntime().exec(new String[] {"su", "-c", command });
		proc.waitFor();
	}
	else
	{
	
		String command2="pm enable com.android.systemui";
		
		try {
		Process proc = Runtime.getRuntime().exec(new String[] { "su", "-c",command2 });
		proc.waitFor();
		
		}
	
		catch(Exception ex)
		{
			ultimo_error=ex.getMessage();
			Process proc = Runtime.getRuntime().exec(new String[] { "pm", "enable", "com.android.systemui" });
			proc.waitFor();
		}
		
		// Runs after re-enabling the package, whether su or the plain fallback was used.
		SwitchKioskMode();
	}
	} 
	else if (android.os.Build.VERSION.SDK_INT<=22)
	{
		Process proc = Runtime.getRuntime().exec(new String[] { "am", "startservice", "--user", "0", "-n", "com.android.systemui/.SystemUIService" });
		proc.waitFor();
	}
	}
	catch (Exception ex) {
		
	}
	
}




@Override
public void InitBatteryManager() {
	boolean isCharging;
	int status;
	int chargePlug;
	
	IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
  // Registering a null receiver returns the current sticky battery intent without subscribing to
  // further broadcasts.
  batteryStatus = appContext.registerReceiver(null, ifilter);
  // Are we charging / charged?
  status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
  isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                       status == BatteryManager.BATTERY_STATUS_FULL;

  // Both branches clear the transition flags, so the first GetBatteryCharge after init only
  // reports real changes.
  if (isCharging==true)
  {
	  estado_alimentacion=true;
	  transicion_a_conectada=false;
	  transicion_a_desconectada=false;
  }
  else
  {
	  estado_alimentacion=false;
	  transicion_a_conectada=false;
	  transicion_a_desconectada=false;
  }
  
  // Must run before DesactivarSuspension, otherwise the saved default would be the timeout this
  // class just wrote.
  GetSuspensionDefecto();
  
  DesactivarSuspension();
  
	
	
}

/**
 * Returns charge as a percentage, negated while the status is charging or full and power is
 * plugged in. For example, level 45 and scale 100 give 45.0, or -45.0 while charging. It also
 * updates the power-state transition flags.
 */
@Override
public float GetBatteryCharge()
{
	boolean isCharging;
	int status;
	int chargePlug;
	
	IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	  batteryStatus = appContext.registerReceiver(null, ifilter);
	  // Are we charging / charged?
	  status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
	  isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
	                       status == BatteryManager.BATTERY_STATUS_FULL;
	  
	  chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
	  // EXTRA_PLUGGED of 0 means no power source; the charging sign is dropped even if the status
	  // still reads charging.
	  if ( chargePlug==0)
	  {
		  isCharging=false;
		  // Only a change from powered to unpowered raises transicion_a_desconectada; staying
		  // unpowered just clears the connect flag.
		  if (estado_alimentacion==true)
		  {
			  estado_alimentacion=false;
			  transicion_a_conectada=false;
			  transicion_a_desconectada=true;
		  }
		  else
			  transicion_a_conectada=false;
	  }
	  else
	  {
		  // The symmetric case: a change to powered raises transicion_a_conectada and clears the
		  // disconnect flag.
		  if (estado_alimentacion==false)
		  {
			  estado_alimentacion=true;
			  transicion_a_conectada=true;
			  transicion_a_desconectada=false;
		  }
		  else
			  transicion_a_desconectada=false;
	  }
	  int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	  int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

	  float batteryPct = level / (float)scale;
	  batteryPct*=100;
	  if (isCharging)
		  batteryPct= -batteryPct;
return batteryPct;
}
/**
 * Read-and-clear: returns true once for each unplug detected by GetBatteryCharge, then false until
 * the next one.
 */
@Override
public boolean GetBateryUnplugged()
{
	boolean estado=transicion_a_desconectada;
	transicion_a_desconectada=false;
	return estado;
}


/**
 * Writing system settings requires the app to hold permission to modify them; otherwise the
 * resolver throws.
 */
private void setMode(int mode) {
    android.provider.Settings.System.putInt(appContext.getContentResolver(),
            Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
}

/**
 * Maps 0 to 100 onto the 0 to 255 brightness scale with truncation, so 50 gives 127 because 127.5
 * is cut down.
 */
@Override
public void adjustBright(int level) {
	
	//level 0 a 100
        level_intermedio=(int)((float)level/(float)100*(float)255);
	
        
        // Switches to manual mode first, because in automatic mode a written brightness value
        // would not be applied directly.
        setMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        android.provider.Settings.System.putInt(appContext.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS, level_intermedio);
        // Passes the same converted 0 to 255 value to the launcher.
        appAndroid.Refresca((int)((float)level/(float)100*(float)255));

}

@Override
public void LogE(String c, String m)
{
	Log.e(c, m);
}
@Override
public void LogW(String c, String m)
{
	Log.w(c, m);
}

@Override
public void LogI(String c, String m)
{
	Log.i(c, m);
}

@Override
public void LogD(String c, String m)
{
	Log.d(c, m);
}

@Override
public void LogV(String c, String m)
{
	Log.v(c, m);
}
String GetBroadcast2() {
	
	String pp="";
	pp=getLocalIpAddress();
	//buscar el último punto.
	int p=pp.lastIndexOf('.');
	String broad=pp.substring(0,p+1);
	broad+="255";
	
	return broad;
	
}

@Override
public int GetLastByteFromIP()
{
	// Returns the host part cached by the last getBroadcast call, or 1 before getBroadcast has
	// computed it.
	return ip4;
}


//calcula la dirección de broadcast a partir de la IP wifi y la longitud del prefijo
@Override
public String getBroadcast() {
	
    WifiManager wifi = (WifiManager)appContext.getSystemService(appContext.WIFI_SERVICE);
    if(wifi == null){
        return "";
    }
    // With Wi-Fi off, falls back to the /24 guess from GetBroadcast2.
    if (!wifi.isWifiEnabled()) return GetBroadcast2();
    WifiInfo info = wifi.getConnectionInfo();
    if(info == null){
        return "";
    }
    DhcpInfo dhcp = wifi.getDhcpInfo();
    if(dhcp == null){
        return "";
    }
    int[] quads = new int[4];
    int ip = info.getIpAddress();
    for (int k = 0; k < 4; k++)
        quads[k] = (ip >> k * 8) & 0xFF;
    
    ip4=quads[3];
    
    if ( ip==0)
    	return "";

    // The prefix length comes from the interface scan, not from Wi-Fi DHCP data.
    int prefixLength=getPrefixLength("127.0.0.1");

    long mask=(int)0xffffffff;
  
    // For prefix 24 this shifts all ones left by 8, giving 0xffffff00, which is split below into
    // quads_mask [255,255,255,0].
    mask= (int)mask<<32-prefixLength; 
    
    int quads_mask[]= new int[4];
   for (int k = 0; k < 4; k++)
       quads_mask[3-k] = (int) ((mask >> (k * 8)) & 0xFFL);

    

    // Host-bit mask: for prefix 24 this is 0x000000ff, so quads_broadcast becomes [0,0,0,255].
    long broadcast1 = 0xffffffff ^ (0xffffffff<< (32-prefixLength)); 

    

        int quads_broadcast[]= new int[4];
   for (int k = 0; k < 4; k++)
       quads_broadcast[3-k] = (int) ((broadcast1 >> (k * 8))& 0xFFL);
   
   
   
   ip4=quads[3]&quads_broadcast[3];

   ip4+=(quads[2]&quads_broadcast[2])<<8;
   ip4+=(quads[1]&quads_broadcast[1])<<16;
   ip4+=(quads[0]&quads_broadcast[0])<<24;


   if (broadcast1==0xffffffff)
	   quads[3]=0xff;
   else
   {
	   for (int k = 0; k < 4; k++)
		  quads[k] = (  quads[k] & quads_mask[k]) | quads_broadcast[k] ;
   }

    return String.format("%d.%d.%d.%d",quads[0],quads[1],quads[2],quads[3]);
}


/**
 * Returns a level from 0 to 3, or 0 when Wi-Fi is unavailable or off. As side effects it refreshes
 * wifiEnabled and SSID, which are cleared first.
 */
@Override
public int GetWifiSignalLevel()
{
    int numberOfLevels = 4;
	WifiInfo wifiInfo;
	int level;
	WifiManager wifi = (WifiManager)appContext.getSystemService(appContext.WIFI_SERVICE);
    if(wifi == null){
        return 0;
    }
    wifiEnabled= wifi.isWifiEnabled();
	if (wifiEnabled==false) return 0;
    wifiInfo = wifi.getConnectionInfo();
   	SSID="";
   	if (wifiInfo==null)
   		return 0;
     level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), numberOfLevels);
     // The SSID comes from WifiInfo as given; it may be quoted.
     SSID=wifiInfo.getSSID();
     if (level<0) level=0;
     if (level>3) level=3;
return level;
}	

/**
 * With local 0, queues a DownloadManager download into the public Downloads folder and returns 0.
 * Otherwise it copies the APK over HTTP from direccionIp and returns the CopyFromAB400 result, or
 * 0 when no server is set.
 */
@Override
public int UpdateAPK(int local, int modalidad)
{
if (local==0)
{
	Uri Download_Uri;
	
	Download_Uri=Uri.parse("http://updates.example");
	

// modalidad 0 selects the second URI; 1 to 4 and any other value keep the first.
if (modalidad==0)
	Download_Uri=Uri.parse("http://updates2.example");
else
	if ((modalidad==1)||(modalidad==2)||(modalidad==3)||(modalidad==4))
		Download_Uri=Uri.parse("http://updates.example");
DownloadManager downloadManager  = (DownloadManager)appAndroid.getSystemService(appAndroid.DOWNLOAD_SERVICE);
DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
request.setAllowedOverRoaming( false );
request.setTitle( "qtablet-android.apk" );
request.setDescription( "Actualizacion QTablet" );
request.setVisibleInDownloadsUi( true );
request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
// The download lands as qtablet-android.apk in Downloads; nothing here waits for it or launches
// the installer.
request.setDestinationInExternalPublicDir( Environment.DIRECTORY_DOWNLOADS, "/" + "qtablet-android.apk" );
long downloadReference = downloadManager.enqueue(request);
}
else
{
	
	
	
	if (direccionIp!=null)
	{
		showToast("Copiando desde "+direccionIp.getHostAddress(), 0);
	String path =Gdx.files.getExternalStoragePath();
	// Joins the storage path and file name with exactly one slash.
	if (path.endsWith("/"))
		return CopyFromAB400(direccionIp.getHostAddress()+"/comun/tablet/qtablet-android.apk",path+"qtablet-android.apk");
	else
		return CopyFromAB400(direccionIp.getHostAddress()+"/comun/tablet/qtablet-android.apk",path+"/qtablet-android.apk");
	}
}
return 0;
}

@Override
public void CambiaIP(InetAddress nuevaIp) {
	direccionIp=nuevaIp;
	
}
/**
 * Opens the package installer on the given URI and always returns 1 once startActivity returns.
 */
int LanzaDirectamente(String source) {
	Intent intent = new Intent(Intent.ACTION_VIEW);
	intent.setDataAndType(Uri.parse(source), "application/vnd.android.package-archive");
	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	appContext.startActivity(intent);
	return 1;
}
	/**
	 * Copia por HTTP el fichero source (direccion/ruta del servidor de sala) a target y se lo pasa
	 * al instalador; 0 si no se pudo copiar.
	 */
	@Override
	public int CopyFromAB400(String source, String target)
	{
		// try-with-resources closes both streams whether the copy succeeds or fails.
		try (InputStream in = new URL("http://" + source).openStream();
				FileOutputStream out = new FileOutputStream(target)) {
			byte[] buffer = new byte[8192];
			int leidos;
			// read returns -1 at end of stream, which ends the loop.
			while ((leidos = in.read(buffer)) > 0)
				out.write(buffer, 0, leidos);
		} catch (IOException ex) {
			ultimo_error = ex.getMessage();
			return 0;
		}
		// Reached only after a complete copy, so the installer is never shown a partial file.
		return LanzaDirectamente(Uri.fromFile(new File(target)).toString());
	}

		
	void copyFile(File src, File dst) throws IOException {
	    // Copies in a single transferTo call; both channels are closed in finally even if the copy
	    // throws.
	    FileChannel inChannel = new FileInputStream(src).getChannel();
	    FileChannel outChannel = null;
	    try
	    {
	        outChannel = new FileOutputStream(dst).getChannel();
	        inChannel.transferTo(0, inChannel.size(), outChannel);
	    }
	    finally 
	    {
	        if (inChannel != null)
	            inChannel.close();
	        if (outChannel != null)
	            outChannel.close();
	    }
	}


	@Override
	public void Reboot() {
		try {
			// Tries reboot through su and, if that throws, a plain reboot. A second failure is
			// ignored.
			Process proc = Runtime.getRuntime().exec(new String[] { "su", "-c", "reboot" });
			proc.waitFor();
			}
			catch(Exception ex)
			{
				ultimo_error=ex.getMessage();
				try {
				Process proc = Runtime.getRuntime().exec(new String[] { "reboot" });
				proc.waitFor();
				}
				catch(Exception ex2)
				{
				}
			}
	}

  public static String readFully(InputStream is) throws IOException {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int length;
      while ((length = is.read(buffer)) != -1) {
        baos.write(buffer, 0, length);
      }
      // Decodes the collected bytes as UTF-8 only after the stream ends.
      return baos.toString("UTF-8");
    }

  /**
   * Runs the command and returns its standard error, one line plus newline each, after the process
   * exits. It returns an empty string on failure.
   */
  public String Executer(String command) {

      StringBuffer output = new StringBuffer();

      Process p;
      try {
          p = Runtime.getRuntime().exec(command);

          BufferedReader reader = new BufferedReader(new InputStreamReader(p.getErrorStream()));

          // The process is awaited before its error stream is read.
          p.waitFor();
          String line = "";
          while ((line = reader.readLine())!= null) {
           output.append(line + "\n");
          }


      } catch (Exception e) {
          e.printStackTrace();
      }
  
      return output.toString();
 }

	/**
	 * Returns the standard output of the command read to end of stream, then waits for exit. On an
	 * IOException it returns whatever was collected.
	 */
	String RunCommand(String cmd)
	{
	    StringBuilder cmdOutputBuff = new StringBuilder(); // Buffer to hold cmd's output

	    try {
	    
	        Process process = Runtime.getRuntime().exec(cmd);

	        /* Get its output in a bufferedReader */

	        InputStreamReader r = new InputStreamReader(
	                process.getInputStream());  // Getting a reader

	        BufferedReader bufReader = new BufferedReader(r); // Reader into BufferedReader
	        char[] buf = new char[4096]; // Temporary buffer

	        int nRead;  // no. of chars read into temp buffer

	        // Store the cmd's output into the buffer

	        while ((nRead = bufReader.read(buf)) > 0) 
	            cmdOutputBuff.append(buf, 0, nRead);
	        bufReader.close();
	        try {
	            process.waitFor();
	        } catch (InterruptedException e) {
	            e.printStackTrace();
	        }
	    }   catch (final IOException e) {
	        e.printStackTrace();
	    }       

		
		return cmdOutputBuff.toString();
	}

	@Override
	public void EnviarASuspension(boolean apagar)
	{
		// The method is fixed at 3, so only the settings branch runs, shortening the screen-off
		// timeout to 15 seconds when apagar_al_perder_alimentacion is set.
		int metodo=3;
		
		
		if (metodo==0)
		{
			try {
			Process proc = Runtime.getRuntime().exec(new String[] { "su", "-c", "input keyevent 26" });
			proc.waitFor();
			}
			catch(Exception ex)
			{
				ultimo_error=ex.getMessage();
			}
		}
		else
			if (metodo==1)
			{
		        	ultimo_error=Executer("su -c input keyevent 26");
			}	
			else
			{
			   
				try {

					if (metodo==3)
					{
						
						if ((apagar_al_perder_alimentacion==true))
						{
			    		
							android.provider.Settings.System.putInt(appContext.getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT,15000);
			    		
						}
					}
			} catch (Exception ex)
			{
				showToast(ex.getMessage(),5000);
			}
		}
	}


	@Override
	public void DesactivarSuspension()
	{
try {
	// Disables the timeout when shutdown-on-power-loss is on or no value is set. Otherwise
	// segundos_suspension is multiplied by 60000, so 5 gives 300000 ms.
	if ((apagar_al_perder_alimentacion==true)||(segundos_suspension==0)||(segundos_suspension==Integer.MAX_VALUE))
	{
		
		android.provider.Settings.System.putInt(appContext.getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT,Integer.MAX_VALUE);
	}
	else
	{
		android.provider.Settings.System.putInt(appContext.getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT,segundos_suspension*60*1000);
	}
	} catch (Exception ex) {}
		
	}
	@Override
	public void GetSuspensionDefecto()
	{
		// Falls back to Integer.MAX_VALUE when the setting can't be read.
		defTimeOut= android.provider.Settings.System.getInt(appContext.getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT,Integer.MAX_VALUE);
	}
	
	@Override
	public void SetSuspensionDefecto()
	{
		try {
		// The saved default is restored only when shutdown-on-power-loss is enabled.
		if (apagar_al_perder_alimentacion==true)
			android.provider.Settings.System.putInt(appContext.getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT,defTimeOut);
		} catch (Exception ex)
		{
			showToast(ex.getMessage(),5000);
		}
	}

	public void SetWindow(Window w)
	{
		 winicial=w;
	}


/**
 * Maps minute values 1, 5, 10 and 30 to milliseconds, so 5 gives 300000. Any other value disables
 * the timeout.
 */
void SetSuspension(int valor)
{

	
	try {

	switch (valor)
	{
	case 1: android.provider.Settings.System.putInt(appContext.getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT,60000);break;
	case 5: android.provider.Settings.System.putInt(appContext.getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT,300000);break;
	case 10: android.provider.Settings.System.putInt(appContext.getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT,600000);break;
	case 30: android.provider.Settings.System.putInt(appContext.getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT,1800000);break;
	default:
		android.provider.Settings.System.putInt(appContext.getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT,Integer.MAX_VALUE);
		break;
	}
	} catch (Exception ex)
	{
		showToast(ex.getMessage(),5000);
	}
}

@Override
public void SetSegundosSuspension(int segundos) {
	// Zero is stored as Integer.MAX_VALUE, so DesactivarSuspension treats it as no timeout.
	if (segundos==0)
		segundos_suspension=Integer.MAX_VALUE;
	else
		segundos_suspension=segundos;
}

@Override
public void SetApagarAlPerderAlimentacion(boolean v) {
	
	apagar_al_perder_alimentacion=v;
}

@Override
public String getSSID()
{
	return SSID;
}

@Override
public void SwitchKioskMode()
{
	appAndroid.switchKioskMode();
}


@Override
public boolean WifiEnabled() {
	return wifiEnabled;
}

@Override
public void ReasociarWifi()
{
    WifiManager wifi = (WifiManager)appContext.getSystemService(appContext.WIFI_SERVICE);
    if(wifi == null){
        return;
    }
    // Turns Wi-Fi off if it is on and then always back on, forcing a new association.
    if (wifi.isWifiEnabled()) wifi.setWifiEnabled(false);
    wifi.setWifiEnabled(true);
}

@Override
public Texture CreaQR(String texto)
{
	Texture tex = null;
		
    // Encodes the text as a 512-pixel QR bitmap.
    QRGEncoder qrgEncoder = new QRGEncoder(
          texto, null,
            "TEXT_TYPE",
            512);
    // Getting QR-Code as Bitmap
    Bitmap bitmap;
	try {
		bitmap = qrgEncoder.encodeAsBitmap();

              // Creating and binding the texture needs the libGDX GL context, so this must run on
              // the render thread. It returns null if encoding throws WriterException.
              tex = new Texture(bitmap.getWidth(),bitmap.getHeight(),Pixmap.Format.RGBA8888);
	      Gdx.graphics.getGL20().glBindTexture(GL20.GL_TEXTURE_2D, tex.getTextureObjectHandle());

	          // Uploads the bitmap straight into the bound texture, then unbinds it so later
	          // libGDX drawing does not write into this texture.
	          GLUtils.texImage2D(GL20.GL_TEXTURE_2D, 0, bitmap, 0);
	      
	      Gdx.graphics.getGL20().glBindTexture(GL20.GL_TEXTURE_2D, 0);

	      // The pixels are already on the GPU, so the bitmap memory is freed at once.
	      bitmap.recycle();
		
	} catch (WriterException e) {
		Log.e("Tag", e.toString());
	}

return tex;
}


/**
 * Must be called before openUri, which loads into and attaches this view.
 */
public void SetWebView(WebView webos)
{
	web=webos;
}



}
