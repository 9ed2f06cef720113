/*
 * Checks, under Robolectric with a FlickrServer on this machine answering the app's Flickr
 * requests, that a submitted drawing is uploaded with the tag cs160fsm and that a submission deals
 * a matching peer photo to the watch. setUp starts the server, builds StartingActivity once, takes
 * the watch manager for the application context and copies an asset image into the app's files as
 * the drawing. Each test goes through submit(), which starts StartingActivity in the submitted
 * state and joins the threads it spawned, so the server's photos and the watch fields are settled
 * before any assertion.
 */
package edu.berkeley.cs160.enricot.fsm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.gmail.yuyang226.flickrj.sample.android.FlickrjActivity;
import com.qualcomm.toq.smartwatch.api.v1.deckofcards.card.SimpleTextCard;
import com.qualcomm.toq.smartwatch.api.v1.deckofcards.remote.DeckOfCardsManager;

import flickr.FlickrServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlickrTest {

	/**
	 * The only tag used for matching: a photo whose tags share none of these is not found by the
	 * server's search.
	 */
	private static final List<String> TAGS = Arrays.asList("cs160fsm");
	private FlickrServer flickr = new FlickrServer();
	private StartingActivity start;
	private DeckOfCardsManager watch;
	private File drawing;

	@Before
	public void setUp() throws Exception {
		// Must run before any activity is built, because it sets the JVM's http proxy properties
		// that route the app's requests to this server; tearDown clears them again.
		flickr.start();
		// the app has started once before any submission
		start = Robolectric.buildActivity(StartingActivity.class).setup().get();
		// getInstance makes a new manager whenever the context differs from the last one's, so
		// asking with the application context reads the manager the activities share.
		watch = DeckOfCardsManager.getInstance(start.getApplicationContext());
		drawing = new File(start.getFilesDir(), "drawing.png");
		// These bytes are the expected upload: the upload test compares the server's kept photo
		// against this file.
		Files.copy(start.getAssets().open("mario_savio.png"), drawing.toPath());
	}

	@After
	public void tearDown() {
		flickr.stop();
	}

	@Test
	public void uploadKeepsTheDrawingWithItsTag() throws Exception {
		// The submitted StartingActivity's next started intent is the upload request; threads are
		// listed before FlickrjActivity is built, so only its upload thread is waited for.
		Intent upload = shadowOf(submit()).getNextStartedActivity();
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		Robolectric.buildActivity(FlickrjActivity.class, upload).setup();
		waitForThreadsSince(before);
		assertEquals(1, flickr.photos.size());
		assertArrayEquals(Files.readAllBytes(drawing.toPath()), flickr.photos.get(0).bytes);
		assertEquals(TAGS, flickr.photos.get(0).tags);
	}

	@Test
	public void submissionDealsAPeerDrawing() throws Exception {
		// Seeds photo id 0 with the matching tag, so the search returns it and the app deals it as
		// card peer0.
		flickr.photos.add(new FlickrServer.Photo(Files.readAllBytes(drawing.toPath()), TAGS));
		StartingActivity submitted = submit();
		ImageView bg = (ImageView) submitted.findViewById(R.id.imageView);
		assertEquals(R.drawable.fsm_bg2, shadowOf(bg.getDrawable()).getCreatedFromResId());
		Intent upload = shadowOf(submitted).getNextStartedActivity();
		assertEquals(FlickrjActivity.class.getName(), upload.getComponent().getClassName());
		assertEquals(drawing.getAbsolutePath(), upload.getStringExtra("flickImagePath"));
		assertEquals(TAGS, upload.getStringArrayListExtra("tags"));
		SimpleTextCard card = watch.cards.get(0);
		assertEquals("peer0", card.id);
		// The card image has the drawing's size, 250 by 288.
		assertEquals(250, card.cardImage.bitmap.getWidth());
		assertEquals(288, card.cardImage.bitmap.getHeight());
		assertEquals("Thank you for your submission", watch.notifications.get(0).card.titleText);
	}

	@Test
	public void noMatchingPhotoDealsNothing() throws Exception {
		// Tagged only "other", this photo is disjoint from the asked tags, so the search answers
		// an empty list and nothing reaches the watch.
		flickr.photos.add(new FlickrServer.Photo(Files.readAllBytes(drawing.toPath()), Arrays.asList("other")));
		submit();
		assertTrue(watch.cards.isEmpty());
		assertTrue(watch.notifications.isEmpty());
	}

	// Starts StartingActivity as DrawingActivity does on submit, and waits for its Flickr search
	private StartingActivity submit() throws InterruptedException {
		// Listed before the activity starts its search thread, so that thread counts as new below.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		Intent intent = new Intent(start, StartingActivity.class).putExtra("state", "submitted")
				.putExtra("imgPath", drawing.getAbsolutePath());
		StartingActivity submitted = Robolectric.buildActivity(StartingActivity.class, intent).setup().get();
		waitForThreadsSince(before);
		return submitted;
	}

	// The app's network work runs on plain threads of its own
	private static void waitForThreadsSince(Set<Thread> before) throws InterruptedException {
		// Joins, for up to 10 s each, every live thread that was not running before and carries
		// the default name of an unnamed Thread; threads that already ended are not listed and
		// need no join.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (!before.contains(thread) && thread.getName().startsWith("Thread-"))
				thread.join(10000);
	}
}
