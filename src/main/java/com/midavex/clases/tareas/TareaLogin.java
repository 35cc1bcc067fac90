/*
 * Logs a user in on a background thread and, on success, stores session data and opens the
 * Principal screen. The task must be executed with the user name and password as its first two
 * parameters, which doInBackground passes to WebService.doLogin. The reply is a comma-separated
 * string whose first field is a code. A non-negative code is the delegation ID and comes with the
 * operator name in the second field, while a negative code selects an error message.
 */
package com.midavex.clases.tareas;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.midavex.asignaciones.Principal;
import com.midavex.asignaciones.R;
import com.midavex.auxlib.LogUtils;
import com.midavex.auxlib.Sesion;
import com.midavex.auxlib.WebService;

public class TareaLogin extends AsyncTask<String, Void, String> {
    private static final String TAG = "TareaLogin";
    private Context mContext;
    private MaterialDialog dialogoWait;
    private WebService ws;
    private Resources resources;
    /**
     * Session object obtained through Sesion.GetInstance; onPostExecute writes the delegation and
     * operator name into it before starting Principal.
     */
    private Sesion mSesion;

    public TareaLogin(Context context) {
        this.mContext = context;
        this.mSesion = Sesion.GetInstance(mContext);
        this.resources = mContext.getResources();
    }

    @Override
    protected String doInBackground(String... params) {
        ws = new WebService(mContext);
        String usuario = params[0];
        String password = params[1];

        return ws.doLogin(usuario, password);
    }

    @Override
    protected void onPreExecute() {
        dialogoWait = new MaterialDialog.Builder(mContext)
                .title(resources.getString(R.string.espere))
                .content(resources.getString(R.string.contactando))
                .progress(true, 0)
                .show();
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected void onPostExecute(String respuesta) {
        LogUtils.d(TAG, respuesta);

        // For a reply of "12,X" the code is 12, so delegation 12 and name X are stored; a reply of
        // "-3" gives a single field and code -3, the inactive-user message.
        String[] resultado = respuesta.split(",");
        int res = Integer.parseInt(resultado[0]);
        dialogoWait.dismiss();

        // Zero counts as a valid delegation ID, not as an error.
        if (res >= 0) {
            int idDelegacion = res;
            String nombreOperario = resultado[1];

            mSesion.setDelegacion(idDelegacion);
            mSesion.setNombreOperario(nombreOperario);


            // Abrimos la siguiente activity de la app
            Intent intent = new Intent(mContext, Principal.class);
            mContext.startActivity(intent);

        } else {
            // Error en la operación de login
            String error;
            switch (res) {
                case -1: // error de conexion con el server
                    error = resources.getString(R.string.error_conexion);
                    break;
                case -2: // usuario no válido
                    error = resources.getString(R.string.error_usuario);
                    break;
                case -3: // usuario inactivo
                    error = resources.getString(R.string.error_usuario_inactivo);
                    break;
                case -4: // no tiene permisos para esta app
                    error = resources.getString(R.string.error_permisos);
                    break;
                // -404 is a separate code with its own server-not-found message, distinct from the
                // -1 connection error.
                case -404:
                    error = resources.getString(R.string.server_notfound);
                    break;
                default: // cualquier otro error
                    error = resources.getString(R.string.error_desconocido);
                    break;
            }
            // Mostramos mensaje de error
            new MaterialDialog.Builder(mContext)
                    .title(R.string.error)
                    .content(error)
                    .positiveText(R.string.aceptar)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Only the dialog is closed and the current screen stays; a retry
                            // needs a new TareaLogin, because an AsyncTask instance can be
                            // executed only once.
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onCancelled() {
    }

}
