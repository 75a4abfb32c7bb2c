/*
 * Base for up-enabled activities that also show an options menu, inflated from the resource id
 * given to the constructor.
 */
package com.alnera.app.app;

import android.view.Menu;

public abstract class BaseActivityUpEnableWithMenu extends BaseActivityUpEnable {

    private final int menuId;

    public BaseActivityUpEnableWithMenu(final int actionBarTitleId, final int menuId) {
        super(actionBarTitleId);
        this.menuId = menuId;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(menuId, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }
}
