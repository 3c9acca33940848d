/*
 * Shows a detected threat in a dialog, with the details read from the hosting activity's intent,
 * and offers three buttons: whitelist, cancel and remove. The whitelist and cancel listeners set a
 * result on the host activity, finish it and dismiss the dialog. Remove calls onRemoveButtonClick.
 * For an installed package, it starts the system uninstall screen, and onActivityResult later
 * picks the result by checking whether the package is still installed. For a file or archive, it
 * deletes packageName as a path at once, records the deletion in the event store and finishes the
 * host.
 */
package com.syvetra.pandaav;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvetra.pandaav.eventlog.Event;
import com.syvetra.pandaav.eventlog.EventStore;
import com.syvetra.pandaav.eventlog.EventStoreFactory;
import com.syvetra.pandaav.eventlog.ThreatEvent;
import com.syvetra.pandaav.eventlog.ThreatEventImpl;
import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.FontUtils;
import com.syvetra.utils.PackageUtils;

import java.io.File;

public class NewDetectionDialogFragment extends DialogFragment {

	/**
	 * These codes go back to the host activity through setResult. They start at
	 * Activity.RESULT_FIRST_USER (1), so cancelled, deleted and whitelisted are 1, 2 and 3, and
	 * none of them clashes with RESULT_OK (-1) or RESULT_CANCELED (0).
	 */
	public static final int RESULT_CANCELLED = Activity.RESULT_FIRST_USER;
	public static final int RESULT_DELETED = Activity.RESULT_FIRST_USER + 1;
	public static final int RESULT_WHITELISTED = Activity.RESULT_FIRST_USER + 2;

	private static final String LOG_TAG = "NewDetectionDialogFragment";
	
	private FragmentActivity activity;
	private View view;
	
	Context context;
	/**
	 * Holds a package name for installed-package threats but a file path for file and archive
	 * threats, because onRemoveButtonClick builds a File from it.
	 */
	String packageName;
	int threatType;
	private String malwareName;
	private String appName;
	
	boolean pendingDismissal = false; 
	/**
	 * Set when remove is clicked and read in onActivityResult. Only while it is true is the
	 * package's presence checked; otherwise the uninstall answer counts as cancelled. It is
	 * cleared after the dialog is closed there.
	 */
	boolean actionPerformed = false;
	/**
	 * Tags the uninstall request, so that onActivityResult can tell its answer apart from any
	 * other result sent to this fragment.
	 */
	private static final int REQUEST_CODE_UNINSTALL = 55;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Get the Intent that started this activity and extract the string
		Intent intent =getActivity().getIntent();
		
		// All of these come from the host activity's intent, so the fragment depends on the
		// activity being launched with them; a missing string extra leaves its field null.
		packageName = intent.getStringExtra(DialogFragmentActivity.EXTRA_PACKAGE_NAME);
		malwareName = intent.getStringExtra("malwareName");
		appName = intent.getStringExtra("appName");
		// Defaults to 0 when the extra is missing. Then no case matches, so the remove button
		// keeps its layout text and does nothing when clicked.
		threatType = intent.getIntExtra("threatType", 0);
		
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		// Get parent activity
		activity = getActivity();
		
		// Both activity and context are assigned before populateViews runs, because it reads them;
		// doing these assignments after it would reach null fields.
		context = getActivity().getApplicationContext();
		
		// Inflate the layout to use as dialog or embedded fragment
		view = inflater.inflate(R.layout.custom_dialog_layout, container, false);
		
		applyStyle(context, view);
		
		// Set proper parameter for custom dialog
		populateViews(view);
		
