package com.syvetra.resources;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
