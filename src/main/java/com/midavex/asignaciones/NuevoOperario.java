/*
 * Form screen that collects a new worker's name, ID number, two dates, department, post and two
 * grouping values. onCreate loads departments and posts from the local data layer and fills the
 * department spinner, and each department selection reloads the post spinner for that department.
 * Both date fields share one calendar and one date listener, and fechaEdit records which field a
 * picked date goes to. Saving validates first, builds the worker from the field contents and
 * inserts it, and only on a non-negative row id starts the upload task with the session user.
 */
package com.midavex.asignaciones;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.midavex.auxlib.CAD;
import com.midavex.auxlib.DateUtils;
import com.midavex.auxlib.LogUtils;
import com.midavex.auxlib.Sesion;
import com.midavex.clases.adapters.AdapterDepartamentosSpinner;
import com.midavex.clases.dialogs.DialogAgrup;
import com.midavex.clases.model.Departamento;
import com.midavex.clases.model.Operario;
import com.midavex.clases.model.Puesto;
import com.midavex.clases.tareas.TareaGuardarOperario;

import java.util.ArrayList;
import java.util.Calendar;

public class NuevoOperario extends AppCompatActivity {
	private static final String TAG = "NuevoOperario";
	private Spinner spinnerDepartamentos;
	private ArrayList<Departamento> departamentos;
	/**
	 * Starts as every post in the database, then is replaced by the posts of the department last
	 * passed to inicializarSpinnerPuestos; getIdPuestoActivo looks names up in whichever list is
	 * current.
	 */
	private ArrayList<Puesto> puestos;
	//finales
	private EditText[] campos;

	private Spinner spinnerPuestos;
	private CAD cad;
	/**
	 * Shared by both date fields, so the picker opens on the last date chosen in either field, or
	 * on today before any pick.
	 */
	private Calendar myCalendar=Calendar.getInstance();
	/**
	 * Which date field the next pick goes to: 1 for the joining date, 2 for the birth date;
	 * updateLabel treats any value other than 1, including the 0 set after each pick, as the birth
	 * date.
	 */
	int fechaEdit;

	/**
	 * Static so setAgrup can reach them without an instance; they hold the views of the most
	 * recently created screen and stay null until inicializarAgrups runs.
	 */
	static private EditText editAgrups;
	static private EditText editAgrups2;

