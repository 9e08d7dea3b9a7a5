package com.valvinor.texas.component;

import android.app.Activity;

/**
 * Base of the app's own full-screen activities.
 */
public class ValvinorTexasActivity extends Activity {
}
