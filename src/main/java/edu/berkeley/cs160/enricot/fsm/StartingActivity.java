/*
 * Drives a Toq smartwatch deck from the phone. It builds six figure cards with images and installs
 * the deck once the watch connects. It then pushes one randomly chosen figure card with a
 * vibrating notification, either when the phone first comes within 50 metres of a fixed point or
 * on every seventh tap of the background. Opening a figure card on the watch vibrates the phone
 * and hands that figure's command text to DrawingActivity, finishing this screen. When launched
 * with the extra state set to submitted, it forwards the image path to FlickrjActivity and, on a
 * worker thread, appends a random Flickr photo with the cs160fsm tag to the deck as a peer card.
 * The manager, resource store, deck and card array are static and shared, and init must run before
 * onStart or any card method uses them.
 */
package edu.berkeley.cs160.enricot.fsm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.gmail.yuyang226.flickrj.sample.android.FlickrjActivity;
import com.googlecode.flickrjandroid.Flickr;
import com.googlecode.flickrjandroid.FlickrException;
import com.googlecode.flickrjandroid.REST;
import com.googlecode.flickrjandroid.photos.Photo;
import com.googlecode.flickrjandroid.photos.PhotoList;
import com.googlecode.flickrjandroid.photos.SearchParameters;
import com.qualcomm.toq.smartwatch.api.v1.deckofcards.DeckOfCardsEventListener;
import com.qualcomm.toq.smartwatch.api.v1.deckofcards.card.ListCard;
import com.qualcomm.toq.smartwatch.api.v1.deckofcards.card.NotificationTextCard;
import com.qualcomm.toq.smartwatch.api.v1.deckofcards.card.SimpleTextCard;
import com.qualcomm.toq.smartwatch.api.v1.deckofcards.remote.DeckOfCardsManager;
import com.qualcomm.toq.smartwatch.api.v1.deckofcards.remote.DeckOfCardsManagerListener;
import com.qualcomm.toq.smartwatch.api.v1.deckofcards.remote.RemoteDeckOfCards;
import com.qualcomm.toq.smartwatch.api.v1.deckofcards.remote.RemoteDeckOfCardsException;
import com.qualcomm.toq.smartwatch.api.v1.deckofcards.remote.RemoteResourceStore;
import com.qualcomm.toq.smartwatch.api.v1.deckofcards.remote.RemoteToqNotification;
import com.qualcomm.toq.smartwatch.api.v1.deckofcards.resource.CardImage;
import com.qualcomm.toq.smartwatch.api.v1.deckofcards.resource.DeckOfCardsLauncherIcon;
import com.qualcomm.toq.smartwatch.api.v1.deckofcards.util.ParcelableUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

public class StartingActivity extends Activity {

	// display image
	private ImageView bg;
	/**
	 * Background taps counted by this instance; every multiple of 7 pushes a figure card, with no
	 * once-only limit.
	 */
	private int count = 0;
	/**
	 * Set once the proximity trigger has fired or the screen opened after a submission, so the
	 * location path pushes at most one card per instance; the tap path ignores it.
	 */
	private boolean isNotified = false;
	/**
	 * Kept in fields so onDestroy can unregister exactly the listener objects this instance added.
	 */
	private LocationListener locationListener;
	private DeckOfCardsManagerListener managerListener;
	private DeckOfCardsEventListener eventListener;
	 /**
	  * Both maps are keyed by the six figure keys, which are also the IDs of the figure cards;
	  * names acts as the set of card IDs that open the drawing screen, and commands supplies the
	  * text passed to it. Each onCreate refills them.
	  */
	 public static HashMap<String, String> commands = new HashMap<String, String>();
	 public static HashMap<String, String> names = new HashMap<String, String>();

	 /**
	  * Each key is used as a map key and as a SimpleTextCard ID, and init repeats the same text as
	  * CardImage ID literals, so renaming one means changing every use.
	  */
	 private final String MARIO_SAVIO = "mario_savio";
	 private final String JACKIE_GOLDBERG = "jackie_goldberg";
	 private final String ART_GOLDBERG = "art_goldberg";
	 private final String MICHAEL_ROSSMAN = "michael_rossman";
	 private final String JOAN_BAEZ = "joan_baez";
	 private final String JACK_WEINBERG = "jack_weinberg";

