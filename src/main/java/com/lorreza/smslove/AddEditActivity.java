/*
 * Shows the add/edit screen. It sets the toolbar as the action bar and, on a fresh start, puts
 * AddEditeMySms in the container. A missing EXTRA_ADD counts as add mode, and a missing
 * EXTRA_MY_ID counts as id 0.
 */
package com.lorreza.smslove;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Hosts AddEditeMySms: a new text when EXTRA_ADD is true, else the text with EXTRA_MY_ID.
 */
public class AddEditActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // After recreation the fragment manager restores the fragment it already holds, so adding
        // it again here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, AddEditeMySms.newInstance(
                            getIntent().getBooleanExtra(AddEditeMySms.EXTRA_ADD, true),
                            getIntent().getLongExtra(AddEditeMySms.EXTRA_MY_ID, 0)))
                    .commit();
        }
    }
}
