package com.syvetra.pandaav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.FontUtils;

/**
 * Confirmation dialog for removing an exclusion. It reads packageName and exclusionType from the
 * host activity's intent and reports through that activity's result, so the host must be started
 * for result.
 */
public class RemoveWhitelistDialogFragment extends DialogFragment {

	Context context;
	FragmentActivity activity;
	
	String packageName;
	int exclusionType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get the Intent that started this activity and extract the string
		Intent intent = getActivity().getIntent();
		packageName = intent.getStringExtra(DialogFragmentActivity.EXTRA_PACKAGE_NAME);
		// Defaults to 0 when the extra is missing, and is passed unchanged to
		// ActionExecutor.removeExclusion.
		exclusionType = intent.getIntExtra(DialogFragmentActivity.EXTRA_EXCLUSION_TYPE, 0);
		
		// The style must be set before the dialog is created, hence onCreate.
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		// Get parent activity
		activity = getActivity();
		
		// activity and context must be set before populateViews and the button listeners use them.
		context = getActivity().getApplicationContext();
		
		// Inflate the layout to use as dialog or embedded fragment
		View view = inflater.inflate(R.layout.custom_dialog_layout, container, false);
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
		// Set resource for the header icon
		icon.setImageResource(R.drawable.history_event_av);

		// Set Main Header Text
		((TextView) view.findViewById(R.id.DialogHeaderText)).setText(context.getString(R.string.remove_from_whitelist_dialog_title));
				
		// Text message
		View elem = view.findViewById(R.id.messageText);
		String messageString = String.format(activity.getResources().getString(R.string.remove_from_whitelist_dialog_text), packageName);
		
		((TextView) elem).setText(messageString);
		
		// Set process specific icon
		ImageView appIcon = (ImageView) view.findViewById(R.id.IAppIcon);
		appIcon.setImageDrawable(DrawableProvider.getPackageIcon(packageName, context));
				
		// Show proper button layout
		view.findViewById(R.id.two_buttonsLayout).setVisibility(View.VISIBLE);
		
		view.findViewById(R.id.button_ok).setOnClickListener(new RemoveWhitelistConfirmListener(this));
		view.findViewById(R.id.button_cancel).setOnClickListener(new RemoveWhitelistCancelListener(this));

		
	}

}
