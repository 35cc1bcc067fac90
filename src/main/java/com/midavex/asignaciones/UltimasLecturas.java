package com.midavex.asignaciones;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.midavex.auxlib.CAD;
import com.midavex.auxlib.LogUtils;
import com.midavex.auxlib.Sesion;
import com.midavex.auxlib.WebService;
import com.midavex.clases.adapters.AdapterDepartamentosSpinner;
import com.midavex.clases.adapters.AdapterLecturas;
import com.midavex.clases.model.Lector;
import com.midavex.clases.model.Lectura;

import java.util.ArrayList;

public class UltimasLecturas extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

	private static final String TAG = "UltimasLecturas";
	private String user;
	private CAD cad;

	ListView listView;

	SwipeRefreshLayout swipeRefreshLayout;

	private ArrayList<Lector> lectores;

	/**
	 * Spinner position of the current reader, kept so a swipe refresh repeats the last filter; 0
	 * is the placeholder entry.
	 */
	private int seleccionado = 0;

	private Spinner spinnerFichador;
	private AdapterLecturas lecturasAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ultimaslecturas);
		user = Sesion.GetInstance(this).getUser();
		cad = new CAD(this);

		// Binding must come before init, whose first download uses swipeRefreshLayout in
		// onPreExecute.
		ButterKnife.bind(this);

		init();
	}


	private void init() {

		// The first download, for id 0, starts before the reader list is built.
		descargarLecturas(0);
		swipeRefreshLayout.setOnRefreshListener(this);
		lectores = new ArrayList<Lector>();
		Lector lectorNulo = new Lector(0, getString(R.string.todos), 0);
		lectores.add(lectorNulo);
		lectores.addAll(cad.getLectores());
		inicializarSpinnerLectores();

	}


	/*
	 *
	 * LECTORES
	 */
	private void inicializarSpinnerLectores() {
		spinnerFichador = findViewById(R.id.spinner_fichador);
		spinnerFichador.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// position indexes lectores directly, since the adapter list was built from it in
				// the same order.
				seleccionado = position;
				descargarLecturas(lectores.get(position).getId());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		if (lectores.size() > 0) {
			ArrayList<String> lista = new ArrayList<String>();
			for (Lector lector : lectores) {
				lista.add(lector.getNombre());
			}
			spinnerFichador.setVisibility(View.VISIBLE);
			spinnerFichador.setAdapter(new AdapterDepartamentosSpinner(this, lista));
		} else {
			spinnerFichador.setVisibility(View.INVISIBLE);
		}
	}

	/*
	 *
	 * FIN LECTORES
	 */

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onRefresh() {
		descargarLecturas(lectores.get(seleccionado).getId());
	}

	private void descargarLecturas(int id_lector) {
		new TareaDescargarLecturas().execute(id_lector);
	}


	/**
	 * Posts its work onto the UI thread, so it can be called from a background thread.
	 */
	public void inflarListView(final ArrayList<Lectura> lecturas) {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (lecturasAdapter == null) {
					//empezamos desde cero
					lecturasAdapter = new AdapterLecturas(UltimasLecturas.this, lecturas);
					listView.setAdapter(lecturasAdapter);
				} else {
					//ya habíamos seleccionado un lector antes
					lecturasAdapter.clear();
					lecturasAdapter.addAll(lecturas);
					lecturasAdapter.notifyDataSetChanged();
				}

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private class TareaDescargarLecturas extends AsyncTask<Integer, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// mostrar icono progreso
			swipeRefreshLayout.setRefreshing(true);
		}

		@Override
		protected Boolean doInBackground(Integer... id_lector) {
			LogUtils.d(TAG, "Doing in background");
			// Only the first id is used; the Boolean from the web service reaches onPostExecute,
			// which does not read it and only hides the indicator.
			return new WebService(UltimasLecturas.this).getLecturas(id_lector[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			LogUtils.d(TAG, "Post executing");
			swipeRefreshLayout.setRefreshing(false);
		}

	}
}
