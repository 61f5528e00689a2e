/*
 * Robolectric tests for the three buttons of a row's setting dialog: a press copies the row's raw
 * tone to Ringtones/<path>.mp3 on external storage, registers that file with the media store,
 * makes it the default for the button's type and shows a toast. MediaStoreStandIn takes the place
 * of the media provider, so the rows the activity writes can be read back. Each test opens the
 * dialog through MainActivityTest.openDialog.
 */
package jalrevio.happynewyear.ringtones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SetRingtoneTest {
	/** The phone's media store, as far as a tone's setting needs it: rows inserted, deleted by _data, typed as audio. */
	static class MediaStoreStandIn extends ContentProvider {
		/**
		 * Every inserted row, copied and given its _ID, in insertion order.
		 */
		final List<ContentValues> rows = new ArrayList<>();
		/**
		 * The last id given out; the pre-increment makes the first insert get 1, returned as the
		 * given uri with /1 appended.
		 */
		long lastId;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Copies the values so later changes by the caller do not alter the stored row.
			ContentValues row = new ContentValues(values);
			row.put(MediaStore.MediaColumns._ID, ++lastId);
			rows.add(row);
			return ContentUris.withAppendedId(uri, lastId);
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			int before = rows.size();
			// Expects the file path as the first selection argument and matches it against _data;
			// the selection text is not read.
			rows.removeIf(row -> selectionArgs[0].equals(row.getAsString(MediaStore.MediaColumns.DATA)));
			return before - rows.size();
		}

		@Override
		public String getType(Uri uri) {
			return "audio/mpeg";
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	MediaStoreStandIn mediaStore = new MediaStoreStandIn();
	MainActivity activity;
	ListView list;

	@Before
	public void start() {
		ShadowContentResolver.registerProviderInternal("media", mediaStore);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = activity.getListView();
	}

	static File toneFile(int position) {
		return new File(Environment.getExternalStorageDirectory(),
				"Ringtones/" + MainActivity.pathRingtone[position] + ".mp3");
	}

	@Test
	public void eachButtonCopiesRegistersAndSetsTheToneForItsType() throws Exception {
		int[] buttons = { R.id.button_ringtone, R.id.button_notification, R.id.button_alarm };
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
		String[] flags = { MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION,
				MediaStore.Audio.Media.IS_ALARM };
		String[] words = { "Ringstone", "Notification", "Alarm" };
		Dialog dialog = MainActivityTest.openDialog(list, 3);
		byte[] tone;
		try (InputStream in = activity.getResources().openRawResource(MainActivity.idRingtone[3])) {
			tone = in.readAllBytes();
		}

		// All three buttons are pressed in turn on the one dialog.
		for (int mode = 0; mode < 3; mode++) {
			dialog.findViewById(buttons[mode]).performClick();

			assertArrayEquals(tone, Files.readAllBytes(toneFile(3).toPath()));
			// After every press the store holds one row, so a press replaces the row for the same
			// path rather than adding a second.
			assertEquals(1, mediaStore.rows.size());
			ContentValues row = mediaStore.rows.get(0);
			assertEquals(toneFile(3).getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
			for (int flag = 0; flag < 3; flag++) {
				// Only the pressed button's flag is true; the other two are stored as false.
				assertEquals(flag == mode, row.getAsBoolean(flags[flag]));
			}
			// The default for the type points at the row the newest insert made.
			assertEquals(mediaStore.lastId,
					ContentUris.parseId(RingtoneManager.getActualDefaultRingtoneUri(activity, types[mode])));
			TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
			// The toast uses its own layout, whose text view holds "Set <tone name> as <word>";
			// row 3's tone is named Christmas 01.
			assertEquals("Set Christmas 01 as " + words[mode], text.getText().toString());
		}
		Spanned shown = (Spanned) ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText();
		// The first colour span covers exactly the tone name and colours it green.
		ForegroundColorSpan green = shown.getSpans(0, shown.length(), ForegroundColorSpan.class)[0];
		assertEquals(Color.GREEN, green.getForegroundColor());
		assertEquals("Christmas 01", shown.subSequence(shown.getSpanStart(green), shown.getSpanEnd(green)).toString());
	}

	@Test
	public void aFileAlreadyThereIsKept() throws Exception {
		toneFile(4).getParentFile().mkdirs();
		// Three bytes that differ from the raw tone; they are still there after the press, yet the
		// file is registered once.
		Files.write(toneFile(4).toPath(), new byte[] { 1, 2, 3 });

		MainActivityTest.openDialog(list, 4).findViewById(R.id.button_alarm).performClick();

		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(toneFile(4).toPath()));
		assertEquals(1, mediaStore.rows.size());
	}
}
