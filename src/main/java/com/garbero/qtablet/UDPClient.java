/*
 * Sends each string as one UDP datagram to an address and port that can both be changed later,
 * through a single socket made at construction.
 */
package com.garbero.qtablet;

import com.badlogic.gdx.Gdx;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class UDPClient
{
    InetAddress direccionIp = null;
    DatagramSocket envioSocket = null;

    int remoteport;

    public UDPClient (InetAddress direccionIp, int remoteport)
            throws SocketException

    {
        try
        {
            this.remoteport =  remoteport;
            this.direccionIp =  direccionIp;

            // Created unbound; an error here is logged and leaves envioSocket null, after which
            // Envia still builds packets but sends nothing.
            envioSocket = new DatagramSocket(null);
        }catch (IOException ioe)
        {
            Gdx.app.log("ERROR: ", ioe.getLocalizedMessage(), ioe);
        }
    }

    public void CambiaIP(InetAddress nuevaIp)
    {
        direccionIp = nuevaIp;
    }

    public void Envia(String msg)
    {
        try
        {
            // getBytes uses the platform default charset.
            byte[] datosEnvio = msg.getBytes();

            DatagramPacket sendPacket = new DatagramPacket
                    (datosEnvio, datosEnvio.length, direccionIp, remoteport);

            if (envioSocket != null)
            {
                envioSocket.send(sendPacket);
            }
        }catch (IOException e)
        {
            e.printStackTrace();
            Gdx.app.log("ERROR: ", e.getLocalizedMessage(), e);
        }
    }

    /**
     * Calling this twice does no harm, because of the isClosed check.
     */
    public void CloseSocket() throws IOException
    {
        if ((envioSocket != null)&&(!envioSocket.isClosed()))
            envioSocket.close();
    }

    public void ChangeClientPort(int newport)
    {
        remoteport = newport;
    }

}
