/*
 * Reads the ID of an NFC tag held to the phone, turns its bytes into an uppercase hex string and
 * asks a web service whether that card is free or already assigned to a worker. onCreate prepares
 * a pending intent, onResume enables foreground dispatch and onPause disables it, so tag intents
 * reach onNewIntent only while this screen is in front. Each intent starts a worker thread that
 * vibrates and passes the hex ID to comprobarTag. comprobarTag's async task returns a number as
 * text, and that number chooses a green, red or error result.
 */
package com.midavex.asignaciones;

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
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.midavex.auxlib.CAD;
import com.midavex.auxlib.DateUtils;
import com.midavex.auxlib.WebService;
import com.midavex.clases.model.Operario;

import java.util.Date;

public class ComprobarTarjeta extends AppCompatActivity {
    /**
     * Set by ButterKnife.bind; it shows the scan prompt, then the wait text, then the colored
     * result.
     */
    @BindView(R.id.textViewTag) TextView tvTag;
    /**
     * Stays null on a device without NFC, and every NFC method checks for that before use.
     */
    private NfcAdapter nfcAdapter;
    /**
     * Created once in activarNFC and reused on every resume; it is only created when an adapter
     * exists.
     */
    private PendingIntent pendingIntentNFC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comprobar_tarjeta);

        // Must run before tvTag is touched below, or the field is still null.
        ButterKnife.bind(this);

        tvTag.setVisibility(View.VISIBLE);
        tvTag.setText(getString(R.string.escanea_tarjeta));
        tvTag.setTextColor(this.getResources().getColor(R.color.black));

        // Sets the adapter and pending intent before onResume, because compruebaNFC reads both.
        activarNFC();
    }

    protected void activarNFC() {
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(this);

        if (nfcAdapter != null) {
            // SINGLE_TOP makes a scanned tag reach this running instance through onNewIntent
            // instead of stacking a new copy of the activity.
            pendingIntentNFC = PendingIntent.getActivity(this, 0, new Intent(this, getClass())
                                                                  .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            // Foreground dispatch must be turned off before the activity leaves the foreground; it
            // is turned back on in onResume.
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking on every resume means that after the user returns from NFC settings with NFC
        // on, dispatch starts without restarting the screen.
        compruebaNFC();
    }

    protected void compruebaNFC() {
        // Sin lector NFC en el dispositivo no hay nada que activar
        if (nfcAdapter == null) {
            return;
        }
        if (nfcAdapter.isEnabled()) {
            // Null filters and tech lists send every discovered tag to this activity while it is
            // in front.
            nfcAdapter.enableForegroundDispatch(this, pendingIntentNFC, null, null);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new MaterialDialog.Builder(ComprobarTarjeta.this)
                        .title(getString(R.string.nfc_desactivado))
                        .content(getString(R.string.activar_nfc_peticion))
                        .positiveText(getString(R.string.activar_nfc))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Intent intent = null;
                                // Jelly Bean and later have a dedicated NFC settings screen; older
                                // versions open the general wireless settings instead.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                                    startActivity(intent);
                                }
                                else {
                                    intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                    startActivity(intent);
                                }
                            }
                        })
                        .negativeText(R.string.cancelar)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                }
            });
        }
    }

    /**
     * Each byte becomes two hex digits, high nibble first; for example the byte 0xA7 (-89 as a
     * Java byte) gives (b >> 4) & 0x0f = 10, which is "A", and b & 0x0f = 7, which is "7", so the
     * result is "A7". An empty array gives "".
     */
    public static String byteArrayToHexString(byte[] b) {
        String[] hexadecimal = { "0", "1", "2", "3",
            "4", "5", "6", "7",
            "8", "9", "A", "B",
            "C", "D", "E", "F" };

        StringBuilder hex = new StringBuilder();

        for (int i = 0; i < b.length; i++) {
            // The shift sign-extends negative bytes, so the mask is what keeps the index within 0
            // to 15.
            int mostSignificantBits = (b[i] >> 4) & 0x0f; // bits mas significativos
            int leastSignificantBits = b[i] & 0x0f; // bits menos significativos
            hex.append(hexadecimal[mostSignificantBits]);
            hex.append(hexadecimal[leastSignificantBits]);
        }

        return hex.toString();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Intents without an action are ignored.
        if (intent.getAction() != null) {
            NfcProcessThread nfcProcess = new NfcProcessThread(intent, this);
            nfcProcess.start();
        }
    }


    /**
     * Reads the tag away from the UI thread. As an inner class it uses the activity's
     * getSystemService and comprobarTag directly.
     */
    private class NfcProcessThread extends Thread {

        private static final String TAG = "NfcProcessThread";

        private final Intent intent;
        /**
         * Stored but not read by run, which uses the enclosing activity.
         */
        Context ctx;

        NfcProcessThread(Intent intent, Context ctx) {
            this.ctx = ctx;
            this.intent = intent;
        }

        @Override
        public void run() {
            // The discovered Tag travels in the EXTRA_TAG extra of the dispatched intent.
            Tag myTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            byte[] tagId = myTag.getId();

            String idTag = byteArrayToHexString(tagId);

            Log.i(TAG, "idTag = " + idTag);
            Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // A half-second vibration tells the user the card was read before the server answers.
            vib.vibrate(500);
            comprobarTag(idTag);
        }
    }

    /**
     * Shows the wait text, sends the tag ID and the formatted current time to the web service, and
     * shows the answer. The answer is parsed as an int: 0 means the card is free (green text). A
     * positive value is a worker ID; it is looked up in the local database and shown in red with
     * the name underlined. A negative value opens the connection error dialog.
     */
    public void comprobarTag(final String idTag){
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvTag.setVisibility(View.VISIBLE);
                        tvTag.setText(R.string.espere);
                    }
                });
            }

            @Override
            protected String doInBackground(Void... voids) {
                Date ahora = new Date();
                String fecha = "";
                try {
                    // If formatting throws, fecha stays empty and the request is still sent.
                    fecha = DateUtils.format(ahora);
                } catch (Exception e) {}

                WebService ws = new WebService(ComprobarTarjeta.this);
                return ws.comprobarTarjeta(idTag, fecha);
            }

            @Override
            protected void onPostExecute(final String oper) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For example, "0" shows the available message, "12" shows worker 12 from
                        // the local database, and "-1" opens the error dialog.
                        int operario = Integer.parseInt(oper);
                        if (operario > -1) {
                            StringBuilder sb = new StringBuilder();
                            if (operario == 0) {
                                tvTag.setTextColor(getResources().getColor(R.color.color_green));
                                sb.append(getString(R.string.tarjeta_disponible));
                            }
                            else {
                                Operario op = new CAD(ComprobarTarjeta.this).getOperario(operario);
                                tvTag.setTextColor(getResources().getColor(R.color.color_red));
                                sb.append(getString(R.string.tarjeta_otro_trabajador));
                                sb.append("<br><u>");
                                sb.append(op.getNombre());
                                sb.append("</u>");
                            }
                            String resultado = sb.toString();
                            // The two-argument Html.fromHtml exists from Android N; older versions
                            // use the one-argument form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                tvTag.setText(Html.fromHtml(resultado, Html.FROM_HTML_MODE_COMPACT));
                            } else {
                                tvTag.setText(Html.fromHtml(resultado));
                            }
                        } else {
                            new MaterialDialog.Builder(ComprobarTarjeta.this)
                                .title(R.string.error)
                                .content(getString(R.string.error_conexion))
                                .positiveText(R.string.aceptar)
                                .show();
                        }
                    }
                });
            }
        }.execute();
    }


}
