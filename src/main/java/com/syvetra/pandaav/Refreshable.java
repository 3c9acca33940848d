/*
 * Single-method contract: refresh takes no arguments and returns nothing.
 */
package com.syvetra.pandaav;

public interface Refreshable {
    void refresh();
}
