/*
 * Six int constants, 0x7f080000 through 0x7f080005, each value used once; they are listed by name,
 * so the value order differs from the line order.
 */
package com.syvetra.resources;

public final class Bool {
  public Bool() {}

  public static final int abs__action_bar_embed_tabs = 0x7f080000;
  public static final int abs__action_bar_expanded_action_views_exclusive = 0x7f080002;
  public static final int abs__config_actionMenuItemAllCaps = 0x7f080004;
  public static final int abs__config_allowActionMenuItemTextWithIcon = 0x7f080005;
  public static final int abs__config_showMenuShortcutsWhenKeyboardPresent = 0x7f080003;
  public static final int abs__split_action_bar_is_narrow = 0x7f080001;
}
