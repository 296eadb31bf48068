package com.welrovan.theme.store;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the animation ends, hands null to the image view's static helper.
 */
class TransformAnimatorListener extends AnimatorListenerAdapter {
    final TransformSetImageView imageView;

    TransformAnimatorListener(TransformSetImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        TransformSetImageView.access$3300(imageView, null);
    }
}
