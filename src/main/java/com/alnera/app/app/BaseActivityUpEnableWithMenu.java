package com.alnera.app.app;

/**
 * Base activity that carries both an action bar title id and a menu resource id.
 */
public abstract class BaseActivityUpEnableWithMenu extends BaseActivityUpEnable {

    private final int menuId;

    public BaseActivityUpEnableWithMenu(final int actionBarTitleId, final int menuId) {
        super(actionBarTitleId);
        this.menuId = menuId;
    }
}
