// Stand-in for the Toq smartwatch SDK (a device's SDK that no registry serves): only what the app calls.
// It plays the watch: what the app installs, updates and sends is kept in plain fields, and the
// registered listeners are kept so that a run or test can play the watch's events.
package com.qualcomm.toq.smartwatch.api.v1.deckofcards.remote;

import android.content.Context;

import com.qualcomm.toq.smartwatch.api.v1.deckofcards.DeckOfCardsEventListener;
import com.qualcomm.toq.smartwatch.api.v1.deckofcards.card.SimpleTextCard;

import java.util.ArrayList;

public class DeckOfCardsManager {

	private static DeckOfCardsManager instance;

	private final Context context;
	private boolean connected;
	public final ArrayList<DeckOfCardsManagerListener> managerListeners = new ArrayList<DeckOfCardsManagerListener>();
	public final ArrayList<DeckOfCardsEventListener> eventListeners = new ArrayList<DeckOfCardsEventListener>();
	// The deck on the watch (null when none is installed), and a copy of its cards as last sent
	public RemoteDeckOfCards deck;
	public ArrayList<SimpleTextCard> cards;
	public final ArrayList<RemoteToqNotification> notifications = new ArrayList<RemoteToqNotification>();

	private DeckOfCardsManager(Context context) {
		this.context = context;
	}

	// One manager for each application
	public static synchronized DeckOfCardsManager getInstance(Context context) {
		if (instance == null || instance.context != context)
			instance = new DeckOfCardsManager(context);
		return instance;
	}

	public void addDeckOfCardsManagerListener(DeckOfCardsManagerListener listener) {
		managerListeners.add(listener);
	}

	public void addDeckOfCardsEventListener(DeckOfCardsEventListener listener) {
		eventListeners.add(listener);
	}

	public void removeDeckOfCardsManagerListener(DeckOfCardsManagerListener listener) {
		managerListeners.remove(listener);
	}

	public void removeDeckOfCardsEventListener(DeckOfCardsEventListener listener) {
		eventListeners.remove(listener);
	}

	public boolean isConnected() {
		return connected;
	}

	public void connect() throws RemoteDeckOfCardsException {
		connected = true;
		for (DeckOfCardsManagerListener listener : managerListeners)
			listener.onConnected();
	}

	public boolean isInstalled() throws RemoteDeckOfCardsException {
		return deck != null;
	}

	public synchronized void installDeckOfCards(RemoteDeckOfCards deck, RemoteResourceStore store)
			throws RemoteDeckOfCardsException {
		this.deck = deck;
		cards = new ArrayList<SimpleTextCard>(deck.getListCard());
	}

	public synchronized void updateDeckOfCards(RemoteDeckOfCards deck, RemoteResourceStore store)
			throws RemoteDeckOfCardsException {
		if (!isInstalled())
			throw new RemoteDeckOfCardsException("Deck of cards not installed");
		installDeckOfCards(deck, store);
	}

	public void uninstallDeckOfCards() throws RemoteDeckOfCardsException {
		if (!isInstalled())
			throw new RemoteDeckOfCardsException("Deck of cards not installed");
		deck = null;
		cards = null;
		for (DeckOfCardsManagerListener listener : managerListeners)
			listener.onUninstalled();
	}

	public synchronized void sendNotification(RemoteToqNotification notification)
			throws RemoteDeckOfCardsException {
		notifications.add(notification);
	}
}
