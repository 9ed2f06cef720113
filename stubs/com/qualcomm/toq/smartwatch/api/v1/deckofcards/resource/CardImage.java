// Stand-in for the Toq smartwatch SDK (a device's SDK that no registry serves): only what the app calls.
package com.qualcomm.toq.smartwatch.api.v1.deckofcards.resource;

import android.graphics.Bitmap;

public class CardImage {

	public final String id;
	public final Bitmap bitmap;

	public CardImage(String id, Bitmap bitmap) {
		this.id = id;
		this.bitmap = bitmap;
	}
}
