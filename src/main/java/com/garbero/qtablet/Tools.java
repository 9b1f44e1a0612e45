/*
 * Static helpers: lenient string-to-int parsing, array fill and copy, hex conversion,
 * bounds-tolerant substrings, and scaling from a 1024x600 design space to the QTablet source size.
 * The nested Tecla is a rectangular hit area tied to a command number.
 */
package com.garbero.qtablet;

import com.badlogic.gdx.math.Rectangle;

public class Tools
{
    /**
     * Returns 0 for null, empty or non-numeric text, so "12a" gives 0, not 12.
     */
    static int atoi(String s)
    {
        if ((s == null)||(s.length()==0)) return 0;
        try
        {
            return Integer.parseInt(s);
        }catch (NumberFormatException e){ return 0;}
    }

    /**
     * Like atoi, but returns the caller's fallback instead of 0.
     */
    static int atoiDef(String s, int def)
    {
        if ((s == null)||(s.length()==0)) return def;
        try
        {
            return Integer.parseInt(s);
        }catch (NumberFormatException e){ return def;}
    }

    static void memset(byte[] buf, byte v)
    {
        int i,l;

        l = buf.length;

        for (i=0; i<l; i++)
            buf[i]=v;
    }

    static void memset(int[] buf, int v)
    {
        int i,l;

        l = buf.length;

        for (i=0; i<l; i++)
            buf[i]=v;
    }

    /**
     * Copies the first len bytes; len must not exceed either array's length, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    static void memcpy(byte[] destino, byte[] origen, int len)
    {
        for (int i = 0; i<len; i++)
            destino[i] = origen[i];
    }


    /**
     * Reads two characters per byte; a pair that is not valid hex becomes 0 instead of failing the
     * whole string.
     */
    public final static byte[] fromHexString(String s)
    {
        byte[] arr = new byte[s.length()/2];

        for(int start = 0; start < s.length(); start+=2)
        {
            String thisByte = s.substring(start, start+2);

            try
            {
                arr[start/2] = (byte)(Integer.parseInt(thisByte, 16)&0xff);
            }catch(NumberFormatException nfe){arr[start/2] = 0;}
        }
        return arr;
    }

    /**
     * Writes two uppercase digits per byte; %02X treats a negative byte as unsigned, so -1 gives
     * "FF".
     */
    public static String ToHexString(byte[] s)
    {
        StringBuilder cad = new StringBuilder();

        for(int start = 0; start < s.length; start++)
            cad.append(String.format("%02X",s[start]));

        return cad.toString();
    }

    /**
     * The end index is clamped to the length, and a start past the end yields ""; for example
     * ("abc", 1, 10) gives "bc".
     */
    public static String substring(String origen, int desde, int hasta)
    {
        if ((origen == null)||(origen.length()==0)) return "";
        if (desde>origen.length()) return "";

        return origen.substring(desde, (hasta > origen.length())?origen.length():hasta);
    }

    public static String substring(String origen, int desde)
    {
        if ((origen == null)||(origen.length()==0)) return "";
        if (desde>origen.length()) return "";

        return origen.substring(desde, origen.length());
    }

    public static String substring(StringBuilder origen, int desde, int hasta)
    {
        if ((origen == null)||(origen.length()==0)) return "";

        return substring(origen.toString(), desde, hasta);
    }

    public static String substring(StringBuilder origen, int desde)
    {
        if ((origen == null)||(origen.length()==0)) return "";

        return substring(origen.toString(), desde);
    }


    /**
     * Maps a design x in the 0..1024 range onto SOURCE_WIDTH, so 512 lands at half of
     * SOURCE_WIDTH.
     */
    public static float EscalaX(float factor)
    {
        return QTablet.SOURCE_WIDTH*factor/1024f;
    }

    public static float EscalaY(float factor)
    {
        return QTablet.SOURCE_HEIGHT*factor/600f;
    }

    public static Rectangle Escala(Rectangle pos)
    {
        return new Rectangle(EscalaX(pos.x), EscalaY(pos.y), EscalaX(pos.width), EscalaY(pos.height));
    }

    /**
     * Key area stored by centre and size, with the command it triggers and an auto-repeat value
     * that defaults to 0.
     */
    static class Tecla
    {
        float centrox, centroy, w, h;
        int comando;
        int auto_repeticion = 0;
        String texto;

        Tecla(float x, float y, float width, float height, int cmd, String t)
        {
            centrox = x;
            centroy = y;
            w = width;
            h = height;
            comando = cmd;
            texto = t;
        }

        /**
         * Converts a top-left rectangle to the centre form; for example (10, 20, 40, 30) gives
         * centre (30, 35).
         */
        Tecla(Rectangle r, int cmd, int auto, String t)
        {
            centrox = r.x+r.width/2f;
            centroy = r.y+r.height/2f;
            w = r.width;
            h = r.height;
            comando = cmd;
            auto_repeticion = auto;
            texto = t;
        }


        Tecla(Rectangle r, int cmd, String t)
        {
            centrox = r.x+r.width/2f;
            centroy = r.y+r.height/2f;
            w = r.width;
            h = r.height;
            comando = cmd;
            texto = t;
        }


        /**
         * Edges count as inside, so a point exactly on the border is a hit.
         */
        boolean Contiene(float x, float y)
        {
            if ((x>=(centrox-w/2))&&(x<=(centrox+w/2)))
                if ((y>=(centroy-h/2))&&(y<=(centroy+h/2)))
                    return true;

            return false;
        }

    }
}
