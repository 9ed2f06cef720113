// Stand-in for the Toq smartwatch SDK (a device's SDK that no registry serves): only what the app calls.
package com.qualcomm.toq.smartwatch.api.v1.deckofcards.card;

import com.qualcomm.toq.smartwatch.api.v1.deckofcards.remote.RemoteResourceStore;
import com.qualcomm.toq.smartwatch.api.v1.deckofcards.resource.CardImage;

public class SimpleTextCard {

	public final String id;
	public String headerText;
	public String titleText;
	public boolean receivingEvents;
	public boolean showDivider = true;
	public CardImage cardImage;

	public SimpleTextCard(String id) {
		this.id = id;
	}

	public String getHeaderText() {
		return headerText;
	}

	public void setHeaderText(String headerText) {
		this.headerText = headerText;
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}

	public void setReceivingEvents(boolean receivingEvents) {
		this.receivingEvents = receivingEvents;
	}

	public void setShowDivider(boolean showDivider) {
		this.showDivider = showDivider;
	}

	public void setCardImage(RemoteResourceStore store, CardImage cardImage) {
		this.cardImage = cardImage;
	}
}
