/*
 * Holds three raw identifiers, 0x7f060000 through 0x7f060002, in declaration order.
 */
package com.syvetra.resources;

public final class RawRes {

    public static final int aivsecon_an = 0x7f060000;
    public static final int antivir_an = 0x7f060001;
    public static final int eula = 0x7f060002;
}
