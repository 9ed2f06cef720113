// Stand-in for the Toq smartwatch SDK (a device's SDK that no registry serves): only what the app calls.
package com.qualcomm.toq.smartwatch.api.v1.deckofcards.remote;

import com.qualcomm.toq.smartwatch.api.v1.deckofcards.resource.CardImage;

import java.util.ArrayList;

public class RemoteResourceStore {

	public final ArrayList<CardImage> resources = new ArrayList<CardImage>();

	public void addResource(CardImage cardImage) {
		resources.add(cardImage);
	}
}
