/*
 * Handles the events of the on-screen numeric keypad used to buy cards. Only tipo 2 events are
 * processed. On each tick it runs the timed auto-purchase. Digit and delete keys edit either a
 * ticket string or a range text. OK turns typed numbers into from/to card pairs in
 * owner.st.pares_comprados and merges any that overlap. State is shared through owner.st and the
 * inherited fields Visible, input_Text, input_Ticket and pidiendo. Follow-up actions are queued as
 * new tipo 2 events on owner.st.cola_eventos, and most handled events are cleared from that queue.
 */
package com.garbero.qtablet;

public class TCalculadora extends TCalculadoraMD {

    TCalculadora(QTablet owner) {
        super(owner);
    }

    /**
     * Every event whose tipo is not 2 returns before the switch, whether the keypad is visible or
     * not. Cases that only make sense on screen check Visible themselves.
     */
    @Override
    void handleEvent(Event event)
    {
	// One scratch event is filled in for whatever command this call queues. A case may queue it
	// more than once with a new command each time.
	Event ev=new Event();

	if ((!Visible)&&(event.tipo!=2)) return;

	if (event.tipo!=2) return;

	switch (event.command)
	{
	case CM_TICK :
	    // A zero electronic balance switches auto-purchase off and disarms its timer. The tick
	    // code below therefore never buys without balance.
	    if (owner.st.saldo_electronico==0.0) {
		owner.st.auto_compra_ebs=false;
		owner.st.clic_autocompra=0.0F;
	    }
	    // clic_autocompra holds the miclock time the timer was last armed, and 0 means it is off.
	    if ((owner.st.auto_compra_ebs)&&(owner.st.clic_autocompra>0.0F)) {
		// Mientras se muestra un aviso de premio se retrasa la autocompra
		if (owner.lineamensaje.mensaje.contains("MYSTERY EN TERMINAL")||
		    owner.lineamensaje.mensaje.contains("PREMIO MYSTERY")||
		    owner.lineamensaje.mensaje.contains("$$")||(owner.lineamensaje.dibujo_extendido==1)) {
		    // While a prize notice or the extended drawing is on screen, the timer is re-armed to
		    // now, so the purchase waits until it is gone.
		    owner.st.clic_autocompra=owner.miclock;
		}
		// Example: armed at 100 with segundos_autocompra 5, this fires on the first tick where
		// miclock passes 105.
		if (owner.st.clic_autocompra+owner.st.segundos_autocompra<owner.miclock) {
		    if (!owner.lineamensaje.mensaje.contains("MYSTERY EN TERMINAL")&&
			!owner.lineamensaje.mensaje.contains("PREMIO MYSTERY")&&
			!owner.lineamensaje.mensaje.contains("$$")) {
			// Clearing the timer before buying makes the purchase happen once per arming. The card
			// count goes through valor_en_input for the CM_EBS_COMPRAR handler to read.
			owner.st.clic_autocompra=0.0F;
			owner.st.valor_en_input=Integer.toString(owner.st.cartones_auto_compra_ebs);
			putEvent(CM_EBS_COMPRAR);
		    } else {
			owner.st.clic_autocompra=owner.miclock;
		    }
		}
	    }
	    // When the alarm reports its notice on this tick, the verification display is dropped, the
	    // view redrawn and the alarm fraction reset before state is adjusted.
	    if (alarma.Aviso(event)==true) {
		owner.st.mostrar_verificacion=0;
		Invalidate();
		alarma.SetFraccion(0.0);
		AjustarEstadoTrasAlarma();
	    }
	    break;

	case CM_DESPLIEGA_IDIOMA :
	    despliegaIdiomas();
	    break;

	case CM_DESPLIEGA_PALETA :
	    despliegaPaletas();
	    break;



	case CM_IDIOMA1:
	case CM_IDIOMA2:
	case CM_IDIOMA3:
	case CM_IDIOMA4:
	    // The button's offset from CM_IDIOMA1 is shifted by the window start and wrapped. Example:
	    // third button (offset 2), window start 2, 5 languages gives (2+2)%5 = 4.
	    owner.st.idioma_activo = (event.command - CM_IDIOMA1 + owner.st.offset_idiomas) % owner.st.idiomas_disponibles;
	    break;
	case CM_OFFSET_IDIOMA_INC:
	    owner.st.offset_idiomas++;
	    // Keeps a four-button window inside the list. With 6 languages the start stops at 2.
	    if (owner.st.offset_idiomas + 4 > owner.st.idiomas_disponibles) owner.st.offset_idiomas = owner.st.idiomas_disponibles - 4;
	    // After scrolling, the active language is pulled back inside the visible window.
	    if (owner.st.idioma_activo < owner.st.offset_idiomas)
		owner.st.idioma_activo = owner.st.offset_idiomas;
	    break;
	case CM_OFFSET_IDIOMA_DEC:
	    owner.st.offset_idiomas--;
	    if (owner.st.offset_idiomas < 0) owner.st.offset_idiomas = 0;
	    if (owner.st.idioma_activo > owner.st.offset_idiomas + 4 - 1)
		owner.st.idioma_activo--;
	    break;



	case CM_OK_FORZADO :
	    if (Visible) owner.st.cola_eventos.clearEvent(event);
	    break;


	case CM_BOLANUEVA :
	    // A new ball hides the keypad only at the start of play: a valid sale, at most one ball
	    // drawn, cards bought and the in-game phase.
	    if (((owner.st.VentaElectronicaOK()==true)||((owner.st.cartones_comprados<=owner.st.cartonesmaximos)&&(owner.st.cartones_comprados>=owner.st.cartonesminimos)))&&
		(owner.st.contador_de_bolas<=1)&&(owner.st.cartones_comprados>0)&&(owner.st.fase_venta_electronica==VE_ENJUEGO)) {
		ev.tipo=2;
		ev.command=CM_OCULTARCALCULADORA;
		owner.st.cola_eventos.putEvent(ev);
	    }
	    break;


	// The digit appended is the command's distance from CM_CALCU_DIGITO, so each numbered label
	// here adds its own digit.
	case CM_CALCU_DIGITO :
	case 1043 :
	case 1044 :
	case 1045 :
	case 1046 :
	case 1047 :
	case 1048 :
	case 1049 :
	case 1050 :
	case 1051 :
	    if (!Visible) break;
	    if ((owner.st.VentaElectronicaOK()==true)||((owner.st.solo_bes==1)&&(owner.st.M_CARTON_VIRTUAL==true)))
	    {
		// In electronic sale without a simultaneous game, digits go only to the ticket, up to 9
		// characters, and only in the ticket phase. Otherwise they build the range text, up to 7
		// characters.
		if ((owner.st.simultaneo_activo==0)) {
		    input_MaxLength=9;
		    if (owner.st.fase_venta_electronica==VE_TICKET) {
			if (input_Ticket.length()<input_MaxLength) {
			    input_Ticket=input_Ticket+String.format("%d",event.command-CM_CALCU_DIGITO);
			}
		    }
		} else {
		    input_MaxLength=7;
		    if (input_Text.length()<input_MaxLength) {
			input_Text=input_Text+String.format("%d",event.command-CM_CALCU_DIGITO);
		    }
		}
	    } else {
		input_MaxLength=7;
		if (input_Text.length()<input_MaxLength) {
		    input_Text=input_Text+String.format("%d",event.command-CM_CALCU_DIGITO);
		}
	    }
	    owner.st.cola_eventos.clearEvent(event);
	    break;





	case CM_CALCU_ERROR :
	    if (!Visible) break;

	    // This is range-entry mode. Because && binds before ||, an active simultaneous game always
	    // lands here.
	    if ((owner.st.VentaElectronicaOK()==false)&&((owner.st.solo_bes!=1)||(owner.st.M_CARTON_VIRTUAL==false))||(owner.st.simultaneo_activo!=0)) {
		// Deletes the last digit. If the text empties while entering a "from" with no finished
		// pairs, the purchase drops to zero cards and the sale is reported done.
		if ((input_Text.length()!=0)&&(Tools.atoi(input_Text)!=0)) {
		    input_Text=input_Text.substring(0,input_Text.length()-1);
		    if ((input_Text.length()==0)&&(pidiendo==0)&&(owner.st.pares_rellenados==0)) {
			owner.st.cartones_comprados=0;
			ev.tipo=2;
			ev.command=CM_VENTA_REALIZADA;
			owner.st.cola_eventos.putEvent(ev);
		    }
		} else if (pidiendo==0) {
		    if (owner.st.pares_rellenados>0) {
			owner.st.pares_comprados[owner.st.pares_rellenados][0]=0;
			owner.st.pares_rellenados--;
			pidiendo=1;
			input_Text="";
		    } else {
			input_Text="";
			owner.st.cartones_comprados=0;
			ev.tipo=2;
			ev.command=CM_VENTA_REALIZADA;
			owner.st.cola_eventos.putEvent(ev);
		    }
		} else {
		    owner.st.pares_comprados[owner.st.pares_rellenados][0]=0;
		    owner.st.pares_comprados[owner.st.pares_rellenados][1]=0;
		    owner.st.pares_comprados[owner.st.pares_rellenados][2]=0;
		    pidiendo=0;
		    input_Text="";
		    if (owner.st.pares_rellenados==0) {
			owner.st.cartones_comprados=0;
			ev.tipo=2;
			ev.command=CM_MOSTRAR_VERSION;
			owner.st.cola_eventos.putEvent(ev);
			ev.command=CM_VENTA_REALIZADA;
			owner.st.cola_eventos.putEvent(ev);
		    }
		}
	    } else {
		// In ticket mode, delete only shortens the ticket, and only during the ticket phase.
		input_MaxLength=9;
		if (owner.st.fase_venta_electronica==VE_TICKET) {
		    if (input_Ticket.length()>0) input_Ticket=input_Ticket.substring(0,input_Ticket.length()-1);
		}
	    }
	    owner.st.cola_eventos.clearEvent(event);
	    break;


	case CM_EBS_AUTO_COMPRA :
	    if (owner.st.saldo_electronico==0.0) {
		owner.st.auto_compra_ebs = false;
		owner.st.clic_autocompra = 0.0F;
		break;
	    }
	    // The timer is armed only when no cards are bought and jugando_a is 0. Otherwise toggling
	    // leaves it disarmed.
	    owner.st.auto_compra_ebs = ! owner.st.auto_compra_ebs;
	    if ((owner.st.auto_compra_ebs) && (owner.st.cartones_comprados==0) && (owner.st.jugando_a==0)) owner.st.clic_autocompra = owner.miclock;
	    else	owner.st.clic_autocompra = 0;
	    break;
	case CM_EBS_AUTO_MAS1 :
	    // The auto-purchase count stays within cartonesminimos..cartonesmaximos by the two cases
	    // here.
	    if (owner.st.cartones_auto_compra_ebs < owner.st.cartonesmaximos)
		owner.st.cartones_auto_compra_ebs++;
	    break;

	case CM_EBS_AUTO_MENOS1 :
	    if (owner.st.cartones_auto_compra_ebs > owner.st.cartonesminimos)
		owner.st.cartones_auto_compra_ebs--;
	    break;

	case CM_QUITA_BIENVENDIDOS :
	    if (mostrar_bienvenida) {
		mostrar_bienvenida = false;
		PreparaSalidaBienvenido();
	    }
	    break;

	case CM_QUITA_BIENVENDIDOS_DIRECTO:
	    // Unlike the plain removal, this also starts the keypad's entry animation.
	    if (mostrar_bienvenida) {
		mostrar_bienvenida = false;
		PreparaSalidaBienvenido();
		PreparaEntradaCalculadora();
	    }
	    break;

	case CM_PON_BIENVENDIDOS:
	    PreparaEntradaBienvenido();
	    break;






	case CM_MOSTRARCALCULADORA:
	{
	    // The welcome screen counts as showing, so the entry animation below runs only when
	    // nothing was on screen.
	    boolean estaba_visible = Visible  ||  mostrar_bienvenida;


	    owner.st.forzar_zoom_off = 1;

	    Visible=true;
	    owner.st.para_aburridos=0;

	    // After an incorrect sale with no cards, the pairs are reset for a fresh entry.
	    if ((owner.st.cartones_comprados==0)&&(owner.st.venta_incorrecta!=0)) {
		owner.st.venta_incorrecta=0;
		owner.st.pares_rellenados=0;
		owner.st.cartones_comprados=0;
		owner.st.IniciaPares();
	    } else {
		// In electronic sale, the purchase phase is entered when not playing, or from the ticket
		// phase when a default ticket exists.
		if (owner.st.VentaElectronicaOK()==true) {
		    if ((owner.st.jugando_a==0)&&(owner.st.fase_venta_electronica==VE_ENJUEGO)) {
			owner.st.fase_venta_electronica=VE_COMPRA;
		    } else if ((owner.st.fase_venta_electronica==VE_TICKET)&&(owner.st.ticket_defecto.length()>0)) {
			    owner.st.fase_venta_electronica=VE_COMPRA;
		    }
		}
	    }

	    // Only a hidden-to-visible change removes the welcome screen and animates the keypad in.
	    if (!(estaba_visible)  &&  Visible) {
		putEvent(CM_QUITA_BIENVENDIDOS);
		PreparaEntradaCalculadora();
		break;
	    }

	    break;
	}

	case CM_OCULTARCALCULADORA: {
	    boolean estaba_visible = Visible  &&  !mostrar_bienvenida;
	    // In electronic sale without a simultaneous game, the keypad hides only once a ticket is
	    // verified. Otherwise it stays up in the ticket phase.
	    if (owner.st.VentaElectronicaOK()==true  &&  owner.st.simultaneo_activo==0) {
		if (owner.st.ticket_verificado > 0) {
		    owner.st.fase_venta_electronica=VE_ENJUEGO;
		    Visible=false;
		    alarma.SetFraccion(0.0);
		} else {
		    owner.st.fase_venta_electronica=VE_TICKET;
		}
	    } else {
		Visible=false;
		owner.st.fase_venta_electronica=VE_ENJUEGO;
	    }

	    // With MD, a keypad that was showing animates out with true. If the welcome screen was
	    // showing instead, it is removed and the exit runs with false.
	    if (owner.st.MD && estaba_visible  &&  !Visible) {
		PreparaSalidaCalculadora(true);
	        break;
	    }

	    if (owner.st.MD && mostrar_bienvenida  &&  !Visible) {
		putEvent(CM_QUITA_BIENVENDIDOS);
		PreparaSalidaCalculadora(false);
		break;
	    }
	    break;
	}


	case CM_CALCU_OK :
	    if (!Visible) break;

	    // Ticket path: electronic sale or virtual cards only, not BER mode and no simultaneous
	    // game.
	    if ((owner.st.MODO_BER==false)&&((owner.st.VentaElectronicaOK()==true)||((owner.st.solo_bes==1)&&(owner.st.M_CARTON_VIRTUAL==true)))&&(owner.st.simultaneo_activo==0)) {
		if ((owner.st.fase_venta_electronica==VE_TICKET)&&(input_Ticket.length()!=0)) {
		    // Tickets especiales de servicio o ticket de venta
		    if (!input_Ticket.equalsIgnoreCase("6711271126")  &&
			    !input_Ticket.equalsIgnoreCase("671127112")) {
			if (!input_Ticket.equalsIgnoreCase("1234554321")  &&
				!input_Ticket.equalsIgnoreCase("123455432")) {
			    if (!input_Ticket.equalsIgnoreCase("1234664321")  &&
				    !input_Ticket.equalsIgnoreCase("123466432")) {
				if (input_Ticket.equalsIgnoreCase("26111167")) {
				    ev.tipo=2;
				    ev.command=CM_CLOSE_APPLICATION;
				    owner.st.cola_eventos.putEvent(ev);
				} else if (Tools.atoi(input_Ticket)>=10000 && owner.st.VentaElectronicaOK()==true) {
				    owner.st.ticket_en_curso=Tools.atoi(input_Ticket);
				    ev.tipo=2;
				    ev.command=CM_VINCULA;
				    owner.st.cola_eventos.putEvent(ev);
				    owner.st.cola_eventos.clearEvent(event);
				}
			    } else {
				ev.tipo=2;
				ev.command=CM_UPDATE_LOCAL_APK;
				owner.st.cola_eventos.putEvent(ev);
			    }
			} else {
			    ev.tipo=2;
			    ev.command=CM_UPDATE_APK;
			    owner.st.cola_eventos.putEvent(ev);
			}
		    } else {
			ev.tipo=2;
			ev.command=CM_DIALOGOS_CONFIGURACION;
			owner.st.cola_eventos.putEvent(ev);
		    }
		}
	    } else {
		if (owner.st.mostrando_recaudacion>0) {
		    owner.st.mostrando_recaudacion=0;
		}
		// In electronic mode OK here only widens the input length to 10.
		if ((owner.st.MODO_BER==false)&&(owner.st.VentaElectronicaOK()==true)&&(owner.st.simultaneo_activo==0))
		{
		    input_MaxLength=10;
		} else {
		    if (pidiendo==0) {
			// With pidiendo 0 the typed number becomes the current pair's "from", and the text is
			// cleared for the "to".
			owner.st.pares_comprados[owner.st.pares_rellenados][0]=Tools.atoi(input_Text);

			input_Text="";

			if (owner.st.MODO_BER==false) {
			    // A 0 "from" after finished pairs completes the sale. A positive "from" with fewer
			    // than 6 pairs asks for the "to". A 0 with no pairs completes it with zero cards.
			    // Example: a positive "from" at 6 pairs changes nothing more.
			    if ((owner.st.pares_comprados[owner.st.pares_rellenados][0]==0)&&(owner.st.pares_rellenados>0)) {
				ev.tipo=2;
				ev.command=CM_VENTA_REALIZADA;
				owner.st.cola_eventos.putEvent(ev);
				owner.st.cola_eventos.clearEvent(event);
			    } else if ((owner.st.pares_comprados[owner.st.pares_rellenados][0]>0)&&(owner.st.pares_rellenados<6)) {
				pidiendo=1;
			    } else if (owner.st.pares_comprados[owner.st.pares_rellenados][0]==0) {
				owner.st.cartones_comprados=0;
				ev.tipo=2;
				ev.command=CM_VENTA_REALIZADA;
				owner.st.cola_eventos.putEvent(ev);
			    }
			} else {
			    // In BER mode a positive "from" asks for the "to" and sets the electronic game
			    // time to -1.
			    if (owner.st.pares_comprados[owner.st.pares_rellenados][0]>0) {
				if (owner.st.pares_rellenados<6) {
				    pidiendo=1;
				    owner.st.tiempo_partida_electronica= -1.0f;
				}
			    }
			}
		    } else {
			// Pares desde/hasta que actuan como codigos de servicio
			if (owner.st.pares_rellenados==0) {
			    if (owner.st.pares_comprados[0][0]==2611) {
				if (Tools.atoi(input_Text)==1167) {
				    pidiendo=0;
				    owner.st.pares_comprados[0][0]=0;
				    owner.st.pares_comprados[0][1]=0;
				    ev.tipo=2;
				    ev.command=CM_CLOSE_APPLICATION;
				    owner.st.cola_eventos.putEvent(ev);
				    break;
				}
			    } else
			    if (owner.st.pares_comprados[0][0]==12345) {
				if (Tools.atoi(input_Text)==54321) {
				    pidiendo=0;
				    owner.st.pares_comprados[0][0]=0;
				    owner.st.pares_comprados[0][1]=0;
				    ev.tipo=2;
				    ev.command=CM_UPDATE_APK;
				    owner.st.cola_eventos.putEvent(ev);

				    break;
				}
			    } else
			    if (owner.st.pares_comprados[0][0]==12346) {
				if (Tools.atoi(input_Text)==64321) {
				    pidiendo=0;
				    owner.st.pares_comprados[0][0]=0;
				    owner.st.pares_comprados[0][1]=0;
				    ev.tipo=2;
				    ev.command=CM_UPDATE_LOCAL_APK;
				    owner.st.cola_eventos.putEvent(ev);
				    break;
				}
			    } else
			    if (owner.st.pares_comprados[0][0]==67112) {
				if (Tools.atoi(input_Text)==71126) {
				    pidiendo=0;
				    owner.st.pares_comprados[0][0]=0;
				    owner.st.pares_comprados[0][1]=0;
				    input_Text="";
				    ev.tipo=2;
				    ev.command=CM_DIALOGOS_CONFIGURACION;
				    owner.st.cola_eventos.putEvent(ev);
				    break;
				}
			    }
			} else if (owner.st.pares_rellenados==1) {
			    // On the second pair, these codes use the first pair's "from" as a value to store,
			    // then clear both pairs and save the configuration.
			    if (owner.st.pares_comprados[1][0]==77777) {
				if (Tools.atoi(input_Text)==88888) {
				    pidiendo=0;
				    owner.st.identificacion=owner.st.pares_comprados[0][0];
				    owner.st.pares_comprados[0][0]=0;
				    owner.st.pares_comprados[0][1]=0;
				    owner.st.pares_comprados[1][0]=0;
				    owner.st.pares_comprados[1][1]=0;
				    owner.st.pares_rellenados=0;
				    input_Text="";
				    owner.st.SalvaConfiguracion();
				    break;
				}
			    } else
			    if (owner.st.pares_comprados[1][0]==77779) {
				if (Tools.atoi(input_Text)==99997) {
				    pidiendo=0;
				    owner.st.cartonesminimos=owner.st.pares_comprados[0][0];
				    owner.st.pares_comprados[0][0]=0;
				    owner.st.pares_comprados[0][1]=0;
				    owner.st.pares_comprados[1][0]=0;
				    owner.st.pares_comprados[1][1]=0;
				    owner.st.pares_rellenados=0;
				    input_Text="";
				    owner.st.SalvaConfiguracion();
				    break;
				}
			    } else
			    if (owner.st.pares_comprados[1][0]==77778) {
				if (Tools.atoi(input_Text)==88887) {
				    ParseaConfiguracion(owner.st.pares_comprados[0][0],owner.st.pares_comprados[0][1]);
				    pidiendo=0;
				    owner.st.pares_comprados[0][0]=0;
				    owner.st.pares_comprados[0][1]=0;
				    owner.st.pares_comprados[1][0]=0;
				    owner.st.pares_comprados[1][1]=0;
				    owner.st.pares_rellenados=0;
				    input_Text="";
				    owner.st.SalvaConfiguracion();
				    break;
				}
			    } else
			    if (owner.st.pares_comprados[1][0]==66666) {
				if (Tools.atoi(input_Text)==77777) {
				    // Option 1 shows the bar; any other value hides it.
				    int opcion=owner.st.pares_comprados[0][0];
				    pidiendo=0;
				    owner.st.pares_comprados[0][0]=0;
				    owner.st.pares_comprados[0][1]=0;
				    owner.st.pares_comprados[1][0]=0;
				    owner.st.pares_comprados[1][1]=0;
				    owner.st.pares_rellenados=0;
				    input_Text="";
				    ev.tipo=2;
				    if (opcion==1) ev.command=CM_MOSTRAR_BARRA;
				    else ev.command=CM_OCULTAR_BARRA;
				    owner.st.cola_eventos.putEvent(ev);
				    break;
				}
			    }
			}

			// Outside BER, a positive "to" below its "from" is discarded and entry stays on "to".
			// Example: from 50, to 30.
			if (!owner.st.MODO_BER)
			    if ((owner.st.pares_comprados[owner.st.pares_rellenados][0]>Tools.atoi(input_Text))&&(Tools.atoi(input_Text)>0))
			    {
				input_Text="";
				owner.st.cola_eventos.clearEvent(event);
				break;
			    }
			// Any out-of-limit bound breaks out, leaving the text and pidiendo as they are and
			// skipping the event clear at the end.
			if (owner.st.usar_cartones_preimpresos==1) {
			    if (owner.st.CV(Tools.atoi(input_Text))<owner.st.primer_carton_preimpreso) break;
			    if (owner.st.CV(Tools.atoi(input_Text))>owner.st.ultimo_carton_preimpreso) break;
			    if (owner.st.pares_comprados[owner.st.pares_rellenados][0]<owner.st.primer_carton_preimpreso) break;
			    if (owner.st.pares_comprados[owner.st.pares_rellenados][0]>owner.st.ultimo_carton_preimpreso) break;
			} else if (((owner.st.P2REGION_DEF.equalsIgnoreCase("RIO"))&&(owner.st.simultaneo_activo>0))) {
			    if (owner.st.CV(Tools.atoi(input_Text))<owner.st.limite_desde) break;
			    if (owner.st.CV(Tools.atoi(input_Text))>owner.st.limite_hasta) break;
			    if (owner.st.pares_comprados[owner.st.pares_rellenados][0]<owner.st.limite_desde) break;
			    if (owner.st.pares_comprados[owner.st.pares_rellenados][0]>owner.st.limite_hasta) break;
			} else {
			    // Without pre-printed cards or the RIO simultaneous case, both bounds are capped
			    // by tabla_premios[EstadoQK.largo_serie].
			    if (owner.st.CV(Tools.atoi(input_Text))>owner.st.tabla_premios[EstadoQK.largo_serie]) break;
			    if (owner.st.pares_comprados[owner.st.pares_rellenados][0]>owner.st.tabla_premios[EstadoQK.largo_serie]) break;
			}

			// The pair is complete only here, after every limit check has passed.
			owner.st.pares_comprados[owner.st.pares_rellenados][1]=Tools.atoi(input_Text);
			owner.st.pares_rellenados++;
			int cambio;
			int i, j;
			// Une intervalos solapados y compacta los pares vacios
			do {
			    // A 0 result from UnirIntervalos counts as a change. Scanning stops, the first
			    // pair with a 0 "from" is removed, and the scan restarts. The loop ends when a
			    // full scan sees no 0.
			    cambio=1;
			    for (i=owner.st.pares_rellenados-1;(i>=0)&&(cambio>0);i--)    for (j=0;(j<owner.st.pares_rellenados)&&(cambio>0);j++) {
				if (i!=j) {
				    cambio=owner.st.UnirIntervalos(owner.st.pares_comprados[i],owner.st.pares_comprados[j]);
				}
			    }
			    if (cambio==0) {
				for ( i=0;i<owner.st.pares_rellenados;i++) if (owner.st.pares_comprados[i][0]==0)    {
					// i advances with j, so each later pair moves down one slot. Example:
					// [A,0,B,C] becomes [A,B,C] with the count going from 4 to 3.
					for (j = i + 1; j < owner.st.pares_rellenados; j++) {
					owner.st.pares_comprados[i][0]=owner.st.pares_comprados[j][0];
					owner.st.pares_comprados[i][1]=owner.st.pares_comprados[j][1];
					i++;
				    }
				    owner.st.pares_rellenados--;
				    break;
				}
			    }

			} while (cambio==0);
			// After a stored pair, entry returns to asking for the next "from".
			input_Text="";
			pidiendo=0;
		    }
		}
	    }
	    // Events that reach here are removed from the queue. Early breaks above leave them queued.
	    owner.st.cola_eventos.clearEvent(event);
	    break;
	}
    }


}
