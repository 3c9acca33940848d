package com.syvetra.pandaav;

import android.os.AsyncTask;

import com.syvetra.utils.Logger;
import com.syvetra.utils.UpdateManager;

/**
 * Runs an immediate update off the UI thread. It holds the activity, which is passed to
 * UpdateManager while the task runs.
 */
class UpdateNowTask extends AsyncTask<Integer, Integer, Integer> {
	
	final MainActivity activity;
	
	UpdateNowTask(MainActivity activity) {
		this.activity=activity;
	}
	/**
     * "Background thread" - this runs in a background thread, not in the UI thread, so you can't do 
     * UI operations like setting the User Interface. You can publish progress updates. This method
     * acts as a background thread.
     * @param params An Array of Integers  passed in by the execute method
     * @return Value that will be passed to the onPostExcute method that runs in the UI context.
     */    
	protected Integer runUpdateInBackground(Integer... params) {

		Integer result = -1;

		Logger.debug("MainActivity", "Do first update in background");
		UpdateManager updateManager = new UpdateManager();
		// Blocks this background thread until the update returns. Its value replaces the -1
		// default.
		result = updateManager.runUpdateNow(activity);

		Logger.debug("MainActivity", "Do first update in background finish");

		return result;
	}
	
	protected void onUpdateFinished(Integer result) {
		Logger.debug("pandaav", "UpdateNowTask PostExecute");

	}
	
    @Override
    protected void onPreExecute() {
    	Logger.debug("pandaav", "UpdateNowTask PreExecute");
    }

	@Override
	protected Integer doInBackground(Integer... params) {
		// Delegates so the update runs on the background thread. Its return value reaches
		// onPostExecute on the UI thread.
		return runUpdateInBackground(params);
	}
	
    @Override
    protected void onPostExecute(Integer result) {
    	onUpdateFinished(result);
    }
}
