package com.midavex.asignaciones;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of the README's start command: Robolectric stands in for the device. It starts
 * the launcher activity, FirstTime, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {
    @Test
    public void arrancar() {
        FirstTime actividad = Robolectric.setupActivity(FirstTime.class);
        System.out.println("== " + actividad.getTitle() + " ==");
        mostrar(actividad.findViewById(android.R.id.content));
    }

    private static void mostrar(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            System.out.println(v.getClass().getSimpleName() + ": " + (t.getText().length() > 0 ? t.getText() : "[" + t.getHint() + "]"));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) mostrar(((ViewGroup) v).getChildAt(i));
        }
    }
}
