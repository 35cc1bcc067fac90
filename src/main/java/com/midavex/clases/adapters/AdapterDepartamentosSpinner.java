/*
 * Shows a list of strings in a spinner, one elemento_spinner row per entry, reading each item
 * straight from the list passed to the constructor.
 */
package com.midavex.clases.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.midavex.asignaciones.R;

import java.util.ArrayList;

public class AdapterDepartamentosSpinner extends ArrayAdapter<String> {
    private final Activity context;
    private ArrayList<String> data = null;

    public AdapterDepartamentosSpinner(Activity context, ArrayList<String> data) {
        super(context, R.layout.elemento_spinner, data);
        this.context = context;
        this.data = data;
    }

    @Override
    public String getItem(int position) { return data.get(position); }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // A recycled row is reused as it is. A new row is inflated against the parent without
        // being attached, because the adapter returns it.
        if (rowView == null) { rowView = context.getLayoutInflater().inflate(R.layout.elemento_spinner, parent, false); }
        String spinnerItem = data.get(position);

        // A null entry leaves the row's text untouched, so a recycled row keeps its previous
        // label.
        if (spinnerItem != null) {
            TextView spinnerTextView = rowView.findViewById(R.id.nombre_item);
            spinnerTextView.setText(spinnerItem);
        }
        return rowView;
    }
}
