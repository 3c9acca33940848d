// Stand-in for the URL classifier SDK's category (com.mivelor.sdk.Category), outside code that can't be had.
package com.mivelor.sdk;

/**
 * One URL category of the classifier: its id, name and description.
 */
public class Category {
	private final int mCategory;
	private final String mName;
	private final String mDescription;

	public Category(int category, String name, String description) {
		mCategory = category;
		mName = name;
		mDescription = description;
	}

	public int getCategory() {
		return mCategory;
	}

	public String getName() {
		return mName;
	}

	@Override
	public String toString() {
		return mName + "(" + mCategory + "): " + mDescription;
	}
}
