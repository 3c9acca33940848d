package com.syvetra.mivelor;

import com.mivelor.av.UpdaterImpl;
import com.mivelor.av.UpdaterIntentServiceBase;

/**
 * The app's definitions update service: UpdaterImpl with a MyScanner.
 */
public class MyUpdateService extends UpdaterIntentServiceBase<UpdaterImpl, MyScanner> {

	public MyUpdateService() {
		super("MyUpdateService");
	}
}
