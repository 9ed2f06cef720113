/*
 * Drives StartingActivity and DrawingActivity under Robolectric and reads what the app sent to the
 * watch back from the DeckOfCardsManager's public fields. setUp creates the activity through a
 * kept controller, so a test can later pause, stop and destroy it, and takes the manager kept for
 * the application context. Tests play watch events by calling the first registered event listener,
 * GPS fixes through the shadow LocationManager and taps through performClick, then check cards,
 * notifications, started intents, toasts and saved preferences.
 */
package edu.berkeley.cs160.enricot.fsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.qualcomm.toq.smartwatch.api.v1.deckofcards.DeckOfCardsEventListener;
import com.qualcomm.toq.smartwatch.api.v1.deckofcards.card.SimpleTextCard;
import com.qualcomm.toq.smartwatch.api.v1.deckofcards.remote.DeckOfCardsManager;
import com.qualcomm.toq.smartwatch.api.v1.deckofcards.remote.RemoteDeckOfCards;
import com.qualcomm.toq.smartwatch.api.v1.deckofcards.util.ParcelableUtil;

import java.io.FileInputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartingActivityTest {

	/**
	 * Kept so that openingAFigureCardStartsDrawing can run the rest of the lifecycle on the same
	 * activity.
	 */
	private ActivityController<StartingActivity> start;
	private StartingActivity activity;
	private DeckOfCardsManager watch;

	@Before
	public void setUp() {
		start = Robolectric.buildActivity(StartingActivity.class).setup();
		activity = start.get();
		watch = DeckOfCardsManager.getInstance(activity.getApplicationContext());
	}

	@Test
	public void startInstallsAndStoresTheDeck() throws Exception {
		// Right after start the installed deck has two launcher icons and no cards, since
		// installDeckOfCards copies the deck's card list into cards.
		assertEquals(2, watch.deck.launcherIcons.length);
		assertNotNull(watch.deck.launcherIcons[0].bitmap);
		assertNotNull(watch.deck.launcherIcons[1].bitmap);
		assertTrue(watch.cards.isEmpty());
		SharedPreferences preferences = activity.getSharedPreferences("prefs_file", Context.MODE_PRIVATE);
		// The version and the marshalled deck sit under these keys; unmarshall must rebuild a deck
		// from the stored Base64 string.
		assertEquals(152, preferences.getInt("deck_of_cards_version_key", 0));
		assertNotNull(ParcelableUtil.unmarshall(preferences.getString("deck_of_cards_key", null),
				RemoteDeckOfCards.CREATOR));
	}

	@Test
	public void everySeventhTapDealsOneFigure() {
		View bg = activity.findViewById(R.id.imageView);
		// Six taps send no notification; the seventh deals one figure, whose header is the name
		// StartingActivity.names maps its id to.
		for (int i = 0; i < 6; i++)
			bg.performClick();
		assertTrue(watch.notifications.isEmpty());
		bg.performClick();
		SimpleTextCard card = watch.cards.get(0);
		assertEquals(StartingActivity.names.get(card.id), card.getHeaderText());
		assertEquals("Draw request from " + card.getHeaderText(), watch.notifications.get(0).card.titleText);
		// the 14th tap deals again, in place of the first card
		for (int i = 0; i < 7; i++)
			bg.performClick();
		// installDeckOfCards replaces cards with the new deck's list while sendNotification
		// appends, so a second deal leaves one card but two notifications.
		assertEquals(1, watch.cards.size());
		assertEquals(2, watch.notifications.size());
	}

	@Test
	public void fixNearSproulDealsOnce() {
		// The first fix deals a figure; the second, only slightly off from it, adds no
		// notification.
		fix(37.86970, -122.25920);
		assertEquals(1, watch.cards.size());
		assertEquals(1, watch.notifications.size());
		fix(37.86965, -122.25914);
		assertEquals(1, watch.notifications.size());
	}

	@Test
	public void fixFarFromSproulDealsNothing() {
		// This point lies north of the dealing point, outside the range that deals.
		fix(37.87030, -122.25914);
		assertTrue(watch.cards.isEmpty());
		assertTrue(watch.notifications.isEmpty());
	}

	@Test
	public void openingAFigureCardStartsDrawing() {
		// Opening a figure card starts drawing with that figure's command, finishes this activity
		// and vibrates for 2000 ms.
		watch.eventListeners.get(0).onCardOpen("joan_baez");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(DrawingActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(activity.getString(R.string.joan_baez_command), started.getStringExtra("command"));
		assertTrue(activity.isFinishing());
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(2000, shadowOf(vibrator).getMilliseconds());
		// once destroyed, the finished screen hears neither the watch nor the location
		start.pause().stop().destroy();
		assertTrue(watch.managerListeners.isEmpty());
		assertTrue(watch.eventListeners.isEmpty());
		fix(37.86970, -122.25920);
		assertTrue(watch.notifications.isEmpty());
	}

	@Test
	public void openingAPeerCardDoesNothing() {
		// Peer cards start no activity and leave this one running.
		watch.eventListeners.get(0).onCardOpen("peer1");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void drawingIsSubmittedBackToStart() throws Exception {
		watch.eventListeners.get(0).onCardOpen("mario_savio");
		DrawingActivity drawing = Robolectric.buildActivity(DrawingActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals(activity.getString(R.string.mario_savio_command),
				((TextView) drawing.findViewById(R.id.command)).getText().toString());
		View canvas = drawing.findViewById(R.id.canvas);
		// MotionEvent.obtain takes (downTime, eventTime, action, x, y, metaState). Down at the
		// left edge, then a move to the right edge, both at half height: onTouch scales to the 250
		// by 288 bitmap, so the line runs along y 144, making pixel (125, 144) black while (125,
		// 10) keeps the white of eraseColor.
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, canvas.getHeight() / 2, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, canvas.getWidth(), canvas.getHeight() / 2, 0));
		drawing.findViewById(R.id.submit).performClick();
		Intent started = shadowOf(drawing).getNextStartedActivity();
		assertEquals(StartingActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("submitted", started.getStringExtra("state"));
		// imgPath is the absolute path of the PNG that submit() wrote.
		Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(started.getStringExtra("imgPath")));
		assertEquals(Color.BLACK, saved.getPixel(125, 144));
		assertEquals(Color.WHITE, saved.getPixel(125, 10));
		assertTrue(drawing.isFinishing());
	}

	@Test
	public void watchMenuAndUninstallShowToasts() throws Exception {
		DeckOfCardsEventListener listener = watch.eventListeners.get(0);
		// Any option other than the accept string shows no toast.
		listener.onMenuOptionSelected("mario_savio", "Decline");
		assertNull(ShadowToast.getLatestToast());
		listener.onMenuOptionSelected("mario_savio", activity.getString(R.string.accept));
		assertEquals("Challenge accepted", ShadowToast.getTextOfLatestToast());
		// Uninstalling calls onUninstalled on each manager listener, which is where the toast
		// comes from.
		watch.uninstallDeckOfCards();
		assertEquals("Applet uninstalled", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void optionsMenuHandlesSettings() {
		// onCreateOptionsMenu fills this menu, so findItem can reach the settings item.
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
	}

	// Plays a GPS fix, past the 5 s minimum time since the last one
	private void fix(double latitude, double longitude) {
		// Advances the main looper's clock 6 s, so each fix clears the minimum time since the one
		// before and is delivered.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		// Stamped with the current wall and elapsed clocks, so the fix is no older than the
		// previous one.
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).simulateLocation(location);
		// Runs the work the fix posted to the main thread, so deals happen before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
