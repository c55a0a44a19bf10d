package com.meldavex.stars.manager;

import android.graphics.Color;
import android.view.View;

import com.balysv.materialripple.MaterialRippleLayout;

public class MaterialManager {
    public static boolean enabled = false;

    public static View applyRipple(View view) {
        if (enabled) {
            view = MaterialRippleLayout.a(view)
                    .a(Color.BLUE)
                    .a(0.2f)
                    .a(true)
                    .b(true)
                    .a();
        }

        return view;
    }
}
