package com.syvetra.pandaav;

import android.os.Bundle;

/**
 * This interface will be implemented by any view the host container which needs to
 * process the answer of a dispatched job
 */

public interface FragmentResultListener {

    /**
     * key names the finished target; FragmentActionCenter passes a null bundle.
     */
    public void onResult(int key, Bundle bundle);

}
