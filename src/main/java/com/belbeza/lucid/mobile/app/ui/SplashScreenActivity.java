/*
 * Shows a phone or tablet splash image chosen by screen aspect ratio, then moves on after 5.5
 * seconds or on a tap, whichever comes first. Both triggers set timerExpired and call
 * showNextScreen on the main thread. showNextScreen picks the disclaimer, intro action, welcome
 * page or MainActivity from configuration and finishes the splash. The timer is cancelled on tap
 * and in onDestroy.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import app.di.AppConfig;

import app.text.StringUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbeza.lucid.mobile.app.views.disclaimer.DisclaimerActivity;
import com.belbeza.lucid.mobile.app.views.welcome.WelcomeActivity;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.mvp.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

import logging.Logger;

public class SplashScreenActivity extends BaseActivity {

    public Timer timer;
    /**
     * Gate checked by showNextScreen; the tap handler and the timer task both set it before
     * calling.
     */
    public boolean timerExpired;

    @BindView(R.id.image_view)
    public ImageView mImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);
        ButterKnife.bind(this, getWindow().getDecorView());

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        float heightF = (float) height;
        float widthF = (float) width;

        // Dividing the longer side by the shorter makes the result independent of orientation:
        // 1920x1080 gives 1.78 and the phone image, 2048x1536 gives 1.33 and the tablet image.
        float ratio = heightF > widthF
                ? (heightF / widthF)
                : (widthF / heightF);

        if (ratio < 1.5) {

            mImageView.setImageResource(R.drawable.splash_tablet);
        } else {

            mImageView.setImageResource(R.drawable.splash_phone);
        }

        mImageView.setClickable(true);
        mImageView.setOnClickListener(view -> {

            // Cancelling stops the pending timer call; if the timer already fired, the isFinishing
            // check in showNextScreen stops a second start.
            timerExpired = true;
            timer.cancel();
            showNextScreen();
        });

        this.timer = new Timer();
        // The TimerTask runs on the Timer's own background thread, which is why it hands over with
        // runOnUiThread.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {

                SplashScreenActivity.this.timerExpired = true;

                // The timer thread hands over to the main thread, which starts the next screen.
                runOnUiThread(SplashScreenActivity.this::showNextScreen);
            }
        }, 5500);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending task when the activity is destroyed before the 5.5 seconds pass.
        timer.cancel();
        super.onDestroy();
    }

    public final void showNextScreen() {

        // After the first successful call has run finish(), any later call returns here.
        if (isFinishing()) {

            return;
        }

        if (!timerExpired) {
            return;
        }

        Intent intent;

        try {

            boolean hasDisclaimer = AppConfig.getBoolResource(R.bool.has_disclaimer);

            if (hasDisclaimer) {

                intent = new Intent(this, DisclaimerActivity.class);
                startActivity(intent);

                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                return;
            }


            // When the intro is enabled but its action name is empty, no branch returns and the
            // code falls through to MainActivity; the welcome page is checked only when the intro
            // is disabled.
            boolean hasIntro = AppConfig.hasIntroPage();
            if (hasIntro) {

                String name = AppConfig.getIntroActionName();
                if (StringUtils.isNotEmpty(name)) {

                    Logger.debug("showing introPage with actionName: %s", name);
                    intent = new Intent();
                    intent.setAction(name);
                    intent.putExtra("_on_start", true);

                    startActivity(intent);

                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                    return;
                }

            } else {

                boolean hasWelcome = AppConfig.hasWelcomePage();
                if (hasWelcome) {

                    intent = new Intent(this, WelcomeActivity.class);
                    intent.putExtra("_content_path", getString(R.string.welcome_path));
                    intent.putExtra("_init_on_start", true);

                    startActivity(intent);

                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                    return;
                }
            }

            // Default destination, with the same extras InitActivity uses for MainActivity.
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("_init_on_start", true);
            intent.putExtra("_welcome_on_start", false);
            intent.putExtra("_on_start", true);
            startActivity(intent);

            // fade out of splash screen
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } finally {

            // finish() runs on every path, including the early returns above.
            finish();
        }
    }
}
