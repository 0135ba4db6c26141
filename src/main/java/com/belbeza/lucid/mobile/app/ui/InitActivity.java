/*
 * Routing screen that shows activity_init, waits 1.5 seconds through a Handler and then picks the
 * next screen from app configuration before finishing. The order of precedence is splash screen,
 * disclaimer, intro action, welcome page and finally MainActivity.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.di.AppConfig;

import app.text.StringUtils;

import com.belbeza.lucid.mobile.app.views.disclaimer.DisclaimerActivity;
import com.belbeza.lucid.mobile.app.views.welcome.WelcomeActivity;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.mvp.BaseActivity;

import logging.Logger;

public class InitActivity extends BaseActivity {

    /**
     * Bound to the Looper of the thread that constructs the activity, so the posted Runnable runs
     * on that same thread.
     */
    public final Handler handler;

    public static final int initialState = 0;

    public InitActivity() {
        this.handler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_init);

        // The 1500 ms delay keeps the init layout on screen before routing.
        handler.postDelayed(new Runnable() {

            public void run() {

                int state = initialState;
                onPerformNextState(state);

            }
        }, 1500);
    }

    private void onPerformNextState(int state) {

        // The finally block makes finish() run on every path, including the intro branch's early
        // return and any exception from the configuration lookups.
        try {

            final Intent intent;

            boolean hasSplashScreen = AppConfig.getBoolResource(R.bool.has_splash_screen);

            // The splash screen takes precedence; SplashScreenActivity then makes the remaining
            // choices itself.
            if (hasSplashScreen) {
                intent = new Intent(this, SplashScreenActivity.class);
            } else {
                boolean hasDisclaimer = AppConfig.getBoolResource(R.bool.has_disclaimer);

                if (hasDisclaimer) {

                    intent = new Intent(InitActivity.this, DisclaimerActivity.class);
                } else {
                    boolean hasIntro = AppConfig.hasIntroPage();
                    if (hasIntro) {

                        // The intro screen is reached through an implicit Intent carrying only
                        // this action name, so the system resolves which activity opens.
                        String name = AppConfig.getIntroActionName();
                        if (StringUtils.isNotEmpty(name)) {

                            Logger.debug("showing intro using actionName: %s", name);
                            intent = new Intent();
                            intent.setAction(name);
                            intent.putExtra("_on_start", true);

                            startActivity(intent);

                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                            // Returning inside try still reaches the finally block, so this screen
                            // finishes here as well.
                            return;
                        } else {

                            // invalid introActionName, so fall back to the main activity
                            intent = new Intent(this, MainActivity.class);
                            // An empty intro action name gets the same extras as the plain
                            // MainActivity path below.
                            intent.putExtra("_init_on_start", true);
                            intent.putExtra("_welcome_on_start", false);
                            intent.putExtra("_on_start", true);
                        }
                    } else {

                        boolean hasWelcome = AppConfig.hasWelcomePage();

                        if (hasWelcome) {

                            // show the welcome page
                            intent = new Intent(this, WelcomeActivity.class);
                            // The welcome page receives its content path from a string resource.
                            intent.putExtra("_content_path", getString(R.string.welcome_path));
                            intent.putExtra("_init_on_start", true);
                        } else {

                            intent = new Intent(this, MainActivity.class);
                            intent.putExtra("_init_on_start", true);
                            intent.putExtra("_welcome_on_start", false);
                            intent.putExtra("_on_start", true);
                        }
                    }
                }
            }

            startActivity(intent);

            // Fades between this screen and the next instead of using the default transition.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } finally {

            finish();
        }
    }
}
