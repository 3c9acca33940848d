// Stands in for the SlidingMenu library's (com.slidingmenu.lib) SlidingMenu view, with the shrunk member names the app calls.
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A left menu laid over the activity's content. When shown, the menu fills the screen but for the
 * behind offset on its right, where a shadow and a dimmed strip of the content stay visible; a tap
 * on that strip closes the menu. When hidden, the whole view is GONE. The menu's views belong to
 * the activity's window, so the activity finds them by id.
 */
public class SlidingMenu extends LinearLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout behind;
    private final View shadow;
    private final View fade;
    private ae closedListener;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_FULLSCREEN;
    private float behindScrollScale;

    public SlidingMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);

        behind = new FrameLayout(context);
        // Touches on the menu stay in the menu and never reach the content below.
        behind.setClickable(true);
        addView(behind, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        shadow = new View(context);
        addView(shadow, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));

        fade = new View(context);
        fade.setBackgroundColor(Color.TRANSPARENT);
        fade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c(true);
            }
        });
        addView(fade, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));

        setVisibility(View.GONE);
    }

    /**
     * Side of the menu. Only LEFT is laid out.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Kept for the caller; the menu opens and closes through the calls below, not by dragging.
     */
    public void setTouchModeAbove(int touchMode) {
        this.touchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int dimenRes) {
        shadow.getLayoutParams().width = getResources().getDimensionPixelSize(dimenRes);
        shadow.requestLayout();
    }

    public void setShadowDrawable(int drawableRes) {
        shadow.setBackgroundResource(drawableRes);
    }

    /**
     * Width of the content strip left uncovered on the right of the open menu.
     */
    public void setBehindOffsetRes(int dimenRes) {
        fade.getLayoutParams().width = getResources().getDimensionPixelSize(dimenRes);
        fade.requestLayout();
    }

    /**
     * Kept for the caller; the menu does not scroll.
     */
    public void setBehindScrollScale(float scale) {
        this.behindScrollScale = scale;
    }

    /**
     * How much the uncovered content is darkened while the menu is open, 0 (none) to 1 (black).
     */
    public void setFadeDegree(float degree) {
        int alpha = (int) (Math.max(0f, Math.min(1f, degree)) * 255);
        fade.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
    }

    /**
     * Lays the menu over the activity's content view.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Inflates the menu layout into the menu.
     */
    public void setMenu(int layoutRes) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
    }

    public void setOnClosedListener(ae listener) {
        this.closedListener = listener;
    }

    /**
     * Toggles the menu.
     */
    public void e() {
        d(true);
    }

    /**
     * True while the menu is showing.
     */
    public boolean f() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the content, closing the menu if it is open. The closed listener is told once the
     * close has finished: at once without animation, else after the caller's current work, as
     * an animated close ends on a later frame.
     */
    public void c(boolean animate) {
        if (f()) {
            setVisibility(View.GONE);
            if (closedListener != null) {
                if (animate) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            closedListener.a();
                        }
                    });
                } else {
                    closedListener.a();
                }
            }
        }
    }

    /**
     * Toggles the menu: closes it when it shows, else opens it.
     */
    public void d(boolean animate) {
        if (f()) {
            c(animate);
        } else {
            bringToFront();
            setVisibility(View.VISIBLE);
        }
    }
}
