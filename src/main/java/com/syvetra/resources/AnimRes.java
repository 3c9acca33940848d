/*
 * Holds two static int constants, 0x7f040000 and 0x7f040001, read by class name.
 */
package com.syvetra.resources;

public final class AnimRes {
  public AnimRes() {}

  public static final int exclusion_remove = 0x7f040000;
  public static final int issue_remove = 0x7f040001;
}
