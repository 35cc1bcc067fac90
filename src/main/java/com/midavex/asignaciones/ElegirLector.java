/*
 * Lets the user pick a work centre (client) and one of its fingerprint readers, then start
 * enrolling or deleting a worker's fingerprints on that reader. The launching intent supplies the
 * worker ID, the name and an action code that sets the labels and chooses which TareaHuellas to
 * run. The client spinner is filled from CAD. Each selection reloads that client's readers, and
 * activarControles shows the reader spinner and enables the button only when both lists are
 * non-empty. The button asks for confirmation before gestionarHuellas reads the selected reader.
 */
package com.midavex.asignaciones;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.midavex.auxlib.CAD;
import com.midavex.auxlib.LogUtils;
import com.midavex.auxlib.Sesion;
import com.midavex.clases.adapters.AdapterClientes;
import com.midavex.clases.adapters.AdapterLectores;
import com.midavex.clases.model.Cliente;
import com.midavex.clases.model.Lector;
import com.midavex.clases.tareas.TareaHuellas;

import java.util.ArrayList;

public class ElegirLector extends AppCompatActivity {
    @BindView(R.id.infohuellas_tv) TextView infoHuellasTV;
    @BindView(R.id.nombreOperarioTV) TextView nombreOperarioTV;
    @BindView(R.id.sinfichadoresTV) TextView sinFichadoresTV;
    @BindView(R.id.botonAsignaciones) Button botonAsignar;

    @BindView(R.id.spinner_centrotrabajo) Spinner spinner_clientes;
    @BindView(R.id.spinner_fichador) Spinner spinner_lectores;

    private AdapterLectores adapterLectores;
    private AdapterClientes adapterClientes;

    private CAD cad;
    /**
     * Starts empty and is replaced with the chosen client's readers on each selection.
     */
    private ArrayList<Lector> lectores;

