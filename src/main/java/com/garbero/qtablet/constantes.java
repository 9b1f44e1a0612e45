/*
 * Declares the shared numeric codes of the tablet: CM_ command codes, VE_ state codes, SUB_ bit
 * flags, card dimensions and a suberror code. As interface fields they are implicitly public
 * static final compile-time constants, so implementing classes use them unqualified and they can
 * serve as switch case labels. Apart from CM_TICK, every CM_ code lies between 1003 and 1541.
 */
package com.garbero.qtablet;

public interface constantes {
    /**
     * These three are consecutive codes in reverse order of amount: 100 is 1351, 50 is 1352 and 25
     * is 1353.
     */
    int CM_APUESTA100=1351;
    int CM_APUESTA25=1353;
    int CM_APUESTA50=1352;
    int CM_SEL_JUEGOS=1322;
    int CM_FINPARTIDA=1003;
    int CM_BOLANUEVA=1004;
    int CM_EMPIEZAPARTIDA=1069;
    int CM_CAMBIARCARTONES=1345;
    int CM_CONMUTA_BES=1396;
    int CM_MSG_TPV2=1397;
    int CM_BLOQUEAR=1354;
    int CM_BINGOINVERSO=1355;
    int CM_VALOR_NUMPARTIDA=1070;
    int CM_COMPROBANDO_BINGO=1136;
    int CM_VALOR_CAJA=1083;
    int CM_BOLABORRADA=1041;
    int CM_BOLABORRADAMANUAL=1113;
    int CM_CAMBIAPREFERIDO=1348;
    int CM_COMPRAPREFERIDO=1347;
    int CM_CANCELARCOMPRA=1346;
    int CM_VALOR_ACUMULADO=1079;
    /**
     * Far below the other commands, and equal to SUBERROR_NO_PERMITIDO, so a single switch that
     * had cases for both would fail to compile with duplicate labels.
     */
    int CM_TICK=9;
    int CM_QUICKER_EN_AUTO=1115;
    int CM_QUICKER_EN_AUTO_SEGUNDO=1331;
    int CM_QUICKER_EN_MANUAL=1114;
    int CM_QUICKER_EN_MANUAL_SEGUNDO=1330;
    int CM_QUICKER_ELECTRONICA_EN_MANUAL=1325;
    int CM_QUICKER_ELECTRONICA_EN_AUTO=1326;
    int CM_COMPROBANDO_LINEA=1137;
    int CM_JUGANDO_ABINGO=1089;
    int CM_JUGANDO_ALINEA=1088;
    int CM_CANCELAR=1158;
    int CM_REFRESCAR=1334;
    int CM_QUITA_BIENVENDIDOS=1534;
    int CM_QUITA_BIENVENDIDOS_DIRECTO=1536;
    int CM_PON_BIENVENDIDOS=1535;
    int CM_LANZAR_UTILACT=1388;
    int CM_VALOR_PRIMERCARTON =1074;
    int CM_VALOR_ULTIMOCARTON =1075;
    int CM_CANCELAPREFERIDO=1349;
    int CM_SWITCH_RESERVARCARTONES=1350;
    int CM_BOLANUEVAMANUAL=1112;
    int CM_VALOR_LINEA=1071;
    int CM_VALOR_BINGO=1072;
    int CM_VALOR_BOLAPLUS=1359;
    int CM_VALOR_COMPROBACION=1084;
    int CM_MOSTRARCALCULADORA=1061;
    int CM_OCULTARCALCULADORA =1062;
    int CM_MOSTRARMANUAL=1110;
    int CM_OCULTARMANUAL=1111;
    int CM_TOQUE1=1102;
    int CM_ZOOM_JUEGOS_OFF=1329;
    int CM_REBOOT=1169;
    int CM_OK_FORZADO=1340;

    int CM_AUTO_COMPRA =1339;
    int CM_IMPRIMIR_CARTONES=1364;
    int CM_MODIFICARCARTONES=1092;
    int CM_PRECALCULA_VENTA=1395;
    int CM_VENTA_REALIZADA=1064;
    int CM_CLOSE_APPLICATION=1204;
    int CM_DIALOGOS_CONFIGURACION=1210;
    int CM_SEL_PANELNUMERICO=1025;
    int CM_SEL_ORDENDEBOLAS=1026;
    int CM_SEL_TV=1028;

