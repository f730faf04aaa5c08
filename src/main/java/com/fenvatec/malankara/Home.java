/*
 * An activity that takes its title from the "menuFragment" intent extra, so the launching intent
 * decides its heading.
 */
package com.fenvatec.malankara;

import android.app.Activity;
import android.os.Bundle;

public class Home extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("menuFragment"));
    }
}
