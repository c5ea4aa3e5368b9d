/*
 * A stand-in for SlidingMenu's SlidingFragmentActivity (jfeinstein10's
 * com.jeremyfeinstein.slidingmenu.lib.app), not the real library: a FragmentActivity whose content
 * (or whole window, when the action bar slides too) is put into a SlidingMenu after onCreate, with
 * the view given to setBehindContentView as the menu.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
    private SlidingMenu slidingMenu;
    private View behindView;
    private boolean slidingActionBar = true;
    private boolean attached;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (behindView == null)
            throw new IllegalStateException("setBehindContentView must be called in onCreate in addition to setContentView.");
        if (attached)
            return;
        attached = true;
        // the window's root (action bar included) or only the content area slides
        ViewGroup parent = slidingActionBar ? (ViewGroup) getWindow().getDecorView()
                : (ViewGroup) findViewById(android.R.id.content);
        View above = parent.getChildAt(0);
        parent.removeView(above);
        parent.addView(slidingMenu, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        slidingMenu.setContent(above);
    }

    /** Views of the menu are found too, also before it is attached to the window. */
    @Override
    public <T extends View> T findViewById(int id) {
        T view = super.findViewById(id);
        if (view == null && slidingMenu != null)
            view = slidingMenu.findViewById(id);
        return view;
    }

    public void setBehindContentView(int layoutResId) {
        setBehindContentView(getLayoutInflater().inflate(layoutResId, null));
    }

    public void setBehindContentView(View view) {
        behindView = view;
        slidingMenu.setMenu(view);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    /**
     * Accepted at any time here, while the library throws IllegalStateException when it is called
     * after onPostCreate.
     */
    public void setSlidingActionBarEnabled(boolean enabled) {
        slidingActionBar = enabled;
    }

    public void toggle() {
        slidingMenu.toggle();
    }
}
