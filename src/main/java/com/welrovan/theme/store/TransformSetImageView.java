/*
 * Fades each new bitmap in from transparent to opaque. A new bitmap cancels the animator still
 * running from the previous one, so two fades never compete over alpha; setAnimator lets the
 * listener replace or clear the stored animator.
 */
package com.welrovan.theme.store;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/** Shows the wallpaper of the set screen, fading it in; the running animator is dropped at its end. */
public class TransformSetImageView extends ImageView {
    private Animator animator;

    public TransformSetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // Cancelling first stops an earlier fade from changing alpha after this one starts.
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f);
        animator.addListener(new TransformAnimatorListener(this));
        animator.start();
    }

    static void setAnimator(TransformSetImageView view, Animator animator) {
        view.animator = animator;
    }
}
