/*
 * Creates an operator on the server from a background thread and then brings the local database in
 * line with the outcome. doInBackground returns the server's code from WebService.crearOperario,
 * and onPostExecute, back on the UI thread, maps it: -1, -2 and -3 delete the local row with the
 * operator's DNI, while any other value is stored as the operator's ID. The modal wait dialog
 * opened in onPreExecute must exist before onPostExecute dismisses it. The result dialog closes
 * the activity only when the code was positive.
 */
package com.midavex.clases.tareas;

import android.app.Activity;
import android.os.AsyncTask;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.midavex.asignaciones.R;
import com.midavex.auxlib.CAD;
import com.midavex.auxlib.LogUtils;
import com.midavex.auxlib.WebService;
import com.midavex.clases.model.Operario;

public class TareaGuardarOperario extends AsyncTask<String, Void, Integer> {
    private Activity context;
    private MaterialDialog dialogoWait;
    private Operario operario;
    private String usuario;

    public TareaGuardarOperario(Activity context, Operario operario, String usuario) {
        this.context = context;
        this.operario = operario;
        this.usuario = usuario;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Devolvemos el resultado del ID del operario creado en el servidor
        return new WebService(context).crearOperario(operario);
    }


    @Override
    protected void onPreExecute() {
        // onPreExecute already runs on the UI thread, so runOnUiThread executes the Runnable at
        // once and dialogoWait is set before the background work begins.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogoWait = new MaterialDialog.Builder(context)
                        .title(R.string.espere).content(R.string.guardando_operario).cancelable(false).show();
            }
        });
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected void onPostExecute(final Integer resultado) {
        dialogoWait.dismiss();

        String title = context.getResources().getString(R.string.error);
        String texto = "";
        /* Mostramos mensaje con el resultado dependiendo del parámetro
           devuelto por doInBackground */
        switch (resultado) {
            // The Integer is unboxed for the switch, and each of the three negative codes removes
            // the local operator row matching getDni() as well as choosing its own message.
            case -1: // Error de conexión con el servidor
                texto = context.getString(R.string.error_conexion);
                new CAD(context).borrarOperario(operario.getDni()); // Borramos el operario local
                break;
            case -2: // Operario ya se encuentra dado de alta.
                texto = context.getString(R.string.error_existeoperario);
                LogUtils.e("OP", "OP ya se encuentra en el servidor.");
                new CAD(context).borrarOperario(operario.getDni()); // Borramos el operario local
                break;
            case -3: // Error detectado en servidor
                texto = context.getString(R.string.error_servidor_operario);
                LogUtils.e("OP", "Error devolver código servidor");
                new CAD(context).borrarOperario(operario.getDni()); // Borramos el operario local
                break;
            // Every value other than -1, -2 and -3 lands here, including 0 or other negatives, so
            // a server ID of 57 is written through actualizarId(operario, 57).
            default:
                // El operario se creó correctamente, actualizamos su ID en la BBDD local
                CAD cad = new CAD(context);
                cad.actualizarId(operario, resultado);

                title = context.getResources().getString(R.string.operario_creado);
                texto = context.getString(R.string.operario_guardado);
                LogUtils.e("OP", "OP creado correctamente.");
                break;
        }
        new MaterialDialog.Builder(context)
                .title(title)
                .content(texto)
                .cancelable(true)
                .positiveText(R.string.aceptar)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        // Only a positive code closes the activity on accept, so after a failure
                        // the user stays on the current screen; with 57 the activity finishes,
                        // with -2 it does not.
                        if (resultado > 0) context.finish();
                    }
                })
                .show();
    }

    @Override
    protected void onCancelled() {
    }

}
