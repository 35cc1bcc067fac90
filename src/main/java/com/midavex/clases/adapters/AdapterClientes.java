/*
 * Supplies rows for a list of Cliente objects. The adapter keeps the caller's list by reference
 * and returns it from getClientes, and getCount, getItem and getView all read that same list.
 * getView inflates listitem_operario rows and reuses recycled ones through a ViewHolder kept in
 * the row's tag. Each row shows the client's name, in a fixed color when its id is 0 and in the
 * row's default text colors otherwise.
 */
package com.midavex.clases.adapters;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.midavex.asignaciones.R;
import com.midavex.auxlib.LogUtils;
import com.midavex.clases.model.Cliente;

import java.util.ArrayList;

public class AdapterClientes extends ArrayAdapter<Cliente> {
    private static String TAG = "AdaptadorClientes";
    private ArrayList<Cliente> data = null;
    private LayoutInflater inflater = null;

    public AdapterClientes(Activity a, ArrayList<Cliente> data) {
        super(a, R.layout.elemento_spinner, data);
        this.data = data;
        LogUtils.d(TAG, "Inflando listview");
        inflater = a.getLayoutInflater();
    }

    public ArrayList<Cliente> getClientes() {
        return this.data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Cliente getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;

        try {
            if (view == null) {
                view = inflater.inflate(R.layout.listitem_operario, null);
                holder = new ViewHolder();
                holder.display_name = view.findViewById(R.id.textview_operario);
                // The layout's original text colors are saved once per inflated row, so a recycled
                // row that was painted for id 0 can be restored when it is rebound to another
                // client.
                holder.colores = holder.display_name.getTextColors();
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.display_name.setText(data.get(position).getNombre());

            // Example: a client with id 0 gets the fixed color, while a client with id 5 goes back
            // to the colors saved in the holder.
            if (data.get(position).getId() == 0) {
                holder.display_name.setTextColor(Color.parseColor("#538260"));
            } else {
                holder.display_name.setTextColor(holder.colores);
            }

        } catch (Exception e) {
            // Any exception while binding is only logged, and the method returns whatever view it
            // holds at that point.
            LogUtils.e(TAG, "Erroraco: " + e);
        }
        return view;
    }

    /*****************************************************************
     * class ViewHolder
     ******************************************************************/
    private class ViewHolder {
        TextView display_name;
        ColorStateList colores;
    }
}