    int CM_SEL_BOLA = 1027;
    int CM_SEL_WWW=1190;
    int CM_PARAABURRIDOS=1186;
    int CM_ANULAR_BOLAS=1187;
    int CM_COMPRAR_MAS_CARTONES=1363;
    int CM_HAY_PREMIO=1321;
    int CM_UPDATE_APK=1357;
    int CM_UPDATE_LOCAL_APK=1358;
    int CM_OFFSET_IDIOMA_INC=1205;
    int CM_OFFSET_IDIOMA_DEC=1206;
    int CM_ZOOM_ON=1207;
    int CM_ZOOM_OFF=1208;
    int CM_ZOOM_SWITCH_BINGOMETRO=1209;
    int CM_ZOOM_SWITCH_BINGOMETRO_ATRAS=1341;
    int CM_CANCELACION_RECHAZADA=1324;
    /**
     * Together with the ESTADOS block below, the VE_ values are pairwise distinct between 0 and
     * 27, with gaps, so all of them can share one switch.
     */
    int VE_COMPRA=0;
    int VE_CONFIRMARCOMPRA=1;
    int VE_CONFIRMACIONSALDO=2;
    int VE_ASIGNACION=3;
    int VE_ENJUEGO=6;
    int VE_SINSALDO=10;
    int VE_CONFIRMARCOMPRAPREFERIDO = 27;
    int VE_TICKETNOPERMITIDO = 26;
    int VE_CONFIRMARTICKET = 21;
    /**
     * Every SUB_ value is a different single bit from 0x1 to 0x20000, so flags combine with | and
     * are tested with &: SUB_LINEA | SUB_BINGO is 0x12, and (mask & SUB_BINGO) != 0 picks out the
     * bingo bit.
     */
    int SUB_QUADRA = 0x1;
    int SUB_LINEA = 0x2;
    int SUB_3LINEAS = 0x8;
    int SUB_BINGO = 0x10;
    int SUB_DUPLOLINEA = 0x4;
    int SUB_DUPLOBINGO = 0x20;
    int SUB_DUPLOLINEA_IMP = 0x40;
    int SUB_DUPLOBINGO_IMP = 0x800;
    int SUB_DUPLOBINGO_TER = 0x1000;
    /**
     * This and SUB_DUPLOLINEA_TODO (0x10000) need more than 16 bits, so masks must be held in an
     * int; a short would drop them.
     */
    int SUB_DUPLOBINGO_TODO = 0x20000;
    int SUB_DUPLOLINEA_TER = 0x80;
    int SUB_DUPLOLINEA_TODO = 0x10000;
    /**
     * The three row flags are adjacent bits; OR-ing SUP, CEN and INF gives 0x700.
     */
    int SUB_3LINEAS_INF = 0x400;
    int SUB_3LINEAS_CEN = 0x200;
    int SUB_3LINEAS_SUP = 0x100;
    int SUB_FINLINEA = 0x2000;
    int SUB_FINBINGO = 0x4000;
    int SUB_ESTADOFINAL = 0x8000;
    int CM_SWITCH_AUTOCOMPRA =1344;
    /**
     * The CALCU and VER triples are not consecutive: digit, error and ok are 1042, 1060 and 1063,
     * and 1116, 1134 and 1135.
     */
    int CM_CALCU_DIGITO = 1042;
    int CM_CALCU_ERROR = 1060;
    int CM_CALCU_OK = 1063;
    int CM_VER_DIGITO = 1116;
    int CM_VER_ERROR = 1134;
    int CM_VER_OK = 1135;

