package com.meldavex.stars.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * A phone's TabHost. Robolectric's own ShadowTabHost (and its ShadowTabSpec) adds each tab's
 * indicator to the TabHost itself instead of its TabWidget, so the bar stays empty and a tap on an
 * indicator does nothing; with these TabHost and its tabs run as Android's do.
 */
@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class ShadowTabSpec {
    }
}