    /**
     * Read from the intent: the ID defaults to 0, the name to null and the action to -1. With -1
     * the labels stay empty and gestionarHuellas does nothing.
     */
    private int idOperario;
    private String nombreOperario;
    private int accion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elegirlector);

        ButterKnife.bind(this);
        // Must come before inicializarViews, which reads accion and nombreOperario.
        procesarIntent(getIntent());
        cad = new CAD(this);
        ArrayList<Cliente> clientes = cad.getClientes();
        lectores = new ArrayList<>();

        inicializarViews();
        inicializarSpinners(clientes);
    }

    private void inicializarViews() {
        infoHuellasTV.setText(textoAccionLong(accion));
        nombreOperarioTV.setText(nombreOperario);
        botonAsignar.setText(textoAccion(accion));
    }

    private void procesarIntent(Intent intent) {
        //Obtiene los datos del intent creador
        idOperario = intent.getIntExtra("opID", 0);
        nombreOperario = intent.getStringExtra("opNom");
        accion = intent.getIntExtra("accion", -1);
    }

    @OnClick(R.id.botonAsignaciones)
    void confirmarGestion() {
        new MaterialDialog.Builder(this)
            .title(R.string.atencion)
            .content(R.string.enviarlong)
            .positiveText(R.string.enviar)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    gestionarHuellas();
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

    void gestionarHuellas() {

        int delegacion = Sesion.GetInstance(this).getDelegacion();
        // The button is enabled only when the reader list is non-empty, so by then the spinner
        // holds a Lector chosen from AdapterLectores.
        int lector     = ((Lector) (spinner_lectores.getSelectedItem())).getId();

        // accion: 0 alta principal, 1 alta de respaldo, 2 borrado
        switch (accion) {
            case 0:
                altaHuellaPrincipal(delegacion, lector);
                break;
            case 1:
                altaHuellaRespaldo(delegacion, lector);
                break;
            case 2:
                borrarHuellas(delegacion, lector);
                break;
        }
    }

    private void altaHuellaPrincipal(int delegacion, int lector) {
        // The two booleans are all that sets the three actions apart: main enrolment passes true,
        // true; backup passes false, false; deletion passes true, false.
        TareaHuellas tarea = new TareaHuellas(this, delegacion, lector, idOperario, true, true);
        tarea.execute();
    }

    private void altaHuellaRespaldo(int delegacion, int lector) {
        TareaHuellas tarea = new TareaHuellas(this, delegacion, lector, idOperario, false, false);
        tarea.execute();
    }

    private void borrarHuellas(int delegacion, int lector) {
        TareaHuellas tarea = new TareaHuellas(this, delegacion, lector, idOperario, true, false);
        tarea.execute();
    }

    /**
     * Any action outside 0 to 2 leaves the long description empty.
     */
    private String textoAccionLong(int accion) {
        String texto = "";

        switch (accion) {
            case 2:
                texto = getString(R.string.borrar_long);
                break;

            case 0:
                texto = getString(R.string.principal_long);
                break;

            case 1:
                texto = getString(R.string.respaldo_long);
                break;
        }
        return texto;
    }

    /**
     * Actions 0 and 1 share the enrolment label; only 2 gets the delete label.
     */
    private String textoAccion(int accion) {
        String texto = "";

        switch (accion) {
            case 0:
            case 1:
                texto = getString(R.string.alta_de_huella);
                break;

            case 2:
                texto = getString(R.string.borrar_huellas);
                break;
        }
        return texto;
    }

    /**
     * The final call runs with the still-empty reader list, so while clients exist the reader area
     * stays hidden until the spinner reports a selection and loads that client's readers.
     */
    private void inicializarSpinners(final ArrayList<Cliente> clientes) {
        LogUtils.v("Elegir Lector", "Inicializando spinners");
        adapterClientes = new AdapterClientes(this, clientes);
        spinner_clientes.setAdapter(adapterClientes);
        spinner_clientes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // position indexes the adapter's own client list, which is the list shown in the
                // spinner.
                lectores = cad.getLectoresCliente(adapterClientes.getClientes().get(position).getId());
                activarControles(clientes, lectores);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // Loads readers for client ID 0 and sets the adapter directly, without
                // activarControles, so the button state and visibility stay as they were.
                lectores = cad.getLectoresCliente(0);

                adapterLectores = new AdapterLectores(ElegirLector.this, lectores);
                spinner_lectores.setAdapter(adapterLectores);
            }
        });
        activarControles(clientes, lectores);
    }

    /**
     * Three cases: no clients hides both spinners; a client without readers hides only the reader
     * area; otherwise the button is enabled and the reader spinner gets a new adapter. Both empty
     * cases disable the button and show the matching message.
     */
    private void activarControles(ArrayList<Cliente> clientes, ArrayList<Lector> lectores) {
        // This layout is not a bound field, so it is looked up by ID on every call.
        LinearLayout linearLayoutSpinnerFichadores = findViewById(R.id.ll_fichador);
        LogUtils.d("Elegir Lector", "Clientes: " + clientes.size() + " Lectores: " + lectores.size());

        if (clientes.isEmpty()) {
            botonAsignar.setEnabled(false);
            spinner_clientes.setVisibility(View.GONE);
            linearLayoutSpinnerFichadores.setVisibility(View.GONE);
            sinFichadoresTV.setVisibility(View.VISIBLE);
            sinFichadoresTV.setText(R.string.sincentros);
        } else if (lectores.isEmpty()) {
            botonAsignar.setEnabled(false);
            linearLayoutSpinnerFichadores.setVisibility(View.GONE);
            sinFichadoresTV.setVisibility(View.VISIBLE);
            sinFichadoresTV.setText(R.string.sinfichadores);
        } else {
            botonAsignar.setEnabled(true);
            linearLayoutSpinnerFichadores.setVisibility(View.VISIBLE);
            sinFichadoresTV.setVisibility(View.GONE);
            adapterLectores = new AdapterLectores(this, lectores);
            spinner_lectores.setAdapter(adapterLectores);
            spinner_lectores.setEnabled(true);
        }
    }
}