		return view;
	}
	
	/**
	 * Change main font.  
	 * @param view
	 */
	private void applyStyle(final Context context, View view) {
		FontUtils.applyFontRecursively(context, view);
	}
	
	
	private void populateViews(View view)
	{
		// Set proper icon
		// Get pointer to icon resource
		ImageView icon = (ImageView) view.findViewById(R.id.IDialogHeaderIcon);
		// Set resource for the header icon (in detection will be always the Panda Security icon)
		
		icon.setImageResource(R.drawable.ic_launcher);

		// Set Main Header Text
		((TextView) view.findViewById(R.id.DialogHeaderText)).setText(context.getString(R.string.malware_detected_dialog_title));
		
		// Text message
		View elem = view.findViewById(R.id.messageText);
		// The arguments fill the format string in order, with the malware name first and the app
		// name second.
		String messageString = String.format(activity.getResources().getString(R.string.malware_detected_dialog_text), 
											malwareName, appName);
		((TextView) elem).setText(messageString);
		
				
		// Set process specific icon
		ImageView appIcon = (ImageView) view.findViewById(R.id.IAppIcon);
		// For file and archive threats this lookup receives a path rather than a package name.
		appIcon.setImageDrawable(DrawableProvider.getPackageIcon(packageName, context));
 		
		// Show proper button layout
		view.findViewById(R.id.three_buttonsLayout).setVisibility(View.VISIBLE);
		
		// Whitelist button
		Button restoreButton = (Button) view.findViewById(R.id.button_action_two);
		restoreButton.setText(context.getString(R.string.whitelist));
		// The middle button of the three-button row becomes the whitelist action.
		restoreButton.setOnClickListener(new WhitelistActionListener(this));
		
		Button cancelButton = (Button) view.findViewById(R.id.button_action_three);
		cancelButton.setText(context.getString(R.string.cancel_button));
		cancelButton.setOnClickListener(new CancelDetectionListener(this));
		
		

		// All the rest
		// Uninstall or delete button
		Button removeButton = (Button) view.findViewById(R.id.button_action_one);
		
		// 1: installed package, 2 and 3: files on storage
		switch (threatType) {
		case ThreatEvent.SAMPLE_TYPE_PACKAGE:
			removeButton.setText(getString(R.string.uninstall_button));
			break;
		case ThreatEvent.SAMPLE_TYPE_FILE:
		case ThreatEvent.SAMPLE_TYPE_ARCHIVE:
			removeButton.setText(getString(R.string.delete_button));
			break;
		}
		
		removeButton.setOnClickListener(new RemoveThreatListener(this));
		
	}
	
	final void onRemoveButtonClick() {
		Log.i(LOG_TAG, "neutral button onClick");

		// Set before branching, so that onActivityResult, which is reached only through the
		// uninstall branch, knows the request came from this click.
		actionPerformed = true;

		// Launch an activity to uninstall
		if (threatType == ThreatEvent.SAMPLE_TYPE_PACKAGE) {
			Intent intent = new Intent(Intent.ACTION_DELETE, Uri
					.fromParts("package", packageName, null));
			// Started from the fragment, so the uninstaller's answer returns to this fragment's
			// onActivityResult with request code 55, and the outcome is decided there.
			startActivityForResult(intent, REQUEST_CODE_UNINSTALL);

		} else if (threatType == ThreatEvent.SAMPLE_TYPE_FILE) {

			// Get target file from name		    			
			File file = new File(packageName);
			// File.delete returns false instead of throwing when the path is missing or cannot be
			// removed. That case shows the toast and sets no result in this branch.
			if (file.delete()) {
				// Register File deletion
				EventStore eventStore = EventStoreFactory
						.getEventStore(getActivity());
				ThreatEventImpl event = new ThreatEventImpl();

				event.setType(Event.EVENT_TYPE_THREAT_DETECTED);
				event.setSampleType(ThreatEvent.SAMPLE_TYPE_FILE);
				event.setSampleName(packageName);
				// The event stores the deleted path as its sample name with status
				// THREAT_STATUS_DELETED; the archive branch below differs only in its sample type.
				event.setPending(ThreatEvent.THREAT_STATUS_DELETED);
				eventStore.updateEvent(event);

				Log.i(LOG_TAG, packageName + "deleted");
				Intent resultIntent = new Intent();
				getActivity().setResult(RESULT_DELETED, resultIntent);

			} else {
				String message = String.format(
						getString(R.string.error_deleting_file), packageName);
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
						.show();
			}

			// Close the parent activity
			Log.i(LOG_TAG, "setOnClickListener dismiss dialog");
			// The host activity is finished whether or not the deletion succeeded.
			getActivity().finish();
			dismiss();
			
		} else if (threatType == ThreatEvent.SAMPLE_TYPE_ARCHIVE) {
			// Get target file from name					
			File file = new File(packageName);
			if (file.delete()) {

				// Register File deletion
				EventStore eventStore = EventStoreFactory
						.getEventStore(getActivity());
				ThreatEventImpl event = new ThreatEventImpl();

				event.setType(Event.EVENT_TYPE_THREAT_DETECTED);
				event.setSampleType(ThreatEvent.SAMPLE_TYPE_ARCHIVE);
				event.setSampleName(packageName);
				event.setPending(ThreatEvent.THREAT_STATUS_DELETED);
				eventStore.updateEvent(event);

				Log.i(LOG_TAG, packageName + "deleted");
				Intent resultIntent = new Intent();
				getActivity().setResult(RESULT_DELETED, resultIntent);
			} else {
				String message = String.format(
						getString(R.string.error_deleting_file), packageName);
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
						.show();
			}

			// Close the parent activity
			Log.i(LOG_TAG, "setOnClickListener dismiss dialog");
			getActivity().finish();
			dismiss();			
		}
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(LOG_TAG, "onActivityResultCalled requestCode " + requestCode + " resultCode " + resultCode);
        
		
		if(requestCode == REQUEST_CODE_UNINSTALL) { 

			
			// Matching the request code is not enough on its own; this flag also confirms that the
			// uninstall began with a click on this dialog.
			if (actionPerformed == true) {
				
				
				// Check if it's been able to remove the package
				boolean packagePresent = PackageUtils.isPackageInstalled(getActivity().getApplicationContext(), packageName);
				Log.i(LOG_TAG,"Package is " + (packagePresent?"":"not ") + "present on the device");
				
		        if (packagePresent == false) {
		        	// Package has been deleted register this event		        	
					EventStore eventStore = EventStoreFactory.getEventStore(getActivity());				
					ThreatEventImpl event = new ThreatEventImpl();
					
					event.setType(Event.EVENT_TYPE_THREAT_DETECTED);
					event.setSampleType(ThreatEvent.SAMPLE_TYPE_PACKAGE);
					event.setSampleName(packageName);
					event.setPending(ThreatEvent.THREAT_STATUS_UNINSTALLED);
					eventStore.updateEvent(event);
					
					Log.i(LOG_TAG, packageName + "uninstalled");

					
					Intent resultIntent = new Intent();
					getActivity().setResult(RESULT_DELETED, resultIntent);
		        } else {
					// The package is still installed
		        	Intent resultIntent = new Intent();
		        	getActivity().setResult(RESULT_CANCELLED, resultIntent);		        	
		        }
		        
			} else {
				Intent resultIntent = new Intent();
	        	getActivity().setResult(RESULT_CANCELLED, resultIntent);  
			}
			
        	// Close the parent activity
			Dialog dialog = getDialog();
			// Only while the dialog still exists are the activity finished and the flag cleared.
			// With no dialog, the result set above still stands, but nothing is closed here.
			if (dialog != null) {
				Log.i(LOG_TAG, "onActivityResult dismiss dialog");
				getActivity().finish();
				dialog.dismiss();
				actionPerformed = false;
			}
			
		} else{
			// Something else
			super.onActivityResult(requestCode, resultCode, data);
		}

	}
}
