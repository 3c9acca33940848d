/*
 * Declares no constants; its only member is a public no-argument constructor.
 */
package com.syvetra.resources;

public final class Id {
  public Id() {}
}
