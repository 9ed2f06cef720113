// Stand-in for the Toq smartwatch SDK (a device's SDK that no registry serves): only what the app calls.
package com.qualcomm.toq.smartwatch.api.v1.deckofcards.remote;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualcomm.toq.smartwatch.api.v1.deckofcards.card.ListCard;
import com.qualcomm.toq.smartwatch.api.v1.deckofcards.card.SimpleTextCard;
import com.qualcomm.toq.smartwatch.api.v1.deckofcards.resource.DeckOfCardsLauncherIcon;

// A deck: its cards and launcher icons. Its parcel holds each card's id and texts.
public class RemoteDeckOfCards implements Parcelable {

	private final ListCard listCard;
	public DeckOfCardsLauncherIcon[] launcherIcons;

	public RemoteDeckOfCards(Context context, ListCard listCard) {
		this.listCard = listCard;
	}

	public ListCard getListCard() {
		return listCard;
	}

	public void setLauncherIcons(RemoteResourceStore store, DeckOfCardsLauncherIcon[] icons) {
		launcherIcons = icons;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(listCard.size());
		for (SimpleTextCard card : listCard) {
			out.writeString(card.id);
			out.writeString(card.headerText);
			out.writeString(card.titleText);
		}
	}

	public static final Parcelable.Creator<RemoteDeckOfCards> CREATOR = new Parcelable.Creator<RemoteDeckOfCards>() {

		@Override
		public RemoteDeckOfCards createFromParcel(Parcel in) {
			ListCard listCard = new ListCard();
			for (int n = in.readInt(); n > 0; n--) {
				SimpleTextCard card = new SimpleTextCard(in.readString());
				card.setHeaderText(in.readString());
				card.setTitleText(in.readString());
				listCard.add(card);
			}
			return new RemoteDeckOfCards(null, listCard);
		}

		@Override
		public RemoteDeckOfCards[] newArray(int size) {
			return new RemoteDeckOfCards[size];
		}
	};
}
