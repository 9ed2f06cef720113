// Stand-in for the Toq smartwatch SDK (a device's SDK that no registry serves): only what the app calls.
package com.qualcomm.toq.smartwatch.api.v1.deckofcards;

public interface DeckOfCardsEventListener {

	void onCardOpen(String cardId);

	void onCardVisible(String cardId);

	void onCardInvisible(String cardId);

	void onCardClosed(String cardId);

	void onMenuOptionSelected(String cardId, String menuOptionId);

	void onMenuOptionSelected(String cardId, String menuOptionId, String selection);
}
