/*
 * Links a UDPClient, which sends strings to a set address and port, with a UDPServer, which runs
 * on its own thread for localport and is given a queue of up to 100 byte arrays. The server's
 * notifications are relayed to this object's observers, and RecibidoDesde points later sends at
 * whichever address it is given. Any failure in the constructor is only logged, which can leave
 * the client and server null.
 */
package com.garbero.qtablet;

import com.badlogic.gdx.Gdx;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class UDP extends Observable implements Observer
{
    public InetAddress direccionIp = null;

    byte [] b;

    UDPClient client ;
    UDPServer server;

    Thread hilo_server;
    String ip;
    int localport, remoteport;

    /**
     * Handed to the server at construction; holds at most 100 entries.
     */
    public BlockingQueue<byte[]> colamensajes ;

    public UDP (String ip, int localport, int remoteport)
    {
        try
        {
            this.ip = ip;
            this.localport = localport;
            this.remoteport = remoteport;

            colamensajes = new ArrayBlockingQueue<byte[]>(100);
            // Name lookup happens here, so an unknown host stops setup before the client and
            // server exist; Envia and Close check for that.
            direccionIp = InetAddress.getByName(this.ip);

            client = new UDPClient(direccionIp, this.remoteport);

            server = new UDPServer(this, colamensajes, this.localport);
            server.addObserver(this);

            hilo_server = new Thread(server);
            hilo_server.start();

        }catch(Exception e)
        {
            Gdx.app.log("ERROR", e.getLocalizedMessage(), e);
        }
    }

    /**
     * Retargets the client only when the address differs; the remote port is left unchanged.
     */
    public void RecibidoDesde(InetAddress ip)
    {
        if (!ip.equals(direccionIp))
        {
            direccionIp = ip;
            client.CambiaIP(ip);
        }
    }

    public void ChangeClientPort(int newport)
    {
        client.ChangeClientPort(newport);
    }


    public void Envia (String msg)
    {
        if (client != null) client.Envia(msg);
    }

    /**
     * Relays only the server's notifications, marking this object changed first so that
     * notifyObservers actually reaches its observers.
     */
    @Override
    public void update(Observable observable, Object object)
    {
        if (observable == server)
        {
            setChanged();
            notifyObservers();
        }
    }

    /**
     * Each socket is closed in its own try, so a failure on one still closes the other. A
     * socket that the constructor could not make is skipped.
     */
    public void Close()
    {
        try
        {
            if (client != null) client.CloseSocket();
        } catch (IOException e) {
            Gdx.app.log("ERROR: ", e.getLocalizedMessage(), e);
        }

        try
        {
            if (server != null) server.CloseSocket();
        } catch (IOException e) {
            Gdx.app.log("ERROR: ", e.getLocalizedMessage(), e);
        }
    }
}
