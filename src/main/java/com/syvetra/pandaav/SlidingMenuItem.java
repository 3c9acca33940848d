/*
 * Lists the eight sliding-menu entries; any code that relies on ordinal() depends on this
 * declaration order.
 */
package com.syvetra.pandaav;

enum SlidingMenuItem {
	SLIDING_MENU_ITEM_LICENSE, 
	SLIDING_MENU_ITEM_ACCOUNT, 
	SLIDING_MENU_ITEM_HOME,
	SLIDING_MENU_ITEM_APPINFO,
	SLIDING_MENU_ITEM_TAKSMANAGER,
	SLIDING_MENU_ITEM_SETTINGS,
	SLIDING_MENU_ITEM_EXCLUSIONS,
	SLIDING_MENU_ITEM_ABOUT
};
