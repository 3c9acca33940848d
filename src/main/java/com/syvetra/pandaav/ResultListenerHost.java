/*
 * Lets a host install the FragmentResultListener that FragmentActionCenter, for one, notifies.
 */
package com.syvetra.pandaav;

public interface ResultListenerHost {
    public void setResultListener(FragmentResultListener listener);
}
