/*
 * Runs as the listener of a row's removal animation and, once it ends, asks the fragment to drop
 * the threat at the position captured at construction.
 */
package com.syvetra.pandaav;

import android.view.View;
import android.view.animation.Animation;

/**
 * Removes a threat row from the action center once its removal animation has ended.
 */
class AnimationRemovalListener implements Animation.AnimationListener {

    final FragmentActionCenter fragment;
    private final int position;
    private final View view;

    AnimationRemovalListener(FragmentActionCenter fragment, int position, View view) {
        this.fragment = fragment;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Removal waits until the end of the animation, so the row stays on screen while it
        // animates.
        fragment.removeThreatAt(position);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
