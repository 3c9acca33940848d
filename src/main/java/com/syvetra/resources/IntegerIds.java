/*
 * Holds one named int constant, 0x7f0b0000, outside the other classes' ranges.
 */
package com.syvetra.resources;

public final class IntegerIds {
    public static final int abs__max_action_buttons = 0x7f0b0000;
}
