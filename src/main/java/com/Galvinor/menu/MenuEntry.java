package com.Galvinor.menu;

import com.Galvinor.objects.init.InitTabs;

/**
 * One entry of the app's menu: a stored tab.
 */
public class MenuEntry {

    private final InitTabs initTabs;

    public MenuEntry(InitTabs initTabs) {
        this.initTabs = initTabs;
    }

    public InitTabs getInitTabs() {
        return initTabs;
    }
}
