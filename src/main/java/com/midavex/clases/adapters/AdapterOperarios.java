/*
 * Lists Operario objects by name and lets the user narrow the list with a case-insensitive
 * substring search. The list passed in stays as the source for filtering. getCount, getItem and
 * getView read operariosFiltrados instead, which starts as that same list and is replaced each
 * time a filter run publishes its results. Item ids are positions within the current filtered
 * list, so the same id can point to different operarios after filtering.
 */
package com.midavex.clases.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.midavex.asignaciones.R;
import com.midavex.auxlib.LogUtils;
import com.midavex.clases.model.Operario;

import java.util.ArrayList;

public class AdapterOperarios extends ArrayAdapter<Operario> implements Filterable {
    private static String TAG = "OperarioListAdapter";
    private ArrayList<Operario> operarios = null;
    private ArrayList<Operario> operariosFiltrados = null;
    private LayoutInflater inflater = null;

    public AdapterOperarios(Activity a, ArrayList<Operario> op) {
        super(a, R.layout.elemento_spinner, op);
        this.operarios = op;
        // Because the reference is shared, the adapter shows exactly the caller's list until a
        // filter result replaces it.
        this.operariosFiltrados = this.operarios;
        inflater = a.getLayoutInflater();
    }

    @Override
    public int getCount() { return operariosFiltrados.size(); }

    @Override
    public Operario getItem(int position) { return operariosFiltrados.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;

        try {
            if (view == null) {
                view = inflater.inflate(R.layout.listitem_operario, null);
                holder = new ViewHolder();
                holder.display_name = view.findViewById(R.id.textview_operario);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            Operario operario = operariosFiltrados.get(position);
            holder.display_name.setText(operario.getNombre());

        } catch (Exception e) {
            LogUtils.e(TAG, "Erroraco: " + e);
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is created on each call. It keeps no state of its own and works from the
        // adapter's fields.
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Filter delivers results on the UI thread. Here they replace the visible list
                // outright, and then the views are redrawn.
                operariosFiltrados = (ArrayList<Operario>) results.values;
                AdapterOperarios.this.notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Matches are collected here in their original order; only the non-empty branch
                // uses this list.
                ArrayList<Operario> FilteredArrList = new ArrayList<>();

                if (constraint == null || constraint.length() == 0) {
                    // El "constraint" está vacío. Devolvemos el original.
                    results.values = operarios;
                    results.count = operarios.size();
                } else {
                    for (Operario operario : operarios) {
                        // Example: the constraint "AN" matches "Juan" and "Ana" because both sides
                        // are lowercased. Operarios with a null name are skipped rather than
                        // matched.
                        if (operario.getNombre() != null && operario.getNombre().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            FilteredArrList.add(operario);
                        }
                    }
                    results.values = FilteredArrList;
                    results.count = FilteredArrList.size();
                }
                return results;
            }
        };
    }

    /*****************************************************************
     * class ViewHolder
     ******************************************************************/
    static class ViewHolder {
        TextView display_name;
    }
}
