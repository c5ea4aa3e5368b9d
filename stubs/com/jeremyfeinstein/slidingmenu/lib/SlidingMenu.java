/*
 * A stand-in for SlidingMenu (jfeinstein10's com.jeremyfeinstein.slidingmenu.lib), not the real
 * library. It keeps the menu ("behind") view under the content ("above") view; toggle() opens or
 * closes the menu with a short slide of the content, no dragging: the content moves aside by the
 * menu's width (this layout's width less the behind offset), the shadow is drawn along the
 * content's edge, and with fade on the menu fades in as it opens. Touch modes are kept only; a tap
 * on the content while the menu is open closes it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_MARGIN = 0;

    private static final int SLIDE_MILLIS = 250;
    private static final float FADE_START_ALPHA = 0.33f;

    private View content;
    private View menu;
    private int behindOffset;
    private Drawable shadowDrawable;
    private boolean fadeEnabled;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int touchModeBehind = TOUCHMODE_MARGIN;
    private boolean menuShowing;

    public SlidingMenu(Context context) {
        super(context);
    }

    /** The view that slides aside (the activity's content or whole window). */
    public void setContent(View view) {
        if (content != null)
            removeView(content);
        content = view;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The view shown behind the content when the menu is open. */
    public void setMenu(View view) {
        if (menu != null)
            removeView(menu);
        menu = view;
        menu.setVisibility(menuShowing ? VISIBLE : GONE);
        addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    /**
     * Any int is kept here; the library throws IllegalStateException for a mode other than
     * TOUCHMODE_FULLSCREEN, TOUCHMODE_MARGIN or TOUCHMODE_NONE.
     */
    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    /**
     * This is also unchecked here, while the library rejects unknown modes with
     * IllegalStateException.
     */
    public void setTouchModeBehind(int mode) {
        touchModeBehind = mode;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        if (menuShowing)
            showContent();
        else
            showMenu();
    }

    public void showMenu() {
        menuShowing = true;
        if (menu != null) {
            menu.setVisibility(VISIBLE);
            menu.setAlpha(fadeEnabled ? FADE_START_ALPHA : 1f);
            menu.animate().alpha(1f).setDuration(SLIDE_MILLIS);
        }
        if (content != null)
            content.animate().translationX(menuWidth()).setDuration(SLIDE_MILLIS);
        invalidate();
    }

    public void showContent() {
        menuShowing = false;
        if (content != null)
            content.animate().translationX(0).setDuration(SLIDE_MILLIS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (!menuShowing && menu != null)
                        menu.setVisibility(GONE);
                }
            });
        else if (menu != null)
            menu.setVisibility(GONE);
        invalidate();
    }

    private int menuWidth() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return Math.max(0, width - behindOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the menu is as wide as the part of the screen the content leaves free
        if (menu != null)
            menu.getLayoutParams().width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowDrawable != null && content != null && content.getTranslationX() > 0) {
            int edge = (int) (content.getLeft() + content.getTranslationX());
            int shadowWidth = Math.max(shadowDrawable.getIntrinsicWidth(), 0);
            shadowDrawable.setBounds(edge - shadowWidth, content.getTop(), edge, content.getBottom());
            shadowDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // while the menu is open, touches on the content that is still visible close it
        return menuShowing && content != null && ev.getX() >= content.getLeft() + content.getTranslationX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (menuShowing && ev.getAction() == MotionEvent.ACTION_UP)
            showContent();
        return menuShowing || super.onTouchEvent(ev);
    }
}
