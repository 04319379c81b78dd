/*
 * Bare activity that applies the Holo Light theme after base creation and sets no content view of
 * its own.
 */
package com.evtaren.app.mylotto1;

import android.app.Activity;
import android.os.Bundle;

public class DummyActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Holo_Light);
    }
}
