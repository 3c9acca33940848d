/*
 * Holds menu identifiers: four constants numbered 0x7f0e0000 to 0x7f0e0003 in declaration order.
 */
package com.syvetra.resources;

public final class MenuRes {

    public static final int activity_main = 0x7f0e0000;
    public static final int fragment_taskkiller_menu = 0x7f0e0001;
    public static final int main = 0x7f0e0002;
    public static final int settings = 0x7f0e0003;
}
