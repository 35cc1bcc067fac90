package com.midavex.asignaciones;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.midavex.auxlib.CAD;
import com.midavex.auxlib.LogUtils;
import com.midavex.clases.adapters.AdapterOperarios;
import com.midavex.clases.dialogs.DialogOpcionesOperario;
import com.midavex.clases.model.Operario;

import java.util.ArrayList;

/**
 * Lists the operarios read from the local database, filters them by the name typed, and opens an
 * options dialog for the one tapped.
 */
public class GestionOperarios extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private AdapterOperarios adapterOperarios;
    private ArrayList<Operario> operarios;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView( R.layout.activity_gestionoperarios);

        CAD cad = new CAD(this);
        // Read once here. The adapter in inicializarList is built on this same list, so this must
        // run first.
        operarios = getOperarios(cad);          //Lee operarios desde base de datos

        inicializarList();
        inicializarViews();


    }

    /**
     *  Obtiene los operarios desde la base de datos
     * @param MiCAD el CAD
     * @return ArrayList de operarios
     */
    private ArrayList<Operario> getOperarios(CAD MiCAD) {
        return MiCAD.getOperarios();
    }

    /**
     * Carga la lista de operarios
     */
    private void inicializarList() {

        //Obtenemos la lista
        ListView listaOperarios = findViewById( R.id.listaOperarios);

        // Adaptador de operarios
        adapterOperarios = new AdapterOperarios( this, operarios);
        listaOperarios.setAdapter( adapterOperarios);

        //Ponemos el listener
        listaOperarios.setOnItemClickListener( this);
    }

    /**
     * Carga los componentes Input de la activity
     */
    private void inicializarViews () {

        //Capturamos el campo de nombre de operario
        EditText campoNombre = findViewById( R.id.nombreop_et);

        //Agregamos un TextWatcher para filtrar la lista de operarios mostrada
        campoNombre.addTextChangedListener( new TextWatcher() {
            //Filtramos la lista completa cada vez que se cambia letra a letra
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // The adapter's Filter works asynchronously, so the rows shown can lag a keystroke
                // behind the text.
                adapterOperarios.getFilter().filter(cs);
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
                //Sin acciones antes de cambiar el campo
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                //Sin acciones despues de cambiar el campo
            }
        });
    }

    /**
     * Acciones a realizar al pulsar un operario
     * @param parent el adapter (listview)
     * @param v la vista
     * @param position el numero de posicion dentro del listview
     * @param id el identificador del registro
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        //Si pulsamos un Operario, se abre un menú con las opciones a realizar relativas al operario
        LogUtils.d( "GestionOperarios", "Operario seleccionado: " + adapterOperarios.getItem( position).getId());

        // Taken from the adapter rather than from operarios, because after filtering the position
        // refers to the filtered rows.
        Operario operario = adapterOperarios.getItem( position);    // Obtenemos el operario
        openOperarioDialog( operario);
    }

    /**
     * Each tap builds a new dialog for that operario, and nothing here keeps a reference to it.
     */
    private void openOperarioDialog (Operario operario) {
        DialogOpcionesOperario menu = new DialogOpcionesOperario( this, operario);
        menu.show();
    }

}//GestionOperarios
