package com.lordavik.salary.module.home;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Replaces Robolectric's TabHost shadows, which keep tabs to themselves, so TabHost's own code adds the tab views MainAct reads. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * An empty shadow for TabSpec as well, so its own code runs instead of Robolectric's.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
