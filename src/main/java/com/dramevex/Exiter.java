/*
 * Activity that finishes itself as soon as it is created.
 */
package com.dramevex;

import android.app.Activity;
import android.os.Bundle;

public class Exiter extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