    int CM_LLAMAR_VENDEDOR = 1365;
    int CM_VALOR_CARTONESVENDIDOS=1077;
    /**
     * The EBS buttons from CM_EBS_1 (1366) to CM_EBS_NO (1374) form one gap-free block; the AUTO
     * codes 1375-1377 and the PICOS codes 1392-1394 lie outside it.
     */
    int CM_EBS_MAS1 = 1367;
    int CM_EBS_MENOS1 = 1368;
    int CM_EBS_AUTO_COMPRA = 1375;
    int CM_EBS_AUTO_MAS1 = 1376;
    int CM_EBS_AUTO_MENOS1 = 1377;
    int CM_EBS_PICOS_MAS=1393;
    int CM_EBS_PICOS_MENOS=1392;
    int CM_EBS_PICOS_COMPRA=1394;
    int CM_EBS_SI = 1373;
    int CM_EBS_NO = 1374;
    int CM_EBS_COMPRAR = 1372;
    int CM_EBS_6 = 1369;
    int CM_EBS_1 = 1366;
    int CM_EBS_MENOS6 = 1371;
    int CM_EBS_MAS6 = 1370;
    int CM_MSG_BILLETERO=1390;
    int CM_MSG_TPV=1389;
    int CM_SEL_VERCARTON=1109;
    /**
     * Four consecutive codes, so CM_IDIOMA1 + n - 1 gives the nth for n from 1 to 4.
     */
    int CM_IDIOMA1=1093;
    int CM_IDIOMA2=1094;
    int CM_IDIOMA3=1095;
    int CM_IDIOMA4=1096;
    int CM_SEL_IDIOMA = 1029;
    int CM_DESVINCULA_OKTO = 1537;
    int CM_CALCU_DESVINCULA = 1335;
    int CM_VINCULA = 1336;

    int CM_PEDIR_ASIGNACION = 1398;
    int CM_PEDIR_MOVIMIENTOS = 1391;

    int CM_MOSTRAR_VERIFICACION = 1327;
    int CM_MOSTRAR_VERSION = 1356;
    int CM_CANCELACION_ACEPTADA = 1323;
    int CM_SIMULTANEO_MADRID = 1320;
    int CM_VALOR_OTROS=1400;

    int CM_ZOOM_JUEGOS_ON=1328;

                        //  ESTADOS
    int VE_PARTIDACOMENZADA=11;
    int VE_TICKET=20;
    int VE_MOSTRANDOSALDOTICKET=23;
    int VE_ESPERANDOSALDOTICKET=22;
    int VE_TICKETERRONEO=24;
    int VE_COMPRARECHAZADA=25;
    int VE_CANCELANDOSALDO=4;
    int VE_CANCELANDOASIGNACION=5;



    /**
     * Width 512 is twice height 256, and both are powers of two.
     */
    int CARTON_HEIGHT =256;
    int CARTON_WIDTH = 512;



    int CM_VALOR_PRECIO = 1073;

    int CM_VALOR_ULTIMO_OTROS = 1528;
    int CM_VALOR_RESERVA = 1080;
    int CM_DESPLIEGA_IDIOMA = 1532;
    int CM_OCULTAR_BARRA = 1531;
    int CM_DESPLIEGA_PALETA = 1533;
    /**
     * Codes from CM_MOSTRAR_BARRA (1530) through CM_OPCIONES_SALA (1541) form one gap-free run.
     */
    int CM_MOSTRAR_BARRA = 1530;

    /**
     * With the other CM_VALOR_ codes these fill 1070-1084 without gaps; CM_VALOR_BOLAPLUS (1359),
     * CM_VALOR_OTROS (1400) and CM_VALOR_ULTIMO_OTROS (1528) lie outside that run.
     */
    int CM_VALOR_LARGOSERIE = 1076;
    int CM_VALOR_SUPERBINGO = 1081;
    int CM_VALOR_LINEAACUMULADA = 1078;
    int CM_VALOR_BOLATOPE = 1082;

    // Mensajes del servidor de sala que no tienen orden propia en la tablet
    int CM_PREMIOS_DINAMICOS = 1538;
    int CM_AUTORIZACION = 1539;
    int CM_CONFIGURACION_OKTO = 1540;
    int CM_OPCIONES_SALA = 1541;
    /** suberror de CM_VINCULA: el ticket no se permite en este terminal */
    int SUBERROR_NO_PERMITIDO = 9;

}
