/*
 * Shows a splash screen where the logo plays a shake animation and the app name a fade-and-scale
 * animation. After five seconds it starts MainActivity and finishes itself. The delayed start is
 * posted to a handler that onDestroy clears, so it fires only while the splash is still alive.
 */
package com.evbelia.reminderom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import mohaidat.reminderom.R;

public class Splash extends AppCompatActivity {

    /**
     * Bound to the looper of the thread that creates the activity, which is the main thread, so
     * the delayed start runs on the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        ImageView imageView = findViewById(R.id.logo);
        TextView textView = findViewById(R.id.tv_app_name);

        // The delay is 5000 ms. finish() takes the splash off the back stack, so Back from
        // MainActivity does not return here.
        handler.postDelayed(() -> {
            Intent intent = new Intent(Splash.this, MainActivity.class);
            startActivity(intent);
            finish();

        }, 5000);

        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_animation);
        imageView.startAnimation(shake);
        Animation blink = AnimationUtils.loadAnimation(this, R.anim.fade_scale_slow);
        textView.startAnimation(blink);


    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the wait ends drops the pending start of MainActivity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
