package com.syvetra.pandaav;

import android.view.View;
import android.view.animation.Animation;

/**
 * Removes an exclusion row from the exclusions list once its removal animation has ended.
 */
class RemoveAnimationListener implements Animation.AnimationListener {

    final ExclusionsFragment fragment;
    private final View view;
    private final int position;

    RemoveAnimationListener(ExclusionsFragment fragment, View view, int position) {
        this.fragment = fragment;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.removeItem(position);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
