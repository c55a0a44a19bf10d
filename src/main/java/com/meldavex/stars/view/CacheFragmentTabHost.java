/*
 * Keeps one TabInfo per tab and turns TabHost tab changes into fragment transactions; setup must
 * run before addTab, as addTab uses the context and manager it stores. onAttachedToWindow ties
 * each tab to any fragment the manager already holds under its tag, hides all but the current one,
 * then lets doTabChanged show or add the current tab. Afterwards onTabChanged runs doTabChanged to
 * hide lastTab and show or create the new tab. While detached, tab changes only reach the outside
 * listener, and the fragments catch up at the next attach.
 */
package com.meldavex.stars.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

/**
 * A TabHost whose tabs are fragments shown in the container given to setup. Each tab's fragment
 * is made the first time its tab is selected and is then kept: switching tabs hides the old one
 * and shows the new one, so a tab comes back with its views and state.
 */
public class CacheFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /**
     * Tabs in the order they were added; doTabChanged finds them by tag.
     */
    private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    /**
     * The caller's listener; the host registers itself through super, so the override below stores
     * only this outside one.
     */
    private OnTabChangeListener onTabChangeListener;
    /**
     * The tab whose fragment is shown now, compared by identity in doTabChanged; null until a
     * tab's fragment is first shown.
     */
    private TabInfo lastTab;
    /**
     * Fragments are only added once the view is attached, as the fragment manager is ready then.
     */
    private boolean attached;

    /**
     * fragment stays null until it is found by tag or made on first selection.
     */
    static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    /**
     * The TabHost content of every tab: an empty view, the fragments live in the container.
     */
    static class EmptyTabFactory implements TabContentFactory {
        private final Context context;

        EmptyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(context);
            // Zero minimum size so the TabHost content view takes no room.
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    public CacheFragmentTabHost(Context context) {
        super(context);
    }

    public CacheFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        // TabHost.setup looks up the views with android.R.id.tabs and tabcontent, so they must
        // exist before it runs.
        ensureHierarchy(context, containerId);
        super.setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        // Registered through super so that the override below does not store the host as the
        // outside listener.
        super.setOnTabChangedListener(this);
    }

    /**
     * Builds the tab widget, the TabHost content and the container when the layout has none.
     */
    private void ensureHierarchy(Context context, int containerId) {
        if (findViewById(android.R.id.tabs) == null) {
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            addView(ll, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            TabWidget tw = new TabWidget(context);
            tw.setId(android.R.id.tabs);
            tw.setOrientation(TabWidget.HORIZONTAL);
            FrameLayout tabContent = new FrameLayout(context);
            tabContent.setId(android.R.id.tabcontent);
            // The TabHost content gets zero size, since the fragments live in the container
            // instead.
            ll.addView(tabContent, new LinearLayout.LayoutParams(0, 0, 0));
            // The container may sit outside the tab host, anywhere in the screen.
            if (getRootView().findViewById(containerId) == null) {
                FrameLayout container = new FrameLayout(context);
                container.setId(containerId);
                // Height 0 with weight 1 lets the container fill the space left; the tab widget is
                // added after it, so it sits at the bottom.
                ll.addView(container, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            ll.addView(tw, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
        }
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        onTabChangeListener = l;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        // Uses the context stored by setup.
        tabSpec.setContent(new EmptyTabFactory(context));
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        if (attached) {
            // A fragment kept by the manager from before is taken over, hidden until selected.
            info.fragment = fragmentManager.findFragmentByTag(info.tag);
            // Visible fragments are hidden so that only the selected tab shows.
            if (info.fragment != null && !info.fragment.isHidden()) {
                fragmentManager.beginTransaction().hide(info.fragment).commit();
            }
        }
        tabs.add(info);
        // In TabHost the first tab added becomes current, which calls onTabChanged.
        addTab(tabSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        String currentTag = getCurrentTabTag();
        FragmentTransaction ft = null;
        for (TabInfo tab : tabs) {
            tab.fragment = fragmentManager.findFragmentByTag(tab.tag);
            if (tab.fragment != null) {
                // The current tab's fragment becomes lastTab, so doTabChanged sees no change and
                // does not add it a second time.
                if (tab.tag.equals(currentTag)) {
                    lastTab = tab;
                } else if (!tab.fragment.isHidden()) {
                    if (ft == null) {
                        ft = fragmentManager.beginTransaction();
                    }
                    ft.hide(tab.fragment);
                }
            }
        }
        attached = true;
        // The hides above and the show or add for the current tab go out in one transaction.
        ft = doTabChanged(currentTag, ft);
        if (ft != null) {
            ft.commit();
            // Runs the transaction now rather than on a later pass of the main thread, so the
            // fragments are in place at once.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Before attach the fragment manager may not be ready, so only the listener is told.
        if (attached) {
            FragmentTransaction ft = doTabChanged(tabId, null);
            if (ft != null) {
                ft.commit();
            }
        }
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tabId);
        }
    }

    private FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
        TabInfo newTab = null;
        for (TabInfo tab : tabs) {
            // There is no break, so with duplicate tags the last matching tab wins.
            if (tab.tag.equals(tabId)) {
                newTab = tab;
            }
        }
        // Selecting the tab already shown does nothing and returns ft as given, which may be null.
        if (lastTab != newTab) {
            if (ft == null) {
                ft = fragmentManager.beginTransaction();
            }
            if (lastTab != null && lastTab.fragment != null) {
                ft.hide(lastTab.fragment);
            }
            if (newTab != null) {
                if (newTab.fragment == null) {
                    // The fragment is added under the tab's tag, which is what lets
                    // findFragmentByTag take it over after recreation.
                    newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
                    ft.add(containerId, newTab.fragment, newTab.tag);
                } else {
                    ft.show(newTab.fragment);
                }
            }
            lastTab = newTab;
        }
        return ft;
    }
}
