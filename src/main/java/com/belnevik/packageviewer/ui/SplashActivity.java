/*
 * Shows a splash image, waits one second, then zooms it for two seconds before opening
 * MainActivity and finishing itself. Back presses are swallowed during the whole sequence.
 */
package com.belnevik.packageviewer.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.belnevik.packageviewer.R;
import com.belnevik.packageviewer.helper.ThreadHelper;

public class SplashActivity extends AppCompatActivity {

    private ImageView _backgroundImage;

    /**
     * Length of the zoom in milliseconds; with the 1000 ms delay before it, the splash lasts about
     * three seconds.
     */
    private final static int ANIM_TIME = 2000;
    /**
     * Final scale on both axes, so the image grows by 15%.
     */
    private final static float SCALE_END = 1.15F;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        _backgroundImage = (ImageView) findViewById(R.id.splash_image);
        startMainActivity();
    }

    private void startMainActivity() {
        _backgroundImage.setImageResource(R.drawable.splash_image);

        // The zoom starts 1000 ms later, posted on the main thread.
        ThreadHelper.postOnMainThreadWithDelay(new Runnable() {
            @Override
            public void run() {
                startAnim();
            }
        },1000);
    }

    private void startAnim() {
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(_backgroundImage, "scaleX", 1.0f, SCALE_END);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(_backgroundImage, "scaleY", 1.0f, SCALE_END);
        AnimatorSet animatorSet = new AnimatorSet();
        // Both axis animators play together under one shared duration, so the image keeps its
        // aspect ratio while it grows.
        animatorSet.setDuration(ANIM_TIME).play(xAnim).with(yAnim);
        animatorSet.start();

        // The end listener is added after start() but still fires when the zoom ends 2000 ms
        // later; finishing keeps the splash out of the back stack.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                SplashActivity.this.finish();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back is ignored while the splash is showing
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
