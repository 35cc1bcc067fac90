package com.midavex.asignaciones;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.midavex.auxlib.CAD;
import com.midavex.auxlib.DateUtils;
import com.midavex.auxlib.WebService;
import com.midavex.clases.model.Operario;

import java.util.Date;

/**
 * Assigns an NFC card to an operario. It reads a tag, asks the web service who holds it, and lets
 * the user assign or reassign it.
 */
public class NuevaEtiqueta extends Activity {

    RelativeLayout rlCreada;                                            // Layout de etiqueta creada

    AppCompatButton btCrear;                                            // Boton de crear
    AppCompatButton btSalir;                                            // Boton de salir
    TextView tvTag;                                                     // Texto donde los resultados

    private int operarioID;                                             // Operario al que asignar etiqueta
    private String nombreOper;                                          // Nombre del operario
    private String idTag;                                               // NFC tag leído
    private boolean reemplazar;                                         // Si reemplazamos o no la tarjeta

    private PendingIntent pendingIntentNFC;                             // Pending intent to handle tags
    private NfcAdapter nfcAdapter;                                      // Adaptador de NFC


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent i = getIntent();

        // Defaults to -1 when the caller sends no "opID". The value goes to the web service as is
        // and is compared with the holder of the tag.
        operarioID = i.getIntExtra( "opID", -1);
        nombreOper = i.getStringExtra( "opNom");
        super.onCreate( savedInstanceState);

        setContentView( R.layout.activity_nueva_etiqueta);
        ButterKnife.bind( this);

