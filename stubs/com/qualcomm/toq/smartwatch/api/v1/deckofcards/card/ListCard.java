// Stand-in for the Toq smartwatch SDK (a device's SDK that no registry serves): only what the app calls.
package com.qualcomm.toq.smartwatch.api.v1.deckofcards.card;

import java.util.ArrayList;

// The cards of a deck, in order.
public class ListCard extends ArrayList<SimpleTextCard> {
}
