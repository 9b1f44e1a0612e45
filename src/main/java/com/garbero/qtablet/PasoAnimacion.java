/*
 * One animation step that moves and resizes a rectangle linearly from a start to an end over
 * duracion seconds, then holds it for reposo seconds. Anima adds the elapsed time to tick and
 * rewrites pos_actual in place. The query methods compare tick with those two durations.
 */
package com.garbero.qtablet;

import com.badlogic.gdx.math.Rectangle;

class PasoAnimacion {
	Rectangle pos_inicial = new Rectangle();
	Rectangle pos_final = new Rectangle();
	Rectangle pos_actual = new Rectangle();
	float duracion = 0f;
	float reposo = 0f;
	boolean siguiente_paso = false;
	
	float tick = 0;
	
	PasoAnimacion(Rectangle inicia_en, Rectangle finaliza_en, float durara, float reposar, boolean pasar_a_siguiente_paso)
	{
		pos_inicial = new Rectangle(inicia_en);
		pos_final = new Rectangle(finaliza_en);
		duracion = durara;
		reposo = reposar;
		siguiente_paso = pasar_a_siguiente_paso;
		tick = 0;
		Anima(0f);
	}
	
	boolean Anima(float deltatime)
	{
		tick = tick + deltatime;
		// A duracion of zero snaps straight to the end and avoids dividing by zero.
		if(tick >= duracion || duracion == 0.0)
		{
			pos_actual.x = pos_final.x;
			pos_actual.y = pos_final.y;
			pos_actual.width = pos_final.width;
			pos_actual.height =  pos_final.height;
		}
		else
		{
			// For x going from 0 to 100 with duracion 2, a tick of 0.5 gives 0 + 100*0.5/2 = 25.
			pos_actual.x = pos_inicial.x + ((pos_final.x-pos_inicial.x)*tick/duracion);
			pos_actual.y = pos_inicial.y + ((pos_final.y-pos_inicial.y)*tick/duracion);
			pos_actual.width = pos_inicial.width + ((pos_final.width-pos_inicial.width)*tick/duracion);
			pos_actual.height =  pos_inicial.height + ((pos_final.height-pos_inicial.height)*tick/duracion);
		}
		return Acabada();
	}

	void Start()
	{
		tick = 0;
		Anima(0f);
	}
	
	boolean Finalizada()
	{
		return tick >= duracion+reposo;
	}

	boolean Acabada()
	{
		// Unlike Finalizada, this reports the end only when siguiente_paso is set.
		if(siguiente_paso)
		{
			return tick >= duracion+reposo;
		}
		else
		{
			return false;
		}
	}

	boolean EnReposo()
	{
		return tick >= duracion;
	}
}
