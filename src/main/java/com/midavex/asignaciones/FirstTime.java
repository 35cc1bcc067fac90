/*
 * Checks a serial number. When it resolves, the server and serial are stored in Sesion and Login
 * opens. On each resume, a stored serial other than "none" is checked again automatically; the
 * button checks the typed serial, lowercased. TareaObtenerHost loads the server list from CAD,
 * downloads it through WebService when empty, and resolves a host name built from the serial to an
 * IP. Back on the UI thread that IP is matched to a stored server, and the server's domain is
 * saved. primeraVez records whether the check came from the button and is passed on to Login.
 */
package com.midavex.asignaciones;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midavex.auxlib.CAD;
import com.midavex.auxlib.LogUtils;
import com.midavex.auxlib.Sesion;
import com.midavex.auxlib.WebService;
import com.midavex.clases.model.Servidor;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Locale;

public class FirstTime extends AppCompatActivity {

    @BindView(R.id.editNserie) EditText editNserie;

    private static final String TAG = "FirstTime";
    private Sesion mSesion;
    private ProgressDialog dialogoWait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_time);
        mSesion = Sesion.GetInstance(this);

        ButterKnife.bind(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_first_time, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.salir) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.boton_nserie)
    public void creaConfig(View v){
        // Locale.ROOT keeps lowercasing independent of the device language, so "I" does not turn
        // into a dotless i on a Turkish locale.
        String nserie = editNserie.getText().toString().toLowerCase(Locale.ROOT);
        new TareaObtenerHost(true).execute(nserie);
    }

    @Override
    public void onResume() {
        super.onResume();
        compruebaNserie();
    }

    private void compruebaNserie() {
        String nserie = mSesion.getNserie();
        LogUtils.d(TAG, nserie);
        // "none" is treated as the value meaning no serial has been stored yet.
        if (!nserie.equals("none")) {
            new TareaObtenerHost(false).execute(nserie);
        }
    }

    private class TareaObtenerHost extends AsyncTask <String, Void, String> {
        private CAD cad;
        private ArrayList<Servidor> servidores;
        private String nserie;
        private boolean primeraVez;

        public TareaObtenerHost(boolean primeraVez) {
            this.primeraVez = primeraVez;
        }

        @Override
        protected String doInBackground(String... cadenas) {
            // An empty string marks failure; any exception, including an unknown host, leaves it
            // empty.
            String IPretornada = "";

            cad = new CAD(FirstTime.this);
            servidores = cad.getServidores();
            nserie = cadenas[0];

            try {
                // The list is downloaded before the lookup so that onPostExecute can match the
                // resolved IP against it.
                if (servidores.size() == 0)
                    new WebService(FirstTime.this).getServidores(cad);

                // The DNS lookup runs here, off the UI thread, because Android does not allow
                // network access on the main thread.
                InetAddress address = InetAddress.getByName(nserie + ".servidores.example");
                IPretornada = address.getHostAddress();

            } catch (Exception e) {
                Log.e("Error", String.valueOf(e.getMessage()));
            }

            return IPretornada;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is kept in a field so that onPostExecute can dismiss it.
            dialogoWait = ProgressDialog.show(FirstTime.this, "Por favor, espere", "Contactando con el servidor...", true);
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String resultado) {
            if(null!=dialogoWait)dialogoWait.dismiss();
            // When the lookup fails but a server was saved earlier, Login still opens with the
            // stored settings; only with no saved server does the user see the message.
            if (resultado.equals("")) {
                if (mSesion.getServer().equals("")) {
                    Toast.makeText(FirstTime.this, "No se ha podido verificar el numero de serie. Compruebe que tiene conexión a internet e inténtelo de nuevo.", Toast.LENGTH_LONG).show();
                } else {
                    Intent i = new Intent(FirstTime.this, Login.class);
                    i.putExtra("primeraVez", primeraVez);
                    startActivity(i);
                    FirstTime.this.finish();
                }
            }
            else { //resultado = IP
                // Read again because doInBackground may have just downloaded the list.
                servidores = cad.getServidores();
                if (servidores.size() > 0) {
                    Servidor servidor = cad.getServidorIp(resultado);

                    // Only a stored server with this IP leads on to Login; with no match the
                    // screen stays as it is.
                    if(servidor != null){
                        mSesion.setServer(servidor.getDominio());
                        mSesion.setNserie(nserie);

                        Intent i = new Intent(FirstTime.this, Login.class);
                        i.putExtra("primeraVez", primeraVez);
                        startActivity(i);
                        FirstTime.this.finish();
                    }
                } else {
                    Toast.makeText(FirstTime.this, "No se ha podido verificar el numero de serie. Compruebe que tiene conexión a internet e inténtelo de nuevo.", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

}
