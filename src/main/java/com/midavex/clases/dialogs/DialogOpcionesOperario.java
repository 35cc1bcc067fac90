/*
 * Offers four actions for one operario. The altaHuella1, altaHuella2 and borrarHuellas rows open
 * ElegirLector with action codes 0, 1 and 2, and the altaTarjeta row opens NuevaEtiqueta with code
 * 3. The rows are bound by ButterKnife in onCreate. A tap builds an Intent carrying the operario's
 * id, name and code, starts it from the owning Activity and closes the dialog.
 */
package com.midavex.clases.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.midavex.asignaciones.ElegirLector;
import com.midavex.asignaciones.NuevaEtiqueta;
import com.midavex.asignaciones.R;
import com.midavex.clases.model.Operario;

/**********************************************************************
 * Fichero: DialogOpcionesOperario
 * Descripcion: diálogo personalizado con las opciones para un operario.
 **********************************************************************/
public class DialogOpcionesOperario extends Dialog implements View.OnClickListener {
    public Activity activity;
    RelativeLayout altaHuella1;
    RelativeLayout altaHuella2;
    RelativeLayout altaTarjeta;
    RelativeLayout borrarHuellas;
    private Operario operario;
    private NfcAdapter nfcAdapter;

    public DialogOpcionesOperario(Activity activity, Operario operario) {
        super(activity);
        this.activity = activity;
        this.operario = operario;
        nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_opcion_operario);
        // Binding must come after setContentView, because the rows are looked up in the dialog
        // window's decor view.
        ButterKnife.bind(this);

        altaHuella1.setOnClickListener(this);
        altaHuella2.setOnClickListener(this);
        borrarHuellas.setOnClickListener(this);
        altaTarjeta.setOnClickListener(this);

        // NfcAdapter.getDefaultAdapter returns null on devices without NFC. The altaTarjeta row is
        // made visible only when an adapter exists; otherwise it keeps the visibility set in the
        // layout.
        if (nfcAdapter != null)
            altaTarjeta.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        Intent i = null;
        // Every case passes the same opID and opNom extras. The cases differ only in the target
        // activity and in the accion code, 0 to 3.
        switch (v.getId()) {
            case R.id.altaHuella1:
                i = new Intent(this.activity, ElegirLector.class);
                i.putExtra("opID", operario.getId());
                i.putExtra("opNom", operario.getNombre());
                i.putExtra("accion", 0);
                break;
            case R.id.altaHuella2:
                i = new Intent(this.activity, ElegirLector.class);
                i.putExtra("opID", operario.getId());
                i.putExtra("opNom", operario.getNombre());
                i.putExtra("accion", 1);
                break;
            case R.id.borrarHuellas:
                i = new Intent(this.activity, ElegirLector.class);
                i.putExtra("opID", operario.getId());
                i.putExtra("opNom", operario.getNombre());
                i.putExtra("accion", 2);
                break;
            case R.id.altaTarjeta:
                i = new Intent(this.activity, NuevaEtiqueta.class);
                i.putExtra("opID", operario.getId());
                i.putExtra("opNom", operario.getNombre());
                i.putExtra("accion", 3);
                break;
        }

        activity.startActivity(i);
        dismiss();
    }
}
