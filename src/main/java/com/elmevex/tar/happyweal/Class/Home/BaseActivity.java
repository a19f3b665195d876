package com.elmevex.tar.happyweal.Class.Home;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. An AppCompatActivity (the app theme is Theme.AppCompat.Light.NoActionBar),
 * so screens have the support FragmentManager (getSupportFragmentManager) and the support
 * permission callbacks. Screens may call requestWindowFeature after super.onCreate and before
 * setContentView.
 */
public class BaseActivity extends AppCompatActivity {
}
