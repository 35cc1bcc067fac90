/*
 * Main screen that opens the worker list, the new-worker form, the recent readings and the card
 * check, both from buttons wired through ButterKnife and from the options menu. The readings
 * entries appear only when the session's readings setting is positive, and the card-check entries
 * are made visible only on devices that report an NFC adapter.
 */
package com.midavex.asignaciones;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.midavex.auxlib.Sesion;
import com.midavex.auxlib.VigilantUtils;

public class Principal extends AppCompatActivity {
	Button btComprobarTarjeta;

	private Sesion sesion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_principal);
		// Must run before onCreateOptionsMenu, which uses btComprobarTarjeta as assigned by this
		// binding.
		ButterKnife.bind(this);
		Button btUltimasLecturas = this.findViewById(R.id.ultimaslecturas_bt);

		sesion = Sesion.GetInstance(this);
		if (sesion.getLecturasApp() <= 0)
			btUltimasLecturas.setVisibility(View.GONE);

	}

	public void abrirGestionOperarios() {
		lanzarActivity(GestionOperarios.class);
	}

	public void abrirNuevoOperario() {
		lanzarActivity(NuevoOperario.class);
	}

	public void abrirUltimasLecturas() {
		lanzarActivity(UltimasLecturas.class);
	}

	public void abrirComprobarTarjeta() {
		lanzarActivity(ComprobarTarjeta.class);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_principal, menu);

		MenuItem itemUltimasLecturas = menu.findItem(R.id.ultimaslecturas);
		MenuItem itemComprobarTarjeta = menu.findItem(R.id.comprobarTarjeta);

		NfcAdapter mAdapter = NfcAdapter.getDefaultAdapter(this);
		// Without an adapter the menu item and the button keep their layout defaults.
		if (mAdapter != null) {
			itemComprobarTarjeta.setVisible(true);
			btComprobarTarjeta.setVisibility(View.VISIBLE);
		}

		if (sesion.getLecturasApp() > 0) {
			itemUltimasLecturas.setVisible(true);
		} else {
			itemUltimasLecturas.setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.gestionOperarios:
				abrirGestionOperarios();
				break;
			case R.id.nuevoOperario:
				abrirNuevoOperario();
				break;
			case R.id.ultimaslecturas:
				abrirUltimasLecturas();
				break;
			case R.id.comprobarTarjeta:
				abrirComprobarTarjeta();
				break;
			case R.id.menu_acercade:
				VigilantUtils.aboutDialog(this);
				break;
			default:
				// Any other id falls through to the default handling and returns its result.
				return super.onOptionsItemSelected(item);
		}
		return true;
	}


	/**
	 * Each screen is started with an explicit intent carrying no extras.
	 */
	private void lanzarActivity(Class<?> clase) {
		startActivity(new Intent(this, clase));
	}

}