	private LinearLayout linearLayoutAgrup2;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nuevooperario);
		cad=new CAD(this);
		//inicializar los views para editar
		inicializarViews();
		//inicializar spiner con los departamentos
		inicializarSpinnerDepartamentos();
		//inicializar el spinner con los puestos
		if (departamentos.size() > 0) {
			// departamentos always holds the unassigned entry added in inicializarViews, so at
			// start this loads the posts for its id 0; inicializarViews must therefore run before
			// this line.
			inicializarSpinnerPuestos(departamentos.get(0).getId());
		}
		inicializarAgrups();
	}

	private void inicializarAgrups () {
		editAgrups = findViewById(R.id.edit_agrups);
		editAgrups2 = findViewById(R.id.edit_agrups2);
		linearLayoutAgrup2 = findViewById(R.id.linearLayoutAgrup2);

		// The second grouping row is shown only when the session value is positive; zero or
		// negative hides it without leaving space.
		if (Sesion.GetInstance(this).getAgrup2()>0) {
			linearLayoutAgrup2.setVisibility(View.VISIBLE);
		}
		else {
			linearLayoutAgrup2.setVisibility(View.GONE);
		}

		// Both lists are read once here and captured by the click handlers, so options added later
		// appear only when the screen is created again.
		final ArrayList<String> agrups = cad.getAgrups();
		final ArrayList<String> agrups2 = cad.getAgrups2();

		editAgrups2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The 2 passed here matches the idx that setAgrup maps to the second field, as the
				// 1 below matches the first.
				new DialogAgrup(NuevoOperario.this,agrups2, 2).show();

			}
		});

		editAgrups.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DialogAgrup(NuevoOperario.this,agrups, 1).show();
			}
		});
	}

	/**
	 * idx 1 writes the first grouping field; any other value, not only 2, writes the second. It
	 * needs inicializarAgrups to have run, since the static fields are null until then.
	 */
	public static void setAgrup (String agrup,int idx) {
		if (idx==1) {
			editAgrups.setText(agrup);
		}
		else {
			editAgrups2.setText(agrup);
		}
	}

	private void inicializarViews() {
		departamentos = new ArrayList<Departamento>();
		// Placeholder with id 0 at index 0 lets a worker be saved without a department and keeps
		// the list from ever being empty.
		Departamento departamentoNulo=new Departamento(0, getString(R.string.sinasignar));
		departamentos.add(departamentoNulo);
		departamentos.addAll(cad.getDepartamentos());

		puestos = new ArrayList<Puesto>();
		puestos.addAll(cad.getPuestos());
		LogUtils.d(TAG,"Puestos en la bd: "+puestos.size());
		// Order is name, ID number, joining date, birth date; every other method reaches these
		// fields by the indexes 0 to 3.
		campos=new EditText[]{

								findViewById(R.id.campo_nombre),
								findViewById(R.id.campo_dni),
								findViewById(R.id.fecha_inco),
								findViewById(R.id.fecha_nac)

							};
		findViewById(R.id.new_guardarBT).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				guardarOperario();
			}
		});


		// One listener serves both date fields: it writes the picked day into myCalendar, lets
		// updateLabel route the text by fechaEdit, then resets fechaEdit to 0.
		final DatePickerDialog.OnDateSetListener date= new DatePickerDialog.OnDateSetListener() {

	        @Override
	        public void onDateSet(DatePicker view, int year, int monthOfYear,
	                int dayOfMonth) {
	            myCalendar.set(Calendar.YEAR, year);
	            myCalendar.set(Calendar.MONTH, monthOfYear);
	            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	            updateLabel();
	            fechaEdit=0;
	        }

	    };

		campos[2].setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				// Set whether focus is gained or lost; the dialog opens only on gaining focus.
				fechaEdit=1;
				if (hasFocus) {
					 new DatePickerDialog(NuevoOperario.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
				                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
				}

			}
		});
		campos[3].setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				fechaEdit=2;

				if (hasFocus) {
					 new DatePickerDialog(NuevoOperario.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
				                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
				}

			}
		});

	}

	private void updateLabel() {

		try {
			if (fechaEdit==1) {
				// The error left by an earlier failed validation is cleared once a date is
				// written; any exception during formatting is caught and leaves the field as it
				// was.
				campos[2].setText(DateUtils.dateFormat(myCalendar.getTime()));
	            campos[2].setError(null);
			}
			else {
				campos[3].setText(DateUtils.dateFormat(myCalendar.getTime()));
	            campos[3].setError(null);
			}

		}
		catch (Exception e) {}
    }
	private void inicializarSpinnerDepartamentos() {
		TextView avisoDepartamentos = findViewById(R.id.new_error);
		spinnerDepartamentos = findViewById(R.id.spinner_departamentos);
		spinnerDepartamentos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes departamentos directly, which holds because the adapter list
				// was built from it in the same order.
				inicializarSpinnerPuestos(departamentos.get(position).getId());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// True whenever inicializarViews has run first, because of the placeholder entry, so the
		// warning text stays hidden.
		if (departamentos.size()>0) {
			ArrayList<String> lista=new ArrayList<String>();
			for (Departamento departamento:departamentos) {
				lista.add(departamento.getNombre());
			}
			avisoDepartamentos.setVisibility(View.INVISIBLE);
			spinnerDepartamentos.setVisibility(View.VISIBLE);
			spinnerDepartamentos.setAdapter(new AdapterDepartamentosSpinner(this, lista));
		}
		else{
			avisoDepartamentos.setVisibility(View.VISIBLE);
			spinnerDepartamentos.setVisibility(View.INVISIBLE);
		}
	}
	private void inicializarSpinnerPuestos(int id_departamento) {
		LogUtils.d(TAG,"Inicializando spinner puestos dpto: "+id_departamento);
		TextView avisoPuestos = findViewById(R.id.new_errorb);
		spinnerPuestos = findViewById(R.id.spinner_puestos);
		// Replaces the puestos field, so getIdPuestoActivo afterwards matches against this
		// department's posts only.
		puestos = cad.getPuestos(id_departamento);
		// With no posts the spinner is hidden but keeps its previous adapter; getIdPuestoActivo
		// then finds no match in the empty list and returns 0.
		if (puestos.size()>0) {
			ArrayList<String> lista=new ArrayList<String>();
			for (Puesto puesto:puestos) {
				lista.add(puesto.getNombre());
			}
			avisoPuestos.setVisibility(View.INVISIBLE);
			spinnerPuestos.setVisibility(View.VISIBLE);
			spinnerPuestos.setAdapter(new AdapterDepartamentosSpinner(this, lista));

		}
		else{
			avisoPuestos.setVisibility(View.VISIBLE);
			spinnerPuestos.setVisibility(View.INVISIBLE);
		}
	}

	private void guardarOperario() {
		if (comprobarCampos()) {
			Operario operario=nuevoOperarioFromCampos();
			// The worker was built with id 0; the id returned here becomes its id. A result of -1
			// counts as failure, in which case only an error is logged and the upload task is not
			// started.
			long idnuevo=cad.insertOrReplace(operario.getValues(true), "Operarios",cad.getDbhelper().getWritableDatabase());
			if (idnuevo>-1) {
				operario.setId((int)idnuevo);
				String user=Sesion.GetInstance(this).getUser();
				new TareaGuardarOperario(NuevoOperario.this,operario,user).execute();
			}
			else{
				LogUtils.e(TAG, "Error al guardar el operario");
			}


		}

	}

	private Operario nuevoOperarioFromCampos() {
		String nombre = campos[0].getText().toString();
		String dni = campos[1].getText().toString();
		String agrupacion = editAgrups.getText().toString();
		String agrupacion2 = editAgrups2.getText().toString();
		String fecha_incorporacion = campos[2].getText().toString();
		String fecha_nacimiento = campos[3].getText().toString();
		int id_departamento=getIdDepartamentoActivo();
		int id_puesto=getIdPuestoActivo();

		Operario operario = new Operario(0,nombre,dni,id_departamento,id_puesto,agrupacion,agrupacion2,fecha_incorporacion,fecha_nacimiento);
		LogUtils.d(TAG,"Operario guardado");
		LogUtils.d(TAG,operario.toString());
		return operario;
	}

	/**
	 * Returns true only when name, ID number and both dates are non-empty and the ID number is not
	 * already stored. Otherwise only the first failing check, in the order name, empty ID,
	 * duplicate ID, joining date, birth date, gets an error; an empty name together with an empty
	 * birth date marks only the name.
	 */
	private boolean comprobarCampos() {
		boolean valiOK = false;
		EditText editNombre=campos[0];
		EditText editDni=campos[1];
		EditText editFechaIncorporacion=campos[2];
		EditText editFechaNacimiento=campos[3];

		boolean vacioNombre, vacioDni, vacioFechaNacimiento, vacioFechaIncorporacion, existe;

		vacioNombre=editNombre.length()==0;
		vacioDni=editDni.length()==0;
		vacioFechaNacimiento=editFechaNacimiento.length()==0;
		vacioFechaIncorporacion=editFechaIncorporacion.length()==0;
		// Queried even when the ID field is empty; that case is reported as empty before the
		// duplicate branch is reached.
		existe=cad.existeDni(editDni.getText().toString());

		if ((!vacioNombre) && (!vacioDni) && (!existe) && (!vacioFechaNacimiento) && (!vacioFechaIncorporacion)) {
			valiOK=true;
		}
		else{

			if (vacioNombre) {
				editNombre.requestFocus();
				editNombre.setError(getString(R.string.campo_vacio));
			}
			else if (vacioDni){
				editDni.requestFocus();
				editDni.setError(getString(R.string.campo_vacio));
			}
			else if (existe){
				editDni.requestFocus();
				editDni.setError(getString(R.string.dni_existe));
			}
			else if (vacioFechaIncorporacion){
				// clearFocus instead of requestFocus, because giving a date field focus would open
				// the date picker through its focus listener.
				editFechaIncorporacion.clearFocus();
				editFechaIncorporacion.setError(getString(R.string.campo_vacio));
			}
			else {
				editFechaNacimiento.clearFocus();
				editFechaNacimiento.setError(getString(R.string.campo_vacio));
			}
		}
		return valiOK;
	}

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
	//METODOS AUXILIARES
	private int getIdDepartamentoActivo() {

		// Matches by display name, so with two departments of the same name the first one's id
		// wins; no selection or no match yields 0, the same id as the unassigned entry.
		String seleccionado=(String)spinnerDepartamentos.getSelectedItem();
		for (Departamento dep:departamentos) {
			if (dep.getNombre().equals(seleccionado)) {
				return dep.getId();
			}
		}
		return 0;
	}


	private int getIdPuestoActivo() {
		// Same name matching as getIdDepartamentoActivo, against the post list of the department
		// loaded last.
		String seleccionado=(String)spinnerPuestos.getSelectedItem();
		for (Puesto puesto:puestos) {
			if (puesto.getNombre().equals(seleccionado)) {
				return puesto.getId();
			}
		}
		return 0;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so this screen adds no menu items of its own.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}
}
