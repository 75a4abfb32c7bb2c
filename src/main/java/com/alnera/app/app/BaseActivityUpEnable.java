package com.alnera.app.app;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity base that shows the given title in the action bar with an Up button that closes the
 * screen.
 */
public abstract class BaseActivityUpEnable extends AppCompatActivity {

    private final int actionBarTitleId;

    public BaseActivityUpEnable(final int actionBarTitleId) {
        this.actionBarTitleId = actionBarTitleId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(actionBarTitleId);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
