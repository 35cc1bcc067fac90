/*
 * Shows a dialog for picking a grouping value of one of two kinds, chosen by tipoAgrup. The
 * caller's strings are listed in a ListView and filtered as the user types in the search field.
 * Picking a row passes that row's text to NuevoOperario.setAgrup along with tipoAgrup. The button
 * passes whatever was typed instead, so a value that is not in the list can also be entered.
 * Either path then dismisses the dialog.
 */
package com.midavex.clases.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.midavex.asignaciones.NuevoOperario;
import com.midavex.asignaciones.R;
import com.midavex.auxlib.CAD;

import java.util.ArrayList;

/**********************************************************************
 * Fichero: DialogAgrup
 * Descripcion: diálogo personalizado para la búsqueda de agrupaciones.
 **********************************************************************/
public class DialogAgrup extends Dialog implements AdapterView.OnItemClickListener {
    private Activity context;
    private ArrayList<String> agrups;
    /**
     * Reference to this dialog, used by the button's anonymous listener to dismiss it.
     */
    private DialogAgrup dialogo;
    private CAD cad;
    private EditText campoBusqueda;
    private Button btAgrup;
    private ListView listView;
    private ArrayAdapter<String> adaptador;
    private int tipoAgrup;

    /**
     * Both constructors build and show the dialog at once, so callers do not call show(). The
     * selection goes to the static NuevoOperario.setAgrup.
     */
    public DialogAgrup(Activity context, ArrayList<String> agrups, CAD cad, int tipoAgrup) {
        super(context);
        this.context = context;
        this.agrups = agrups;
        this.cad = cad;
        this.tipoAgrup = tipoAgrup;
        construirDialogo();
    }

    public DialogAgrup(Activity context, ArrayList<String> agrups, int tipoAgrup) {
        super(context);
        this.context = context;
        this.agrups = agrups;
        this.tipoAgrup = tipoAgrup;
        construirDialogo();
    }

    private void construirDialogo() {
        dialogo = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_buscaragrup);

        campoBusqueda = findViewById(R.id.editAgrup);
        // A tipoAgrup of 1 gets the hint "Agrup."; any other value is treated as the second kind.
        if (tipoAgrup == 1)
            campoBusqueda.setHint("Agrup.");
        else
            campoBusqueda.setHint("Agrup 2.");
        listView = findViewById(R.id.listAgrups);

        btAgrup = findViewById(R.id.button);
        btAgrup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = campoBusqueda.getText().toString();
                NuevoOperario.setAgrup(str, tipoAgrup);
                dialogo.dismiss();
            }
        });

        // The adapter must exist before the filter is wired up, because the text watcher calls
        // adaptador.getFilter on every change.
        cargarListView(listView);
        inicializarFiltro();
        show();
    }

    private void cargarListView(ListView listView) {
        adaptador = new ArrayAdapter<>(context, R.layout.elemento_spinner, agrups);
        listView.setAdapter(adaptador);
        listView.setOnItemClickListener(this);
    }

    private void inicializarFiltro() {
        campoBusqueda.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void afterTextChanged(Editable s) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke starts a filter run on the ArrayAdapter, which replaces the rows
                // shown once the run finishes.
                adaptador.getFilter().filter(s);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // getItem reads the adapter's current, possibly filtered items, so the position maps to
        // the row actually shown and not to an index in the original agrups list.
        NuevoOperario.setAgrup(adaptador.getItem(position), tipoAgrup);
        dismiss();
    }
}