	/**
	 * Static so the worker thread and the static card methods can reach the watch objects without
	 * an activity reference; each init call overwrites them.
	 */
	private static DeckOfCardsManager mDeckOfCardsManager;
	private static RemoteResourceStore mRemoteResourceStore;
	private static RemoteDeckOfCards mRemoteDeckOfCards;
	private static CardImage[] mCardImages;
	private static SimpleTextCard[] simpleTextCards;
	/**
	 * Most recently created activity, used by addCardWithBitmap to send its notification.
	 */
	private static StartingActivity instance = null;
	private static final String DECK_OF_CARDS_VERSION_KEY = "deck_of_cards_version_key";
	private static final String DECK_OF_CARDS_KEY = "deck_of_cards_key";
	private static final String PREFS_FILE = "prefs_file";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_starting);
		bg = (ImageView) findViewById(R.id.imageView);
		// Only a launch whose extra state equals submitted takes this branch; the null checks let
		// plain launches with no extras skip it.
		if (getIntent().getExtras() != null && getIntent().getExtras().get("state")!=null && getIntent().getExtras().get("state").equals("submitted")){
			
			// change to success background
			sendPeerImageToToq();
			// Blocks the proximity trigger for this instance, so a returning user is not prompted
			// again by location.
			isNotified = true;
			bg.setImageResource(R.drawable.fsm_bg2);
			Intent intent = new Intent(getApplicationContext(), FlickrjActivity.class);
			Log.d("Extra", getIntent().getExtras().getString("imgPath"));
			// imgPath from the incoming intent is passed on unchanged under a different key, with
			// a tag list holding the same tag that sendPeerImageToToq searches for.
			intent.putExtra("flickImagePath", getIntent().getExtras().getString("imgPath"));
			ArrayList<String> tags = new ArrayList<String>();
			tags.add("cs160fsm");
			intent.putStringArrayListExtra("tags", tags);
			this.startActivity(intent);
		}

		bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// have every 7th click trigger ToQ
				count++;
				// Example: taps 7, 14 and 21 each call locationTriggered, while taps 1 to 6 only
				// increase the count.
				if (count % 7 == 0)
					locationTriggered();
			}
		});
		
		// Filled before init registers the event listener that reads these maps, so card-open
		// events find their entries.
		commands.put(MARIO_SAVIO, getString(R.string.mario_savio_command));
		commands.put(JACK_WEINBERG, getString(R.string.jack_weinberg_command));
		commands.put(JACKIE_GOLDBERG, getString(R.string.jackie_goldberg_command));
		commands.put(JOAN_BAEZ, getString(R.string.joan_baez_command));
		commands.put(ART_GOLDBERG, getString(R.string.art_goldberg_command));
		commands.put(MICHAEL_ROSSMAN, getString(R.string.michael_rossman_command));
		
		names.put(MARIO_SAVIO, getString(R.string.mario_savio));
		names.put(JACK_WEINBERG, getString(R.string.jack_weinberg));
		names.put(JACKIE_GOLDBERG, getString(R.string.jackie_goldberg));
		names.put(JOAN_BAEZ, getString(R.string.joan_baez));
		names.put(ART_GOLDBERG, getString(R.string.art_goldberg));
		names.put(MICHAEL_ROSSMAN, getString(R.string.michael_rossman));

		LocationManager locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);

		// Define a listener that responds to location updates
		locationListener = new LocationListener() {
			public void onLocationChanged(Location location) {
				// Called when a new location is found.
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();

				Log.d("LOCATION", "Your Location is - \nLat: " + latitude
						+ "\nLong: " + longitude);
				
				// Fixed reference point; the provider name given to Location is only a label.
				Location sproul = new Location("Sproul");
				sproul.setLatitude(37.86965);
				sproul.setLongitude(-122.25914);
				
				// distanceTo gives metres, so the check below fires inside a 50 metre radius.
				double distance = location.distanceTo(sproul); 
				
				Log.d("LOCATION", "Distance: " + distance);
				
				// Fires once per instance: the flag is set right after, and later updates inside
				// the radius are ignored.
				if (distance < 50 && !isNotified){
					locationTriggered();
					isNotified = true;
				}
			}

			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		};

		// Each provider is requested only if enabled at creation time: network updates at most
		// every 10 s and GPS every 5 s, both with no minimum distance and both feeding the same
		// listener.
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 10000, 0,
					locationListener);
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					5000, 0, locationListener);

		// Must come before onStart, which calls connect on the manager that init assigns.
		init();
		
        instance = this;
	}

	/**
	 * Replaces the deck with one random figure card, then uses that card's header, the figure's
	 * display name, in the notification title, giving Draw request from followed by the name
	 * string.
	 */
	private void locationTriggered(){
		String figure = addRandomCard();
		sendNotification("Draw request from " + figure,
				new String[] { "Please open your FSM applet" });
	}

	private void sendPeerImageToToq() {
		// download a random tagged image from flickr and add it to the deck
		Thread t = new Thread() {

			@Override
			public void run() {
				try {
					String svr = "www.flickr.com";
					REST rest = new REST();
					rest.setHost(svr);
					Flickr flickr = new Flickr("YOUR_FLICKR_API_KEY",
							rest);
					SearchParameters searchParams = new SearchParameters();
					// Sorted by interestingness descending, and the search asks for 20 per page on
					// page 1, so the pick comes from at most the top 20.
					searchParams.setSort(SearchParameters.INTERESTINGNESS_DESC);

					// Set tags
					String[] tags = new String[] { "cs160fsm" };
					searchParams.setTags(tags);

					PhotoList photoList = flickr.getPhotosInterface().search(
							searchParams, 20, 1);

					// A null or empty result adds nothing; otherwise nextInt(size) picks an index
					// from 0 to size minus 1, for example 0 to 19 for a full page.
					if (photoList != null && photoList.size() > 0) {
						Random r = new Random();
						int index = r.nextInt(photoList.size());

						Photo photo = photoList.get(index);
						InputStream is = photo.getMediumAsStream();
						// The photo is scaled to 250 by 288 pixels before it becomes a card image.
						Bitmap newBitmap = Bitmap.createScaledBitmap(
								BitmapFactory.decodeStream(is), 250, 288, true);
						is.close();
						// Called from this worker thread; because the method is static
						// synchronized, it cannot interleave with addRandomCard.
						addCardWithBitmap(newBitmap);
					}
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (FlickrException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		};

		t.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("DeckOfCards", "ToqApiDemo.onStart");
		// A successful connection reaches onConnected in init's listener, which installs and
		// stores the deck; a failed connect is only logged.
		if (!mDeckOfCardsManager.isConnected()) {
			try {
				mDeckOfCardsManager.connect();
			} catch (RemoteDeckOfCardsException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stop the location updates and the watch callbacks that this instance registered.
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
		mDeckOfCardsManager.removeDeckOfCardsManagerListener(managerListener);
		mDeckOfCardsManager.removeDeckOfCardsEventListener(eventListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.starting, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Appends one peer card to the existing list instead of replacing it. The ID comes from the
	 * current list size: after addRandomCard leaves one card, the next peer card is peer1 with
	 * image ID 1. The image is added to the store before the card refers to it, and the deck and
	 * store are pushed to the watch after the notification.
	 */
	public static synchronized void addCardWithBitmap(Bitmap b) {
		ListCard listCard = mRemoteDeckOfCards.getListCard();
		int id = listCard.size();
		SimpleTextCard simpleTextCard = new SimpleTextCard("peer" + id);
		CardImage cardImage = new CardImage("" + id, b);
		 mRemoteResourceStore.addResource(cardImage);

		simpleTextCard.setHeaderText("Peer's drawing");
		simpleTextCard.setTitleText("Thank you for your submission");
		simpleTextCard.setReceivingEvents(false);
		simpleTextCard.setShowDivider(false);

		// Set the image card with previously added resource
		simpleTextCard.setCardImage(mRemoteResourceStore, cardImage);
		// Add Card to the Deck of Cards.
		listCard.add(simpleTextCard);

		// Goes through the static instance because this static method has no activity of its own.
		instance.sendNotification("Thank you for your submission", new String[] {
			"A peer's drawing is added to your FSM applet" });
		try {
			// Update the Deck of Card on the Smart Watch.
			mDeckOfCardsManager.updateDeckOfCards(mRemoteDeckOfCards,
					mRemoteResourceStore);
		} catch (RemoteDeckOfCardsException e) {
			e.printStackTrace();
		}
	}

	public static synchronized String addRandomCard() {
		ListCard listCard = mRemoteDeckOfCards.getListCard();
		// Clearing first means the watch shows exactly one figure card after each call, and any
		// peer cards added earlier are dropped.
		listCard.clear();

		// Create a single instance of Random to use.
		Random generator = new Random(System.currentTimeMillis());
		// Index 0 to 5 over the six cards init built; the chosen card object itself is placed in
		// the list.
		int r = generator.nextInt(simpleTextCards.length);

		listCard.add(simpleTextCards[r]);

		try {
			// Update the Deck of Card on the Smart Watch.
			mDeckOfCardsManager.updateDeckOfCards(mRemoteDeckOfCards,
					mRemoteResourceStore);
		} catch (RemoteDeckOfCardsException e) {
			e.printStackTrace();
		}
		
		// Returns the header, which init set to the figure's display name string.
		return simpleTextCards[r].getHeaderText();
	}

	/**
	 * Builds a one-off card stamped with the current time that vibrates and takes no events, then
	 * sends it; a send failure is only logged.
	 */
	private void sendNotification(String title, String[] message) {
		NotificationTextCard notificationCard = new NotificationTextCard(
				System.currentTimeMillis(), title, message);
		notificationCard.setReceivingEvents(false);
		notificationCard.setShowDivider(false);
		notificationCard.setVibeAlert(true);

		RemoteToqNotification notification = new RemoteToqNotification(this,
				notificationCard);
		try {
			mDeckOfCardsManager.sendNotification(notification);
		} catch (RemoteDeckOfCardsException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs from onConnected. It installs only when the watch reports the deck absent, and a failed
	 * check also reports absent and so attempts an install. The deck is stored in preferences
	 * whether or not installation ran or succeeded.
	 */
	private void install() {
		// Check if the application is already installed on the Smart Watch.
		if (!checkInstalled()) {
			try {
				// Install the Deck of Cards on the Smart Watch.
				mDeckOfCardsManager.installDeckOfCards(mRemoteDeckOfCards,
						mRemoteResourceStore);
			} catch (RemoteDeckOfCardsException e) {
				e.printStackTrace();
				Toast.makeText(StartingActivity.this,
						"Error: Cannot install application",
						Toast.LENGTH_SHORT).show();
			}
		}

		try {
			// Store instance of DoC to Preferences File
			storeDeckOfCards();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void uninstall() {
		// Check if the application is installed on the Smart Watch.
		if (checkInstalled()) {
			try {
				// Uninstall the Deck of Cards on the Smart Watch.
				mDeckOfCardsManager.uninstallDeckOfCards();
			} catch (RemoteDeckOfCardsException e) {
				Toast.makeText(StartingActivity.this,
						"Error uninstalling deck of cards...",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(StartingActivity.this, "Already uninstalled",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns false both when the watch says the deck is not installed and when the query fails,
	 * showing a toast in the failure case.
	 */
	private boolean checkInstalled() {
		boolean isInstalled = false;
		try {
			// Check to see if this application is already installed.
			isInstalled = mDeckOfCardsManager.isInstalled();
		} catch (RemoteDeckOfCardsException e) {
			e.printStackTrace();
			Toast.makeText(StartingActivity.this,
					"Error: Can't determine if app is installed",
					Toast.LENGTH_SHORT).show();
		}

		return isInstalled;
	}

	private void init() {
		// Initialize the Deck of Cards manager to communicate with the Smart
		// Watch.
		mDeckOfCardsManager = DeckOfCardsManager.getInstance(getApplicationContext());
		// Each init call adds a listener to the shared manager returned by getInstance; onDestroy
		// removes it.
		mDeckOfCardsManager
				.addDeckOfCardsManagerListener(managerListener = new DeckOfCardsManagerListener() {

					@Override
					public void onDisconnected() {
						// Handle disconnection to the service.
					}

					@Override
					public void onConnected() {
						// Register your deck of cards with the Smart Watch.
						install();
					}

					@Override
					public void onInstallationSuccessful() {
					}

					@Override
					public void onInstallationDenied() {

					}

					@Override
					public void onUninstalled() {
						// Handle your deck of cards uninstallation.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(StartingActivity.this,
										"Applet uninstalled", Toast.LENGTH_SHORT)
										.show();
							}
						});
					}

				});

		mDeckOfCardsManager
				.addDeckOfCardsEventListener(eventListener = new DeckOfCardsEventListener() {

					@Override
					public void onCardOpen(final String cardId) {
						// Only figure card IDs are keys in names, so opening a peer card (peer
						// plus a number) does nothing.
						if (names.containsKey(cardId)){
							notifyDrawingApp(cardId);
						}

					}

					@Override
					public void onCardVisible(String cardId) {

					}

					@Override
					public void onCardInvisible(String cardId) {

					}

					@Override
					public void onCardClosed(String cardId) {

					}

					@Override
					public void onMenuOptionSelected(String cardId,
							String menuOptionId) {
						// Compares the option ID with the accept string resource; any other option
						// is ignored.
						if (menuOptionId.equals(getString(R.string.accept))) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(StartingActivity.this,
											"Challenge accepted", Toast.LENGTH_SHORT)
											.show();
								}
							});
						}
					}

					@Override
					public void onMenuOptionSelected(String cardId, String menuOptionId,
							String selection) {

					}

				});

		// Create a new remote resource store
		mRemoteResourceStore = new RemoteResourceStore();
		DeckOfCardsLauncherIcon whiteIcon, colorIcon;
		// If either icon bitmap fails to load, init returns here and this call builds no deck or
		// figure cards.
		try {
			// create launcher icons with unique IDs, bitmaps and version
			// numbers
			whiteIcon = new DeckOfCardsLauncherIcon("white.launcher.icon",
					getBitmap("bw.png"), 1);
			colorIcon = new DeckOfCardsLauncherIcon("color.launcher.icon",
					getBitmap("color.png"), 2);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Can't get launcher icon");
			return;
		}

		// create card image resources
		mCardImages = new CardImage[6];
		try {
			mCardImages[0] = new CardImage("mario_savio", getBitmap("mario_savio.png"));
			mCardImages[1] = new CardImage("jack_weinberg", getBitmap("jack_weinberg.png"));
			mCardImages[2] = new CardImage("joan_baez", getBitmap("joan_baez.png"));
			mCardImages[3] = new CardImage("jackie_goldberg", getBitmap("jackie_goldberg.png"));
			mCardImages[4] = new CardImage("michael_rossman", getBitmap("michael_rossman.png"));
			mCardImages[5] = new CardImage("art_goldberg",
					getBitmap("art_goldberg.png"));
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Can't get some picture");
			return;
		}
		// add the resources to the resource store
		mRemoteResourceStore.addResource(mCardImages[0]);
		mRemoteResourceStore.addResource(mCardImages[1]);
		mRemoteResourceStore.addResource(mCardImages[2]);
		mRemoteResourceStore.addResource(mCardImages[3]);
		mRemoteResourceStore.addResource(mCardImages[4]);
		mRemoteResourceStore.addResource(mCardImages[5]);
		// Start with an empty deck of cards.
		mRemoteDeckOfCards = new RemoteDeckOfCards(this, new ListCard());

		mRemoteDeckOfCards.setLauncherIcons(mRemoteResourceStore,
				new DeckOfCardsLauncherIcon[] { whiteIcon, colorIcon });

		// Create the SimpleTextCard
		simpleTextCards = new SimpleTextCard[6];
		/* Simple Text Card Code Start */
		SimpleTextCard simpleTextCard = new SimpleTextCard(MARIO_SAVIO);
		simpleTextCard.setHeaderText(getString(R.string.mario_savio));
		simpleTextCard.setTitleText(getString(R.string.mario_savio_command));
		simpleTextCard.setReceivingEvents(true);
		// Set the image card with previously added resource
		simpleTextCard.setCardImage(mRemoteResourceStore, mCardImages[0]);
		simpleTextCards[0] = simpleTextCard;
		SimpleTextCard simpleTextCard1 = new SimpleTextCard(JACK_WEINBERG);
		simpleTextCard1.setHeaderText(getString(R.string.jack_weinberg));
		simpleTextCard1.setTitleText(getString(R.string.jack_weinberg_command));
		simpleTextCard1.setReceivingEvents(true);
		// Set the image card with previously added resource
		simpleTextCard1.setCardImage(mRemoteResourceStore, mCardImages[1]);
		simpleTextCards[1] = simpleTextCard1;
		SimpleTextCard simpleTextCard2 = new SimpleTextCard(JOAN_BAEZ);
		simpleTextCard2.setHeaderText(getString(R.string.joan_baez));
		simpleTextCard2.setTitleText(getString(R.string.joan_baez_command));
		simpleTextCard2.setReceivingEvents(true);
		// Set the image card with previously added resource
		simpleTextCard2.setCardImage(mRemoteResourceStore, mCardImages[2]);
		simpleTextCards[2] = simpleTextCard2;
		SimpleTextCard simpleTextCard3 = new SimpleTextCard(JACKIE_GOLDBERG);
		simpleTextCard3.setHeaderText(getString(R.string.jackie_goldberg));
		simpleTextCard3
				.setTitleText(getString(R.string.jackie_goldberg_command));
		simpleTextCard3.setReceivingEvents(true);
		// Set the image card with previously added resource
		simpleTextCard3.setCardImage(mRemoteResourceStore, mCardImages[3]);
		simpleTextCards[3] = simpleTextCard3;
		SimpleTextCard simpleTextCard4 = new SimpleTextCard(MICHAEL_ROSSMAN);
		simpleTextCard4.setHeaderText(getString(R.string.michael_rossman));
		simpleTextCard4
				.setTitleText(getString(R.string.michael_rossman_command));
		simpleTextCard4.setReceivingEvents(true);
		// Set the image card with previously added resource
		simpleTextCard4.setCardImage(mRemoteResourceStore, mCardImages[4]);
		simpleTextCards[4] = simpleTextCard4;
		SimpleTextCard simpleTextCard5 = new SimpleTextCard(ART_GOLDBERG);
		simpleTextCard5.setHeaderText(getString(R.string.art_goldberg));
		simpleTextCard5.setTitleText(getString(R.string.art_goldberg_command));
		simpleTextCard5.setReceivingEvents(true);
		// Set the image card with previously added resource
		simpleTextCard5.setCardImage(mRemoteResourceStore, mCardImages[5]);
		simpleTextCards[5] = simpleTextCard5;
	}

	private Bitmap getBitmap(String fileName) throws Exception {
		Bitmap returnBitmap = null;
		InputStream is = null;
		// Get the assets for this application and attempt to open each image.
		try {
			is = getAssets().open(fileName);
			// decodeStream returns null for data it cannot decode, so a null bitmap can come back
			// without an exception.
			returnBitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			throw new Exception("An error occurred getting the bitmap: "
					+ fileName, e);
		}
		return returnBitmap;
	}

	private RemoteDeckOfCards getStoredDeckOfCards() throws Exception {
		RemoteDeckOfCards rdoc = null;

		if (!isValidDeckOfCards()) {
			Log.w("DeckOfCards",
					"Stored deck of cards not valid for this version of the demo, recreating...");
		} else {
			SharedPreferences preferences = getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
			String deckOfCardsStr = preferences.getString(DECK_OF_CARDS_KEY,
					null);
			if (deckOfCardsStr != null) {
				rdoc = ParcelableUtil.unmarshall(deckOfCardsStr,
						RemoteDeckOfCards.CREATOR);
			}
		}
		return rdoc;
	}

	/**
	 * Saves the deck as a marshalled string in the private preferences file, overwriting any
	 * earlier copy.
	 */
	private void storeDeckOfCards() throws Exception {
		SharedPreferences preferences = getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(DECK_OF_CARDS_KEY,
				ParcelableUtil.marshall(mRemoteDeckOfCards));
		// The number written here passes the at-least-152 test in isValidDeckOfCards.
		editor.putInt(DECK_OF_CARDS_VERSION_KEY, 152);
		editor.commit();
	}

	private boolean isValidDeckOfCards() {

		SharedPreferences preferences = getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		// A missing entry defaults to 0 and so counts as invalid.
		int version = preferences.getInt(DECK_OF_CARDS_VERSION_KEY, 0);
		return version >= 152;
	}
	
	/**
	 * Looks up the command text by the opened card's figure key, which onCardOpen has already
	 * checked is present.
	 */
	private void notifyDrawingApp(String name){
		// add vibration
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrate for 2000 milliseconds
		v.vibrate(2000);
		// start drawing activity and finish
		Intent intent = new Intent(this, DrawingActivity.class);
		intent.putExtra("command", commands.get(name));
		this.startActivity(intent);
		// Finishing leads to onDestroy, which unregisters this instance's location and watch
		// listeners.
		this.finish();
	}
}
