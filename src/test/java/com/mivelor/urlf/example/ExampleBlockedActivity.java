package com.mivelor.urlf.example;

import android.os.Bundle;
import android.widget.TextView;

import com.mivelor.urlf.UrlfBlockedActivityBase;
import com.mivelor.urlf.UrlfParcelableCategory;

/**
 * The page ExampleUrlfService shows over the browser for a URL of a blocked category: the URL and its categories.
 */
public class ExampleBlockedActivity extends UrlfBlockedActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder("Blocked: " + getBlockedUrl());
        for (UrlfParcelableCategory cat : getCategories()) {
            text.append("\n").append(cat.getName()).append(" (").append(cat.getCategory()).append(")");
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
