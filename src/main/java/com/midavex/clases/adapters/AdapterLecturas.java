/*
 * Lists Lectura records. Each row shows the operario, client and reader names together with the
 * time and date of the reading. On first inflation of a listitem_lectura row, a ViewHolder binds
 * its five TextViews through ButterKnife, and the holder is kept in the row's tag for reuse.
 * getCount, getItem and getView read the list passed to the constructor.
 */
package com.midavex.clases.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midavex.asignaciones.R;
import com.midavex.auxlib.DateUtils;
import com.midavex.auxlib.LogUtils;
import com.midavex.clases.model.Lectura;

import java.util.ArrayList;

public class AdapterLecturas extends ArrayAdapter<Lectura> implements Filterable {
    private static String TAG = "LecturaListAdapter";
    private ArrayList<Lectura> lecturas = null;
    private ArrayList<Lectura> lecturasFiltradas = null;
    private LayoutInflater inflater = null;

    public AdapterLecturas(Activity a, ArrayList<Lectura> lecturas) {
        super(a, R.layout.elemento_spinner, lecturas);
        this.lecturas = lecturas;
        // The filtered list starts out as the very same list object as the full one.
        this.lecturasFiltradas = this.lecturas;
        inflater = a.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return lecturas.size();
    }

    @Override
    public Lectura getItem(int position) {
        return lecturas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;

        try {
            if (view == null) {
                view = inflater.inflate(R.layout.listitem_lectura, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The record is fetched once and feeds all five fields of the holder.
            Lectura lectura = lecturas.get(position);

            holder.nombre.setText(lectura.getNombreOperario());
            holder.cliente.setText(lectura.getNombreCliente());
            holder.fichador.setText(lectura.getNombreLector());

            // One getHora value feeds both fields: DateUtils.hourFormat renders it as the time and
            // DateUtils.dateFormat as the date.
            holder.hora.setText(DateUtils.hourFormat(lectura.getHora()));
            holder.fecha.setText(DateUtils.dateFormat(lectura.getHora()));

        } catch (Exception e) {
            LogUtils.e(TAG, "Erroraco: " + e);
        }
        return view;
    }

    static class ViewHolder {
        TextView nombre;
        TextView hora;
        TextView fecha;
        TextView cliente;
        TextView fichador;

        public ViewHolder(View view) {
            // ButterKnife.bind fills the fields through AdapterLecturas$ViewHolder_ViewBinding, so
            // the field names and view ids must stay in step with that class.
            ButterKnife.bind(this, view);
        }
    }
}
