// Stands in for the SlidingMenu library's (com.slidingmenu.lib) on-closed listener, kept under its shrunk name "ae".
package com.slidingmenu.lib;

/**
 * Told after the sliding menu has closed.
 */
public interface ae {
    void a();
}
