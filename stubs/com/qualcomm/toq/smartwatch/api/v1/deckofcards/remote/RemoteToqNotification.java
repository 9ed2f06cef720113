// Stand-in for the Toq smartwatch SDK (a device's SDK that no registry serves): only what the app calls.
package com.qualcomm.toq.smartwatch.api.v1.deckofcards.remote;

import android.content.Context;

import com.qualcomm.toq.smartwatch.api.v1.deckofcards.card.NotificationTextCard;

public class RemoteToqNotification {

	public final NotificationTextCard card;

	public RemoteToqNotification(Context context, NotificationTextCard card) {
		this.card = card;
	}
}
