/*
 * Feeds a list of Lector objects to a list or spinner and shows each reader's name in a
 * listitem_operario row. getCount, getItem and getView all read the list passed to the
 * constructor, and each item id is just its position.
 */
package com.midavex.clases.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.midavex.asignaciones.R;
import com.midavex.auxlib.LogUtils;
import com.midavex.clases.model.Lector;

import java.util.ArrayList;

public class AdapterLectores extends ArrayAdapter<Lector> {
    private static final String TAG = "AdaptadorLectores";
    private LayoutInflater inflater = null;
    private ArrayList<Lector> data = null;

    public AdapterLectores(Activity a, ArrayList<Lector> data) {
        super(a, R.layout.elemento_spinner, data);
        this.data = data;
        // Each instance keeps the inflater of its own activity.
        inflater = a.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Lector getItem(int position) {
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
                // Rows are inflated without a parent and tagged with their ViewHolder, so later
                // calls that receive a recycled view skip the findViewById lookup.
                view = inflater.inflate(R.layout.listitem_operario, null);
                holder = new ViewHolder();
                holder.display_name = view.findViewById(R.id.textview_operario);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.display_name.setText(data.get(position).getNombre());
        } catch (Exception e) {
            // Binding errors, such as a position outside the list, are only logged, and the view
            // is returned anyway.
            LogUtils.e(TAG, "Erroraco: " + e);
        }
        return view;
    }

    private static class ViewHolder {
        TextView display_name;
    }
}
