/*
 * Holds settings in a Properties loaded at construction and written back only by Save. The file is
 * looked up locally first; if it is missing there and external storage accepts a probe write, the
 * external copy is read, then saved locally, and f moves to the local file. In section mode every
 * key becomes section + "_" + key; otherwise the section argument is ignored. Booleans are kept as
 * "1" and "0".
 */
package com.garbero.qtablet;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class TIniFile {
	InputStream in;
	OutputStream out;
	boolean usar_seccion = false;
	Properties ini;
	FileHandle f;
	
	TIniFile(String filename){
		boolean cambiar_ubicacion = false;
		ini = new Properties();
		try {
			f = Gdx.files.local(filename);
			if (f.exists() == false){
				//no existe en la carpeta local: probar la carpeta externa
				cambiar_ubicacion = true;
				try {
					//probar si se puede escribir en "carpeta externa"
					FileHandle ftest = Gdx.files.external("prueba.txt");
					// A failed probe write throws and falls back to the local path.
					ftest.writeString("test", false);
					//se puede escribir en esa carpeta
					f = Gdx.files.external(filename);
				}catch (Exception e){
					//no se puede escribir en "carpeta externa"
					e.printStackTrace();
					f = Gdx.files.local(filename);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		
		// No file found: the values stay empty, reads return their defaults, and Save writes
		// wherever f points.
		if (f.exists() == false)
			return;
		
		in = f.read();
		try{
			ini.load(in);
			in.close();
			if (cambiar_ubicacion)
			{
				//copiar los datos leídos a la carpeta local
				f = Gdx.files.local(filename);
				Save();
			}
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			// Also closes the stream when load throws before the close above.
			StreamUtils.closeQuietly(in);
		}
    }
	
	void SetUsarSeccion(boolean v){
		usar_seccion = v;
	}
	
	boolean GetUsarSeccion(){
		return usar_seccion;
	}
	
	boolean exists(){
		return f.exists();
	}
	
	void Save(){
		try{
			// false overwrites the whole file rather than appending.
			out = f.write(false);
			ini.store(out, "");
			out.close();
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			StreamUtils.closeQuietly(out);
		}
	}
	
	/**
	 * Stored text that is not a decimal int throws NumberFormatException.
	 */
	int ReadInteger(String seccion, String key, int def){
		if (usar_seccion)
			return Integer.parseInt(ini.getProperty(seccion+"_"+key, String.valueOf(def)));
		else
			return Integer.parseInt(ini.getProperty(key, String.valueOf(def)));
	}
	
	/**
	 * Only a stored 1 reads as true; def only picks which text stands in for a missing key.
	 */
	boolean ReadBoolean(String seccion, String key, boolean def){
		if (usar_seccion){
			if (def)
				return (Integer.parseInt(ini.getProperty(seccion+"_"+key, "1"))==1);
			else
				return (Integer.parseInt(ini.getProperty(seccion+"_"+key, "0"))==1);
		}else{
			if (def)
				return (Integer.parseInt(ini.getProperty(key, "1"))==1);
			else
				return (Integer.parseInt(ini.getProperty(key, "0"))==1);
		}
	}
	
	String ReadString(String seccion, String key, String def){
		String value;
		if (usar_seccion)
			value = ini.getProperty(seccion+"_"+key, def);
		else
			value = ini.getProperty(key, def);
		// This is null only when the key is missing and def is null.
		if(value==null)
			return "";
		else
			return value;
	}
	
	void WriteInteger(String seccion, String key, int value){
		if (usar_seccion)
			ini.setProperty(seccion+"_"+key, String.valueOf(value));
		else
			ini.setProperty(key, String.valueOf(value));
	}
	
	void WriteBoolean(String seccion, String key, boolean value){
		if (usar_seccion){
			if (value)
				ini.setProperty(seccion+"_"+key,	"1");
			else
				ini.setProperty(seccion+"_"+key,	"0");
		}else{
			if (value)
				ini.setProperty(key, "1");
			else
				ini.setProperty(key, "0");
		}
	}

	/**
	 * A null value is stored as "" because Properties rejects null values.
	 */
	void WriteString(String seccion, String key, String value){
		if (usar_seccion){
			if (value != null)
				ini.setProperty(seccion+"_"+key, value);
			else
				ini.setProperty(seccion+"_"+key,	"");
		}else{
			if (value != null)
				ini.setProperty(key, value);
			else
				ini.setProperty(key, "");
		}
	}
	
}
