/*
 * Receives UDP datagrams on a local port in a background loop and hands each non-empty payload to
 * a blocking queue shared with a consumer. The constructor binds a broadcast-enabled socket with
 * address reuse; run, executed on its own thread, polls receive with a one-second timeout, copies
 * each payload, reports the sender to the owner and notifies observers. CloseSocket, called from
 * another thread, clears socetOK and waits until run sets run_terminado before closing the socket,
 * so the close happens once the loop is no longer inside receive.
 */
package com.garbero.qtablet;

import com.badlogic.gdx.Gdx;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Observable;
import java.util.concurrent.BlockingQueue;

public class UDPServer extends Observable implements Runnable {
    DatagramSocket recepcionSocket = null;
    /**
     * One packet and one buffer are reused for every receive, so each payload must be copied out
     * before the next call overwrites it.
     */
    DatagramPacket dato = null;
    private BlockingQueue<byte[]> colamensajes = null;
    /**
     * Volatile because run reads these flags while another thread's CloseSocket writes socetOK and
     * polls run_terminado; socetOK false ends the loop, and run_terminado true lets CloseSocket go
     * on.
     */
    volatile boolean socetOK = true;
    volatile boolean run_terminado = false;
    InetAddress as;
    SocketAddress sa;

    byte[] buffer = null;

    /**
     * Stays -1 until the first datagram, then holds the sum of signed byte values over the whole
     * 64512-byte buffer, not just the received length.
     */
    long checksum_buffer = -1;
    int localport;

    int paquetes_procesados = 0;
    int paquetes_rechazados = 0;
    UDP owner;

    public UDPServer(UDP owner, BlockingQueue<byte[]> colamensajes, int port) throws SocketException {
        this.owner = owner;
        this.colamensajes = colamensajes;
        this.localport = port;

        //  intentamos asociar un socket al puerto de recepcion
        buffer = new byte[64512];
        dato = new DatagramPacket(buffer, buffer.length);

        try {
            // Created unbound so that address reuse can be set before bind. If any step throws,
            // the error is only logged and construction still succeeds, so recepcionSocket may be
            // null or unbound.
            recepcionSocket = new DatagramSocket(null);
            recepcionSocket.setReuseAddress(true);
            recepcionSocket.setBroadcast(true);
            recepcionSocket.bind(new InetSocketAddress(localport));
            recepcionSocket.setSendBufferSize(64512);

        } catch (IOException ioe) {
            Gdx.app.log("ERROR: ", ioe.getLocalizedMessage(), ioe);
        }
    }

    @Override
    public void run() {
        byte[] mensaje = null;

        try {
            if (recepcionSocket != null) {
                // The timeout makes receive return at least once a second, so a cleared socetOK is
                // noticed within about a second; with a null socket the loop only sleeps in 2 ms
                // steps.
                recepcionSocket.setSoTimeout(1000);
            }
        } catch (SocketException socketException) {
            socketException.printStackTrace();
        }

        // Esperamos un dato por el canal asociado al puerto y encolamos el dato
        while (socetOK) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
            try {
                if (recepcionSocket != null) {
                    boolean time_out = false;
                    try {
                        dato.setData(buffer);
                        recepcionSocket.receive(dato);
                        long cs = 0;
                        for (int i = 0; i < buffer.length; i++) {
                            cs += buffer[i];
                        }
                        paquetes_procesados++;
                        checksum_buffer = cs;
                        owner.RecibidoDesde(dato.getAddress());

                    } catch (SocketTimeoutException estime) {
                        time_out = true;
                    }

                    if (!time_out) {
                        if (dato.getLength() > 0) {
                            // Copies only getLength bytes starting at getOffset, so a 12-byte
                            // datagram gives a 12-byte array that the next receive into buffer
                            // cannot change.
                            mensaje = new byte[dato.getLength()];
                            System.arraycopy(dato.getData(), dato.getOffset(), mensaje, 0, dato.getLength());
                            try {
                                // put blocks while the queue is full, which stalls reception; on
                                // interrupt the flag is set again so the check below sees it.
                                colamensajes.put(mensaje);
                            } catch (InterruptedException interruptedException) {
                                interruptedException.printStackTrace();
                                Thread.currentThread().interrupt();
                            }
                            // Observers get no argument; they learn only that something was queued
                            // and must take it from colamensajes themselves.
                            synchronized (this) {
                                setChanged();
                                notifyObservers();
                            }

                        }
                    }
                    // Thread.interrupted clears the flag. Setting run_terminado before CloseSocket
                    // lets that call return at once instead of waiting on a flag that only this
                    // thread sets; socetOK is then false, so the loop ends.
                    if (Thread.interrupted()) {
                        try {
                            throw new InterruptedException();
                        } catch (InterruptedException interruptedException) {
                            interruptedException.printStackTrace();
                            Gdx.app.log("ERROR: ", interruptedException.getLocalizedMessage(), interruptedException);

                            // This thread is the one CloseSocket waits for, and it is out of receive.
                            run_terminado = true;
                            CloseSocket();
                        }
                    }
                }
            } catch (IOException ioe1) {
                // Any other I/O error, such as receive on a socket closed elsewhere, stops the
                // loop for good.
                socetOK = false;
                Gdx.app.log("ERROR: ", ioe1.getLocalizedMessage(), ioe1);
            }

        }
        run_terminado = true;

    }

    boolean GetRunTerminado() {
        return run_terminado;
    }

    public void CloseSocket() throws IOException {
        //Cerramos el socket de recepcion
        socetOK = false;
        // Waits in 1 ms steps, up to the one-second receive timeout, until run has finished. It
        // returns only if run is running or has finished, so a call made before that thread starts
        // blocks indefinitely.
        while (GetRunTerminado() == false) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        if (recepcionSocket != null)
            recepcionSocket.close();
    }
}
