// Stand-in for the Toq smartwatch SDK (a device's SDK that no registry serves): only what the app calls.
package com.qualcomm.toq.smartwatch.api.v1.deckofcards.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

// Turns a Parcelable into a String (its parcel's bytes in Base64) and back.
public class ParcelableUtil {

	public static String marshall(Parcelable parcelable) {
		Parcel parcel = Parcel.obtain();
		parcelable.writeToParcel(parcel, 0);
		byte[] bytes = parcel.marshall();
		parcel.recycle();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	public static <T> T unmarshall(String str, Parcelable.Creator<T> creator) {
		byte[] bytes = Base64.decode(str, Base64.DEFAULT);
		Parcel parcel = Parcel.obtain();
		parcel.unmarshall(bytes, 0, bytes.length);
		parcel.setDataPosition(0);
		T result = creator.createFromParcel(parcel);
		parcel.recycle();
		return result;
	}
}
