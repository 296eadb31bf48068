package com.welrovan.theme.store;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the animation ends, clears the image view's running animator.
 */
class TransformAnimatorListener extends AnimatorListenerAdapter {
    final TransformSetImageView imageView;

    TransformAnimatorListener(TransformSetImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        TransformSetImageView.setAnimator(imageView, null);
    }
}
