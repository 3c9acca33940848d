/*
 * Copies a category's id and name at construction, so the values stay fixed while the object
 * travels through a Parcel.
 */
package com.mivelor.urlf;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivelor.sdk.Category;

/**
 * A URL category (id and name) that can travel in the intent of the blocked URL activity.
 */
public class UrlfParcelableCategory implements Parcelable {
	private final int mCategory;

	private final String mName;

	public UrlfParcelableCategory(Category cat) {
		this(cat.getCategory(), cat.getName());
	}

	/**
	 * Private; callers build from a Category, and only the creator rebuilds from raw values.
	 */
	private UrlfParcelableCategory(int category, String name) {
		mCategory = category;
		mName = name;
	}

	public int getCategory() {
		return mCategory;
	}

	public String getName() {
		return mName;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the int and then the string; createFromParcel must read them back in the same order,
	 * or the fields come back wrong.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mCategory);
		dest.writeString(mName);
	}

	/**
	 * Android looks up this static field by the name CREATOR to unparcel the class.
	 */
	public static final Parcelable.Creator<UrlfParcelableCategory> CREATOR = new Parcelable.Creator<UrlfParcelableCategory>() {
		public UrlfParcelableCategory createFromParcel(Parcel in) {
			return new UrlfParcelableCategory(in.readInt(), in.readString());
		}

		public UrlfParcelableCategory[] newArray(int size) {
			return new UrlfParcelableCategory[size];
		}
	};
}
