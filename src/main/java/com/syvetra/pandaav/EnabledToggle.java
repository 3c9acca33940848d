package com.syvetra.pandaav;

/**
 * Control for a GUI item to be enabled or disabled
 */
public interface EnabledToggle {
    public void setEnabled(boolean enabled);
}
