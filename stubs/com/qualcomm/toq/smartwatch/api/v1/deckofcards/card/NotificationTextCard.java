// Stand-in for the Toq smartwatch SDK (a device's SDK that no registry serves): only what the app calls.
package com.qualcomm.toq.smartwatch.api.v1.deckofcards.card;

public class NotificationTextCard {

	public final long timeMillis;
	public final String titleText;
	public final String[] messageText;
	public boolean receivingEvents;
	public boolean showDivider = true;
	public boolean vibeAlert;

	public NotificationTextCard(long timeMillis, String titleText, String[] messageText) {
		this.timeMillis = timeMillis;
		this.titleText = titleText;
		this.messageText = messageText;
	}

	public void setReceivingEvents(boolean receivingEvents) {
		this.receivingEvents = receivingEvents;
	}

	public void setShowDivider(boolean showDivider) {
		this.showDivider = showDivider;
	}

	public void setVibeAlert(boolean vibeAlert) {
		this.vibeAlert = vibeAlert;
	}
}
