/*
 * Optionally wraps views in a ripple-effect layout, switched by the static enabled flag.
 */
package com.meldavex.stars.manager;

import android.graphics.Color;
import android.view.View;

import com.balysv.materialripple.MaterialRippleLayout;

public class MaterialManager {
    public static boolean enabled = false;

    /**
     * Returns the view unchanged while enabled is false; otherwise callers must use the returned
     * wrapper in place of the original.
     */
    public static View applyRipple(View view) {
        if (enabled) {
            view = MaterialRippleLayout.on(view)
                    .rippleColor(Color.BLUE)
                    .rippleAlpha(0.2f)
                    .rippleOverlay(true)
                    .rippleHover(true)
                    .create();
        }

        return view;
    }
}