        init();         // Inicializa el NFC y la activity
    }

    @Override
    public void onPause() {
        super.onPause();
        // Foreground dispatch must be turned off before the activity leaves the foreground.
        // onResume turns it on again through compruebaNFC.
        if (nfcAdapter != null) nfcAdapter.disableForegroundDispatch( this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //Comprobamos que el NFC esté activado
        compruebaNFC();
    }


    // ** INICIALIZACIÓN   *********************************************************************

    private void init() {
        setTitle( getString( R.string.alta_tarjeta) + " NFC:" + nombreOper);    // Titulo Activity

        // Reset de estado
        btCrear.setEnabled( false);                                             // Crear desabilitado inicialmente
        btCrear.setBackgroundColor( getResources().getColor( R.color.black));   // Negro mientras está deshabilitado
        // Must run before onResume, which uses nfcAdapter and pendingIntentNFC. On devices without
        // NFC both stay null and no tag is ever received.
        activarNFC();                  // Activar NFC, obtiene adaptador y declara pending intent

        tvTag.setVisibility( View.VISIBLE);                                     // Mensaje aparece de inicio
        tvTag.setText( getString( R.string.escanea_tarjeta));
        tvTag.setTextColor( getResources().getColor( R.color.black));

        // With no tag read, comprobarBoton cannot enable the button.
        idTag = null;
    }

    //*** INICIALIZACIÓN PENDING_INTENT - NFC_ADAPTER  ***/
    protected void activarNFC() {
        nfcAdapter = NfcAdapter.getDefaultAdapter( this);
        if (nfcAdapter != null) {
            // This will be your pending intent to recognize when a new NFC Tag is found
            // Create a PendingIntent object so the Android system can
            // populate it with the details of the tag when it is scanned
            pendingIntentNFC = PendingIntent.getActivity( this, 0, new Intent( this, getClass()).addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        }
    }

    /**
     * Comprueba si el boton de crear puede ser usado
     * @param ownTag Si la tarjeta ya se ha asignado a este operario
     */
    private void comprobarBoton(boolean ownTag) {
        // It is enabled once a tag has been read and the tag is not already this operario's, and
        // disabled otherwise.
        boolean tagLeido = idTag != null;
        if (tagLeido && !ownTag) {
            btCrear.setEnabled( true);
            btCrear.setBackgroundColor( getResources().getColor( R.color.color_green_dark));
        } else {
            btCrear.setEnabled( false);
            btCrear.setBackgroundColor( getResources().getColor( R.color.black));
        }
    }
    //************************    EVENTOS DENTRO DE LA ACTIVITY    **************************
    public void crear () {

        // comprobarTag sets reemplazar to true when the tag already belongs to someone, so a
        // reassignment asks for confirmation first.
        if (reemplazar) {
            //Pedimos confirmación
            new MaterialDialog.Builder( this)
                    .title( R.string.atencion)
                    .content( getString( R.string.seguro_asignar))
                    .positiveText( getString( R.string.continuar))
                    .onPositive( new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            crearEtiqueta();
                        }
                    })
                    .negativeText( R.string.cancelar)
                    .show();
        } else crearEtiqueta();

    }

    /**
     * Crea una etiqueta asociándola con el operario, sustituyendo la previa si ya existe una etiqueta asignada
     */
    private void crearEtiqueta() {

        new AsyncTask<Void,Void,String>() {

            MaterialDialog progressDialog;

            protected void onPreExecute() {
                // onPreExecute runs on the thread that called execute, so views are touched
                // through runOnUiThread.
                runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        progressDialog  = new MaterialDialog.Builder( NuevaEtiqueta.this)
                                .title( getString( R.string.asignando_tarjeta))
                                .content( getString( R.string.espere))
                                .progress( true, 0)
                                .show();

                    }
                });
            }

            //El doInBackground usa el webservice para asignar la tarjeta
            @Override
            protected String doInBackground(Void... params) {
                // Obtener fecha actual
                Date fecha = new Date();
                String fechaAsig = "";
                try {                               // Formateamos la fecha
                    // If formatting fails, the date is sent as an empty string and the request
                    // still goes out.
                    fechaAsig = DateUtils.format( fecha);
                } catch (Exception e) {
                }

                WebService ws = new WebService( NuevaEtiqueta.this);
                // idTag holds the last tag whose check was shown, set on the UI thread.
                return ws.asignaTarjeta( idTag, operarioID, fechaAsig);

            }//do in background

            //Mostramos el resultado de la asignación
            @Override
            protected void onPostExecute(String resultado) {
                progressDialog.dismiss();   // Cerramos el cargando

                // The web service answers "0" on success. Any other value is treated as a failure.
                if (resultado.equals( "0"))  {
                    //Se ha asignado la tarjeta, ahora se muestra layout de finalización
                    rlCreada.setVisibility( View.VISIBLE);
                } else {
                    new MaterialDialog.Builder( NuevaEtiqueta.this)
                            .title( R.string.error)
                            .content( getString( R.string.error_asignar))
                            .positiveText( R.string.aceptar)
                            .cancelable( false)
                            .show();
                }
            }

        }.execute();

    }

    public void atras () {

        onBackPressed();
    }

    public void salir () {
        finish();                   // Cerramos la activity
    }

    //************************    NFC    **************************

    /**
     * Comprueba si el NFC está activado y lo activa;
     * en caso de que no esté habilitado muestra el diálogo para habilitarlo
     */
    protected void compruebaNFC () {
        // Sin adaptador NFC no hay nada que comprobar
        if (nfcAdapter == null) return;

        if(nfcAdapter.isEnabled()){
            // No intent filters or tech lists are passed, so every scanned tag goes to
            // pendingIntentNFC while this activity is in front.
            nfcAdapter.enableForegroundDispatch( this, pendingIntentNFC, null, null);
        } else {

            runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    new MaterialDialog.Builder( NuevaEtiqueta.this)
                            .title( getString( R.string.nfc_desactivado))
                            .content( getString( R.string.activar_nfc_peticion))
                            .positiveText( getString( R.string.activar_nfc))
                            .onPositive( new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Intent intent;
                                    // ACTION_NFC_SETTINGS exists from API 16. Older devices get
                                    // the general wireless settings instead.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        intent = new Intent( Settings.ACTION_NFC_SETTINGS);
                                        startActivity( intent);
                                    } else {
                                        intent = new Intent( Settings.ACTION_WIRELESS_SETTINGS);
                                        startActivity( intent);
                                    }
                                }
                            })
                            .negativeText( R.string.cancelar)
                            .onNegative( new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            });

        }
    }//compruebaNFC

    /**
     * Comprueba las propiedades de la etiqueta y modifica los controles
     * @param idTag ID de la etiqueta a comprobar
     */
    public void comprobarTag (final String idTag) {

        new AsyncTask<Void,Void,String>() {

            protected void onPreExecute() {
                // comprobarTag is called from NfcProcessThread, so onPreExecute runs off the UI
                // thread and must reach the views through runOnUiThread.
                runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        tvTag.setVisibility( View.VISIBLE);
                        tvTag.setText( R.string.espere);
                    }
                });
            }

            //El doInBackground usa el webservice para comprobar la tarjeta
            @Override
            protected String doInBackground(Void... params) {
                // Obtenemos la fecha de hoy para comparar las etiquetas
                Date fecha = new Date();
                String fechaComp = "";
                try {                               // Formateamos la fecha
                    fechaComp = DateUtils.format( fecha);

                } catch (Exception e) {
                }

                WebService ws = new WebService( NuevaEtiqueta.this);
                return ws.comprobarTarjeta( idTag, fechaComp);

            }//do in background

            //Actualizamos los controles según el resultado
            @Override
            protected void onPostExecute(final String oper) {

                runOnUiThread( new Runnable() {
                    public void run() {

                        boolean ownTag = false;                     // Tarjeta propia
                        String texto = "";

                        //Un valor negativo indica fallo de conexión
                        if (Integer.parseInt( oper) > -1) {
                        //Texto Informativo al usuario
                            reemplazar = Integer.parseInt( oper) > 0;      //Asignada (>0) o libre (0)
                            if (!reemplazar) {                      // Libre, no asignada
                                btCrear.setText( getString( R.string.alta_tarjeta));
                                tvTag.setTextColor( getResources().getColor( R.color.color_green));
                                texto += getString( R.string.tarjeta_disponible);

                            } else {
                                // A positive result is the id of the operario holding the tag. If
                                // it matches operarioID, the tag is already this operario's and
                                // the button stays disabled.
                                if (Integer.parseInt( oper) == operarioID) {            // Ya asignada a este operario
                                    tvTag.setTextColor( getResources().getColor( R.color.color_blue_dark));
                                    texto += getString( R.string.tarjeta_ya_asignada);
                                    ownTag = true;

                                } else {                                            //Asignada a otro operario quién es?
                                    CAD cad = new CAD( NuevaEtiqueta.this);
                                    // The holder's name is looked up in the local database using
                                    // the id the server returned.
                                    Operario operTmp = cad.getOperario( Integer.parseInt( oper));

                                    btCrear.setBackgroundDrawable( getResources().getDrawable( R.drawable.red_button));
                                    btCrear.setText( getString( R.string.tarjeta_reasignar));
                                    tvTag.setTextColor( getResources().getColor( R.color.color_red));
                                    texto += getString( R.string.tarjeta_otro_trabajador);
                                    // The name goes inside HTML markup, which Html.fromHtml
                                    // renders below.
                                    texto += " <u>" + operTmp.getNombre() + "</u>";
                                    texto += "<br>" + getString( R.string.tarjeta_reemplazar);
                                }
                            }

                            // Cargamos el texto html (con case del android version)
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // FROM_HTML_MODE_COMPACT needs API 24. Older versions use the
                                // one-argument form.
                                tvTag.setText( Html.fromHtml( texto, Html.FROM_HTML_MODE_COMPACT));
                            } else {
                                tvTag.setText( Html.fromHtml( texto));
                            }//end else
                        } else {
                            // Fallo conexión
                            new MaterialDialog.Builder( NuevaEtiqueta.this)
                                    .title( R.string.error)
                                    .content( getString( R.string.error_conexion))
                                    .positiveText( R.string.aceptar)
                                    .show();

                        }

                        // Habilitamos o no el boton de creacion
                        NuevaEtiqueta.this.idTag = idTag;
                        comprobarBoton( ownTag);

                    }
                });
            }
        }.execute();
    }//comprobarTag

    /**
     * Convierte un byte array a cadena hexadecimal
     * @param in el byte array a convertir
     * @return string
     */
    public static String byteArrayToHexString(byte[] in) {
        // Each byte becomes two uppercase hex digits, high nibble first: {0x04, 0xA1} gives
        // "04A1". An empty array gives "".
        final String[] lookupTable = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F" };
        final StringBuilder builder = new StringBuilder();

        for (int i=0; i<in.length; i++) {
            // Masking with 0xff undoes sign extension. Byte 0xA1 is -95 in Java and would
            // otherwise shift to a negative index.
            final int b = in[i] & 0xff;
            builder.append( lookupTable[b >> 4 & 0xf]);
            builder.append( lookupTable[b & 0xf]);
        }

        return builder.toString();
    }

    @Override
    public void onNewIntent(Intent intent) {

        // Intents with no action are ignored. A valid tag is processed on its own thread so the UI
        // thread is not held.
        if (intent.getAction() != null ) {
            Thread thread = new NfcProcessThread( intent, NuevaEtiqueta.this);
            thread.start();
        }
    }

    // HILO PARA PROCESAR LA ETIQUETA NFC LEÍDA
    private class NfcProcessThread extends Thread {
        private final Intent intent;    // Intent para recoger el tag
        Context ctx;                    // Contexto
        private static final String TAG = "NfcProcessThread";

        NfcProcessThread(Intent intent, Context ctx) {
            this.ctx = ctx;
            this.intent = intent;
        }

        @Override
        public void run() {
            // The tag's id bytes become the hex string used as the card identifier in every web
            // service call.
            final Tag etiqueta = intent.getParcelableExtra( NfcAdapter.EXTRA_TAG);
            // Kept local: the field takes it only when its check is shown.
            final String idTag  = byteArrayToHexString( etiqueta.getId());
            Log.i( TAG, "idTag = " + idTag);

            //Hacemos vibrar el móvil
            Vibrator vibrator;
            vibrator = (Vibrator) getSystemService( Context.VIBRATOR_SERVICE);
            // A 500 ms vibration confirms the read.
            vibrator.vibrate( 500);

            //Método que comprueba las propiedades de la Tarjeta
            comprobarTag( idTag);   //Comprueba la tarjeta con el webservice
        }
    }



}//NuevaEtiqueta
