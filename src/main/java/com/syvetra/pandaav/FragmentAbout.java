package com.syvetra.pandaav;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syvetra.pandaavbeta.R;
import com.syvetra.utils.FontUtils;
import com.syvetra.utils.SystemUtils;

public class FragmentAbout extends Fragment {
    public static final String TAG = "FragmentAbout";
    Context appContext = null;
    private Activity activity = null;
    View rootView = null;
    String engineVersion;
    String sdkVersion;
    String definitionsVersion;
    /**
     * The Handler binds to the Looper of the thread that builds the fragment, so
     * VersionLoadThread's messages are handled there.
     */
    Handler handler = new AboutHandler(this);
    /**
     * Messages VersionLoadThread sends to AboutHandler.
     */
    static final int MSG_VERSIONS_LOADED =0xB0000001;
    static final int MSG_VERSIONS_ERROR =0xB0000002;
    /**
     * Request code of the EULA dialog that EulaClickListener opens.
     */
    static final int REQUEST_CODE_EULA = 50000;

    public FragmentAbout() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_about, container, false);

        appContext = getActivity().getApplicationContext();
        activity = getActivity();

        // Placeholder text, shown until the background load replaces it.
        engineVersion = getString(R.string.version_calculating_text);
        sdkVersion = getString(R.string.version_calculating_text);
        definitionsVersion = getString(R.string.version_calculating_text);

        // Fill the labels with placeholders first, then start the load; the handler fills them
        // again once it finishes.
        populateVersions(rootView);
        loadVersions();

        applyStyle(appContext, rootView);

        return rootView;
    }

    /**
     * This is a helper function to apply the style to the dynamically loaded fragments.
     */
    private void applyStyle(Context c, View rootView){
        // Set the correct font type recursively
        FontUtils.applyFontRecursively(c, rootView);
    }

    /**
     * Populates the view fields with version number information
     * @param view The about view label TextViews container View
     */
    final void populateVersions(View view) {
        TextView TV;

        TV = (TextView)  view.findViewById(R.id.tv_engineVer);
        TV.setText(getString(R.string.engine_version)+"  "+engineVersion);

        TV = (TextView)  view.findViewById(R.id.tv_definitionsVer);
        TV.setText(getString(R.string.definitions_version)+"  "+definitionsVersion);

        TV = (TextView)  view.findViewById(R.id.tv_SDKVer);
        TV.setText(getString(R.string.sdk_version)+"  "+sdkVersion);

        TV = (TextView)  view.findViewById(R.id.tv_packageVersion);
        // The package version comes from the app itself, not from the engine, so it shows at once.
        TV.setText(SystemUtils.getAppVersion(activity));

        Button button = (Button) view.findViewById(R.id.eulaButton);
        button.setOnClickListener(new EulaClickListener(this));
    }

    /**
     * This method will load the versions from the engine. A new
     * thread is created to avoid locking the UI layer.
     */
    private void loadVersions() {
        // Every call starts a new thread with no cancellation, so a result can arrive after the
        // view has gone.
        new VersionLoadThread(this).start();
    }
}
