/*
 * Robolectric tests that drive MainActivity from its list of tones: the rows it shows on launch,
 * the tap that previews a tone and the second tap that opens the setting dialog, the star that
 * rates a row and the order rated rows take on the next start, the exit dialog's link to the
 * store, and sharing. Each test builds its own activity, but ShadowMediaPlayer's media-info
 * provider is static and must be set before a tap plays anything. ringtoneData is read by list
 * position, so it must follow the order the list shows. openDialog, press and app are reused by
 * SetRingtoneTest.
 */
package jalrevio.happynewyear.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Gives the resource id that the ImageView's drawable was created from, as Robolectric
	 * recorded it, so tests can compare it with R.drawable ids.
	 */
	static int picture(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static String title(View row) {
		return ((TextView) row.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void openShowsTheTonesFromTheArraysAndMakesTheFolder() throws Exception {
		// Starts through the launcher intent, so the cast holds only while the manifest's launcher
		// entry is MainActivity.
		ListView list = ((MainActivity) StartApp.launch()).getListView();

		assertEquals(25, list.getCount());
		// A non-zero child count shows that setup also laid the rows out, not just filled the
		// adapter.
		assertTrue(list.getChildCount() > 0);
		for (int i = 0; i < 25; i++) {
			// A null convertView makes the adapter build a fresh row for every position, including
			// rows that are off screen.
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(MainActivity.songsName[i], title(row));
			assertEquals(MainActivity.titleImageId[i], picture(row, R.id.list_image));
			assertEquals(R.drawable.icon_rating, picture(row, R.id.rating));
		}
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Ringtones").isDirectory());
	}

	/** What MediaPlayer.create is handed for a row's raw tone. */
	static DataSource toneOfRow(int position) {
		// The URI joins the package name and the raw resource id, so equality with what the
		// provider was asked shows which tone a tap chose.
		return DataSource.toDataSource("android.resource://jalrevio.happynewyear.ringtones/"
				+ MainActivity.idRingtone[position]);
	}

	@Test
	public void firstTapPreviewsItsOwnToneAndLeavingStopsIt() {
		List<DataSource> asked = new ArrayList<>();
		// ShadowMediaPlayer needs media info for every source it is given; this answers for all of
		// them with an 800 ms duration and no preparation delay, and records each source in the
		// order asked.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			asked.add(source);
			return new ShadowMediaPlayer.MediaInfo(800, 0);
		});
		List<MediaPlayer> players = new ArrayList<>();
		// Players are kept in creation order, so players.get(n) is the player made by the nth tap.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ListView list = controller.get().getListView();

		shadowOf(list).performItemClick(0);
		assertEquals(toneOfRow(0), asked.get(0));
		assertTrue(players.get(0).isPlaying());
		assertEquals("Touch again setting ringtone.", ShadowToast.getTextOfLatestToast());

		// A tap on a different row counts as a first tap on that row: even after the looper runs
		// no dialog opens, the old player ends and the new one plays.
		shadowOf(list).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(toneOfRow(1), asked.get(1));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		assertTrue(players.get(1).isPlaying());

		// Row 1's 800 ms tone has finished within this second, and tapping row 2 still leaves that
		// player in END.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		shadowOf(list).performItemClick(2);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());

		// Pausing the activity stops the preview that is playing.
		controller.pause();
		assertFalse(players.get(2).isPlaying());
	}

	/** Opens the setting dialog of a row as a person does: two taps on it, then the ad stand-in reports no ad. */
	static Dialog openDialog(ListView list, int position) {
		// Sets its own provider, so callers such as SetRingtoneTest need not set one.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
		shadowOf(list).performItemClick(position);
		shadowOf(list).performItemClick(position);
		// Runs what the taps posted to the main looper, including InterstitialAd's posted load
		// failure, before the latest dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void secondTapHighlightsTheRowAndOpensTheSizedDialog() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = activity.getListView();

		Dialog dialog = openDialog(list, 0);
		assertTrue(dialog.isShowing());
		assertEquals(R.drawable.set_ringstone_bg,
				shadowOf(list.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals("Ringtone", ((TextView) dialog.findViewById(R.id.button_ringtone)).getText());
		assertEquals("Notification", ((TextView) dialog.findViewById(R.id.button_notification)).getText());
		assertEquals("Alarm", ((TextView) dialog.findViewById(R.id.button_alarm)).getText());
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		WindowManager.LayoutParams size = dialog.getWindow().getAttributes();
		// The multiplication comes before the integer division; on a 320x470 display this gives
		// 1920 / 7 = 274 wide and 37600 / 100 = 376 high.
		assertEquals(6 * metrics.widthPixels / 7, size.width);
		assertEquals(80 * metrics.heightPixels / 100, size.height);
	}

	@Test
	public void starTapTogglesRatingAndPicture() {
		ListView list = Robolectric.buildActivity(MainActivity.class).setup().get().getListView();
		// Child 2 is position 2 only because the list is still at its top.
		View row = list.getChildAt(2);

		row.findViewById(R.id.rating).performClick();
		// Each star tap flips the rating between 0 and 1 and swaps the picture to match.
		assertEquals(1, ringtoneData.getRingtone(2).getRating());
		assertEquals(R.drawable.star, picture(row, R.id.rating));

		row.findViewById(R.id.rating).performClick();
		assertEquals(0, ringtoneData.getRingtone(2).getRating());
		assertEquals(R.drawable.icon_rating, picture(row, R.id.rating));
	}

	@Test
	public void starsAreKeptAndComeFirstAfterTheScreenIsLeft() {
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		ListView list = first.get().getListView();
		// Rows built by getView outside the layout still update their own position's rating: first
		// position 4, then position 1.
		list.getAdapter().getView(4, null, list).findViewById(R.id.rating).performClick();
		list.getAdapter().getView(1, null, list).findViewById(R.id.rating).performClick();
		// Pausing and stopping is what must keep the ratings, since a new activity reads them.
		first.pause().stop();

		ListView reopened = Robolectric.buildActivity(MainActivity.class).setup().get().getListView();
		// Rated tones come first in their old list order, 1 before 4 though 4 was rated first; the
		// rest keep their order, so position 2 holds tone 0 and positions from 6 up keep their own
		// tone, such as position 7 holding tone 7.
		int[] order = { 1, 4, 0, 2, 3, 5 };
		for (int i = 0; i < 25; i++) {
			int tone = i < order.length ? order[i] : i;
			View row = reopened.getAdapter().getView(i, null, reopened);
			assertEquals(MainActivity.songsName[tone], title(row));
			assertEquals(MainActivity.titleImageId[tone], picture(row, R.id.list_image));
			assertEquals(i < 2 ? R.drawable.star : R.drawable.icon_rating, picture(row, R.id.rating));
			// The id and path follow the same order, which shows that ringtoneData is reordered
			// with the list.
			assertEquals(MainActivity.idRingtone[tone], ringtoneData.getRingtone(i).getIdRingtone());
			assertEquals(MainActivity.pathRingtone[tone], ringtoneData.getRingtone(i).getPath());
		}
	}

	@Test
	public void backAsksToExitAndOffersTheStoreOrItsWebPage() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With this set, startActivity throws ActivityNotFoundException for an intent that no
		// registered ResolveInfo answers.
		shadowOf(activity.getApplication()).checkActivities(true);
		// These URIs must match the activity's intents exactly, since resolve info is matched per
		// intent.
		Uri web = Uri.parse("http://play.google.com/store/apps/details?id=jalrevio.happynewyear.ringtones");
		Uri market = Uri.parse("market://details?id=jalrevio.happynewyear.ringtones");
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web),
				app("browser", "Browser"));

		activity.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit?", shadowOf(exit).getMessage());
		// Only the web page resolves so far, and the negative button opens it.
		press(exit, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());

		// Once a store app answers the market URI, the same button opens that instead.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market),
				app("store", "Store"));
		activity.onBackPressed();
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(market, shadowOf(activity).getNextStartedActivity().getData());

		activity.onBackPressed();
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// The click's posted work, such as dismissing the dialog, runs only when the looper idles.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ResolveInfo app(String packageName, String activityName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		// A package name and an activity name are all the shadow package manager needs to return
		// an app for an intent.
		info.activityInfo.name = packageName + "." + activityName;
		return info;
	}

	@Test
	public void shareOffersEachMatchingAppAndNothingWithoutOne() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Uri image = Uri.parse("file:///sdcard/photo.jpg");
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg");
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, app("com.chat.one", "Share"));
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, app("org.mail", "ChatShare"));
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, app("org.photos", "Share"));

		// No app's names hold the word, so nothing is started, not even an empty chooser.
		activity.share("nothing", image);
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.share("chat", image);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent main = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The first matching app becomes the chooser's main intent; org.mail, picked although only
		// its activity name ChatShare holds the word, with a capital C, is the one extra;
		// org.photos is left out.
		assertEquals("com.chat.one", main.getPackage());
		assertEquals(image, main.getParcelableExtra(Intent.EXTRA_STREAM));
		Parcelable[] more = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		assertEquals(1, more.length);
		assertEquals("org.mail", ((Intent) more[0]).getPackage());
		assertEquals(image, ((Intent) more[0]).getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
