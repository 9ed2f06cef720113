// Stand-in for the Toq smartwatch SDK (a device's SDK that no registry serves): only what the app calls.
package com.qualcomm.toq.smartwatch.api.v1.deckofcards.remote;

public interface DeckOfCardsManagerListener {

	void onConnected();

	void onDisconnected();

	void onInstallationSuccessful();

	void onInstallationDenied();

	void onUninstalled();
}
