/*
 * Sends a fingerprint request for one operator and reader of a delegation to the server and
 * reports the outcome in dialogs. doInBackground stamps the request with the current date
 * formatted by DateUtils and returns the code from WebService.gestionarHuella, which onPostExecute
 * turns into an error message when it is non-zero. A task built with scanDespues true starts a
 * second task with the same delegation, reader and operator but with borrar and scanDespues false,
 * so the two requests run one after the other. Only the task that does not chain shows the
 * confirmation dialog whose button finishes the activity.
 */
package com.midavex.clases.tareas;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.midavex.asignaciones.R;
import com.midavex.auxlib.DateUtils;
import com.midavex.auxlib.WebService;

import java.util.Date;

public class TareaHuellas extends AsyncTask<String, Void, Integer> {
    private Activity context;
    private MaterialDialog dialogoWait;
    /**
     * Created in the constructor on the calling thread and used later from the worker thread by
     * doInBackground.
     */
    private WebService ws;
    private Resources resources;
    private int delegacion;
    private int lector;
    private int idOperario;
    private boolean borrar;
    private boolean scanDespues;

    public TareaHuellas(Activity context, int delegacion, int lector, int idOperario, boolean borrar, boolean scanDespues) {
        this.context = context;
        this.delegacion = delegacion;
        this.lector = lector;
        this.idOperario = idOperario;
        this.borrar = borrar;
        this.scanDespues = scanDespues;
        this.ws = new WebService(context);
        this.resources = context.getResources();
    }

    @Override
    protected Integer doInBackground(String... params) {
        Date date = new Date();

        String fecha = "";
        try {
            // A formatting exception is swallowed, so the request is still sent with fecha left at
            // its initial value.
            fecha = DateUtils.format(date);
        } catch (Exception ex) {
        }

        return ws.gestionarHuella(delegacion, lector, idOperario, borrar, fecha);
    }

    @Override
    protected void onPreExecute() {
        // Cancelable, so the user can close this dialog, but no cancel handling is attached and
        // the background request keeps running.
        dialogoWait = new MaterialDialog.Builder(context)
                .title(R.string.espere).content(R.string.contactando).cancelable(true).show();
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected void onPostExecute(final Integer resultado) {
        dialogoWait.dismiss();

        // Segun el resultado podemos poner un mensaje de error
        if (resultado != 0) {
            // Zero means success; any other code, positive ones included, maps to a message, for
            // example -3 to error_bd and 5 to error_desconocido.
            String error;
            switch (resultado) {
                case -1: // Error de conexión con WebService
                    error = resources.getString(R.string.error_conexion);
                    break;
                case -2: // Error de usuario
                    error = resources.getString(R.string.error_usuario);
                    break;
                case -3: // Error de BBDD
                    error = resources.getString(R.string.error_bd);
                    break;
                default: // Otro error...
                    error = resources.getString(R.string.error_desconocido);
                    break;
            }
            // Mostramos mensaje de error
            new MaterialDialog.Builder(context)
                    .title(R.string.error)
                    .content(error)
                    .positiveText(R.string.aceptar)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

        // This runs whatever the result was, so after an error the dialog above is followed by the
        // chained request or the confirmation dialog. Example: a task built with (…, 42, true,
        // true) first calls gestionarHuella with borrar true, then here starts a task with (…, 42,
        // false, false) that calls it with false and ends in the alta_de_huella dialog.
        if (scanDespues) {
            // Lanzamos a continuación la petición de alta de huella
            new TareaHuellas(context, delegacion, lector, idOperario, false, false).execute();
        } else {

            if (borrar) {
                // Mostramos mensaje de petición de borrado de huellas enviada
                new MaterialDialog.Builder(context)
                        .title(R.string.borrar_huellas)
                        .content(R.string.huellas_borradas)
                        .positiveText(R.string.aceptar)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                context.finish();
                            }
                        })
                        .show();
            } else {
                // Mostramos mensaje de alta huella enviada
                new MaterialDialog.Builder(context)
                        .title(R.string.alta_de_huella)
                        .content(R.string.peticion_enviada)
                        .positiveText(R.string.aceptar)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                context.finish();
                            }
                        })
                        .show();
            }
        }
    }

    @Override
    protected void onCancelled() {
    }

}
