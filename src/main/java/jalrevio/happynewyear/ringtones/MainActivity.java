/*
 * Shows a list of 25 bundled tones and lets the user preview one, star it, or install it as the
 * device's default ringtone, notification or alarm sound. onCreate fills the shared
 * ringtoneData.ringtoneList from the database, and MobileAdapter draws each row from that list. A
 * first tap on a row plays it; a second tap on the same row loads an interstitial ad, and the
 * option dialog appears once the ad closes or fails to load. The dialog buttons call setRingstone,
 * which copies the raw resource to external storage, registers it with MediaStore and makes it a
 * default. onStop rewrites the whole database from the in-memory list so star changes survive a
 * restart.
 */
package jalrevio.happynewyear.ringtones;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ListActivity {
	/*
	 * Create folder name in SDcard
	 */
	public final static String folder_name_in_sdcard = "Ringtones";
	/**
	 * Used as the adapter's row count and as the bound of both save loops in onStop, so
	 * ringtoneData must hold at least this many items.
	 */
	public final static int NUMBER_RINGTONE = 25;

	/**
	 * Each of the four arrays in this group holds 25 entries, one per bundled tone, matching
	 * NUMBER_RINGTONE.
	 */
	public static final String songsName[] = { "Harlem Shake",
			"Message Tones", "Comedy", "Christmas 01", "Christmas 02",
			"Best Christmas", "happy new year", "2017", "Wednesday, January 1",
			"Gangnam style christmas", "Merry christmas", "Honey Bee Day",
			"Night", "Hello", "I love You", "ha ha ha oh wow", "Know Your Love",
			"Like You", "25 December 2017", "SMS Tone", "You Are !!",
			"Five happy hour", "Halloween 2017", "Welcome to my Heart",
			"Witches Evil Laugh" };
	/*
	 * Ringtone name
	 */
	public final static String pathRingtone[] = { "Harlem_Shake",
			"Message_Tones", "Comedy", "Christmas_01", "Christmas_02",
			"Best_Christmas", "happy_newyear", "2017", "Wednesday_January 1",
			"Gangnam_stylechristmas", "Merry_christmas", "Honey_BeeDay",
			"Night", "Hello", "I_love_You", "hahahaoh_wow", "Know_YourLove",
			"Like_You", "25December_2017", "SMS_Tone", "You_Are!!",
			"Five_happyhour", "Halloween_2017", "Welcome_tomyHeart",
			"Witches_EvilLaugh" };
	public final static int idRingtone[] = { R.raw.a_a, R.raw.a_b, R.raw.a_c,
			R.raw.a_d, R.raw.a_e, R.raw.a_f, R.raw.a_g, R.raw.a_h, R.raw.a_i,
			R.raw.a_j, R.raw.a_k, R.raw.a_l, R.raw.a_m, R.raw.a_n, R.raw.a_o,
			R.raw.a_p, R.raw.a_q, R.raw.a_r, R.raw.a_s, R.raw.a_t, R.raw.a_u,
			R.raw.a_v, R.raw.a_w, R.raw.a_x, R.raw.a_y };
	/*
	 * Title Image id
	 */
	public final static int titleImageId[] = { R.drawable.icon_01,
			R.drawable.icon_02, R.drawable.icon_03, R.drawable.icon_04,
			R.drawable.icon_05, R.drawable.icon_07, R.drawable.icon_06,
			R.drawable.icon_09, R.drawable.icon_08, R.drawable.icon_10,
			R.drawable.icon_11, R.drawable.icon_12, R.drawable.icon_14,
			R.drawable.icon_15, R.drawable.icon_13, R.drawable.icon_16,
			R.drawable.icon_17, R.drawable.icon_18, R.drawable.icon_19,
			R.drawable.icon_20, R.drawable.icon_21, R.drawable.icon_22,
			R.drawable.icon_23, R.drawable.icon_24, R.drawable.icon_25, };

	/**
	 * The three mode strings are compared with equals in setRingstone to choose which MediaStore
	 * flag is set and which default is replaced; any other string registers the file with all
	 * three flags false and changes no default.
	 */
	private static final String Ringtone = "RINGTONE";
	private static final String Notification = "NOTIFICATION";
	private static final String Alarm = "ALARM";
	/**
	 * Row id of the last tapped row; -1 means none yet, since list row ids start at 0. A tap whose
	 * id equals this one opens the set dialog instead of a preview.
	 */
	private long id_previous_touch = -1;
	/**
	 * Row last highlighted with set_ringstone_bg, kept so the next tap can reset its background.
	 */
	private View previousView = null;
	private InterstitialAd interstitial;
	accessMyDatabase accessDatabase;
	/**
	 * Single preview player shared by all rows: playringstone releases it before creating the next
	 * one, onPause resets it and onDestroy releases it.
	 */
	private MediaPlayer mPlayer = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter takes its count and row content from static data, not from items added to
		// it.
		setListAdapter(new MobileAdapter(this, R.layout.activity_main));
		// Get ListView object from xml
		ListView lv = getListView();
		lv.setSelector(R.drawable.item_select);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setDivider(getResources().getDrawable(R.drawable.transperent_color));
		lv.setDividerHeight(20);
		lv.setBackgroundResource(R.drawable.bg_image_05);
		lv.setPadding(30, 20, 30, 10);
		lv.setVerticalScrollBarEnabled(false);
		// Create folder name Ringtones
		createFolder(folder_name_in_sdcard);
		// Connect to database
		accessDatabase = new accessMyDatabase(MainActivity.this);
		// The handle must be open here because readFromDatabase runs next; onStop closes it and
		// onResume opens it again.
		accessDatabase.open();

		// Read Ringtones from database
		ringtoneData.ringtoneList.clear();
		// The old list is emptied, then replaced by whatever rows the database holds.
		ringtoneData.ringtoneList = accessDatabase.readFromDatabase();
		// Check ringtoneData has been init
		if (ringtoneData.ringtoneList.size() == 0) {
			// An empty result means no rows have been saved yet, so utils.initRingtoneList is
			// called instead of using database rows.
			utils.initRingtoneList();
		}
	}

	private void createFolder(String folder_name) {
		// The folder is created only when it is missing.
		if (!createRingtoneList
				.isDirectory(Environment.getExternalStorageDirectory()
						+ "/" + folder_name)) {
			createRingtoneList.createSDcardFolder(folder_name);
		}
	}

	/**
	 * Any IOException from the copy is printed and swallowed, so setRingstone goes on to register
	 * the file in MediaStore even when the copy failed.
	 */
	public void moveRingtoneToSDcard(int idFile, String pathInSDCard) {
		InputStream input = getResources().openRawResource(idFile);
		try {
			createRingtoneList.copyRingtonesToSDcard(input, pathInSDCard);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the tone to <external storage>/Ringtones/<path>.mp3 and registers it in MediaStore.
	 * If mode is one of the three constants, it also becomes the system default for that type.
	 */
	private void setRingstone(int id, String path, String RingstoneName,
			String mode) throws Resources.NotFoundException,
			IllegalArgumentException, IOException, IllegalAccessException {
		// copy ringstone from raw resources to External storage
		moveRingtoneToSDcard(id, Environment.getExternalStorageDirectory()
				+ "/" + folder_name_in_sdcard + "/" + path + ".mp3");
		String filepath = Environment.getExternalStorageDirectory()
				+ "/" + folder_name_in_sdcard + "/" + path + ".mp3";
		Log.i("TAG", filepath);
		File ringtoneFile = new File(filepath);

		ContentValues content = new ContentValues();
		content.put(MediaStore.MediaColumns.DATA,
				ringtoneFile.getAbsolutePath());
		content.put(MediaStore.MediaColumns.TITLE, RingstoneName);
		content.put(MediaStore.MediaColumns.SIZE, 215454);
		content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		content.put(MediaStore.Audio.Media.ARTIST, "");
		content.put(MediaStore.Audio.Media.DURATION, 230);
		content.put(MediaStore.Audio.Media.IS_MUSIC, false);

		// Exactly one of IS_RINGTONE, IS_NOTIFICATION and IS_ALARM ends up true, the one matching
		// mode; for mode "ALARM" the row is flagged as an alarm only.
		if (mode.equals(Ringtone))
			content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		else
			content.put(MediaStore.Audio.Media.IS_RINGTONE, false);

		if (mode.equals(Notification))
			content.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		else
			content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		if (mode.equals(Alarm))
			content.put(MediaStore.Audio.Media.IS_ALARM, true);
		else
			content.put(MediaStore.Audio.Media.IS_ALARM, false);

		// getContentUriForPath picks the internal or external audio table according to where the
		// file lives, and both the delete and the insert below use that table.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile
				.getAbsolutePath());

		// Remove any earlier entry for this file, then insert it again
		getContentResolver().delete(uri,
				MediaStore.MediaColumns.DATA + "=?",
				new String[] { ringtoneFile.getAbsolutePath() });
		// newUri is the row just inserted, so the default set below points at this fresh entry
		// rather than at the one deleted above.
		Uri newUri = this.getContentResolver().insert(uri, content);
		if (mode.equals(Ringtone)) {
			RingtoneManager.setActualDefaultRingtoneUri(this,
					RingtoneManager.TYPE_RINGTONE, newUri);
		} else if (mode.equals(Notification)) {
			RingtoneManager.setActualDefaultRingtoneUri(this,
					RingtoneManager.TYPE_NOTIFICATION, newUri);
		} else if (mode.equals(Alarm)) {
			RingtoneManager.setActualDefaultRingtoneUri(this,
					RingtoneManager.TYPE_ALARM, newUri);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, final int position,
			long id) {
		// Set the default background for previous item.
		if (previousView != null) {
			previousView.setBackgroundResource(R.drawable.background_item);
			previousView.setBackgroundResource(R.drawable.item_select);
		}
		// Trace: with id_previous_touch at -1, tapping row 3 plays a preview and stores 3; tapping
		// row 3 again takes this branch; tapping row 7 then previews row 7 and stores 7.
		// ArrayAdapter reports a row's position as its id, so id and position agree.
		// id_previous_touch is not reset here, so further taps on the same row keep opening the
		// dialog.
		if (id == id_previous_touch) {
			final String nameRingstone = ringtoneData.getRingtone(position)
					.getTitle();
			final String pathRingstone = ringtoneData.getRingtone(position)
					.getPath();
			// Highlight the selected item with custom background.
			previousView = v;
			v.setBackgroundResource(R.drawable.set_ringstone_bg);
			// The dialog is built and wired now but is only shown from the ad listener below,
			// after the ad closes or fails to load.
			final Dialog dialog = new Dialog(this);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog);
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

			Button dialogButtonRingtone = (Button) dialog
					.findViewById(R.id.button_ringtone);
			Button dialogButtonNotification = (Button) dialog
					.findViewById(R.id.button_notification);
			Button dialogButtonAlarm = (Button) dialog
					.findViewById(R.id.button_alarm);
			// Each button reads the item at position when it is clicked, copies and registers it
			// in its own mode, then shows a custom toast; no button dismisses the dialog, so
			// several modes can be set one after another.
			dialogButtonRingtone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						setRingstone(ringtoneData.getRingtone(position)
								.getIdRingtone(), pathRingstone, nameRingstone,
								Ringtone);
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.custom_toast,
							(ViewGroup) findViewById(R.id.toast_layout_root));

					TextView tv = (TextView) layout.findViewById(R.id.text);
					tv.setText("");
					// "Set " is 4 characters long, so the span from 4 to 4 plus the name length
					// colours exactly the tone name; for "Night" it covers characters 4 to 9.
					String s = "Set " + nameRingstone + " as Ringstone";
					SpannableString ss = new SpannableString(s);
					ss.setSpan(new ForegroundColorSpan(Color.GREEN), 4,
							4 + nameRingstone.length(), 0);
					tv.setText(ss);
					Toast toast = new Toast(getApplicationContext());
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show();
				}
			});
			// Same flow as the ringtone button, with Notification as the mode and its own toast
			// text.
			dialogButtonNotification.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						setRingstone(ringtoneData.getRingtone(position)
								.getIdRingtone(), pathRingstone, nameRingstone,
								Notification);
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.custom_toast,
							(ViewGroup) findViewById(R.id.toast_layout_root));

					TextView tv = (TextView) layout.findViewById(R.id.text);
					tv.setText("");
					String s = "Set " + nameRingstone + " as Notification";
					SpannableString ss = new SpannableString(s);
					ss.setSpan(new ForegroundColorSpan(Color.GREEN), 4,
							4 + nameRingstone.length(), 0);
					tv.setText(ss);
					Toast toast = new Toast(getApplicationContext());
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show();
					
				}
			});
			// Same flow again, with Alarm as the mode.
			dialogButtonAlarm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						setRingstone(ringtoneData.getRingtone(position)
								.getIdRingtone(), pathRingstone, nameRingstone,
								Alarm);
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.custom_toast,
							(ViewGroup) findViewById(R.id.toast_layout_root));

					TextView tv = (TextView) layout.findViewById(R.id.text);
					tv.setText("");
					String s = "Set " + nameRingstone + " as Alarm";
					SpannableString ss = new SpannableString(s);
					ss.setSpan(new ForegroundColorSpan(Color.GREEN), 4,
							4 + nameRingstone.length(), 0);
					tv.setText(ss);
					Toast toast = new Toast(getApplicationContext());
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show();
				}
			});
			// A new interstitial is created and loaded on every second tap, and the listener shows
			// it as soon as it has loaded.
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(getResources().getString(
					R.string.admob_publisher_id2));
			interstitial.loadAd(adRequest);
			interstitial.setAdListener(new AdListener() {
				public void onAdLoaded() {
					if (interstitial.isLoaded()) {
						interstitial.show();
					}
				}

				// When no ad can be loaded, the dialog is shown straight away so a tone can still
				// be set.
				public void onAdFailedToLoad(int error) {
					dialog.show();

					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					int height = metrics.heightPixels;
					int width = metrics.widthPixels;
					Log.v("width", width + "");
					// The window is sized after show to six sevenths of the screen width and 80
					// percent of its height; on a 1080 by 1920 screen integer division gives 925
					// by 1536 pixels.
					dialog.getWindow().setLayout(6 * width / 7,
							80 * height / 100);

				}

				public void onAdOpened() {
				}

				// Closing the ad opens the dialog, sized the same way as on the failure path.
				public void onAdClosed() {
					dialog.show();
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					int height = metrics.heightPixels;
					int width = metrics.widthPixels;
					Log.v("width", width + "");
					dialog.getWindow().setLayout(6 * width / 7,
							80 * height / 100);

				}
			});
		} else {
			// First tap on this row: its id is stored so the next tap on it opens the dialog, and
			// a preview plays.
			id_previous_touch = id;
			int idRingstone = ringtoneData.getRingtone(position).getIdRingtone();
			playringstone(idRingstone);
			Toast mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			mToast.setText("Touch again setting ringtone.");
			mToast.show();
		}
	}

	/**
	 * Back is intercepted, so the activity finishes only through the Yes button of the exit
	 * dialog.
	 */
	public void onBackPressed() {
		exitgame();
	}

	public void exitgame() {
		AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);

		alert.setTitle(getString(R.string.app_name));
		alert.setIcon(R.drawable.logo);
		alert.setMessage("Do you want to exit?");

		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				MainActivity.this.finish();
			}
		});

		// The negative button opens this package's store page in the store app, and falls back to
		// the store's web page when no activity handles the market scheme.
		alert.setNegativeButton("Rate this App",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						String appName = getPackageName();
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=" + appName)));
						} catch (ActivityNotFoundException e) {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id="
											+ appName)));
						}
					}
				});
		alert.show();
	}

	/**
	 * One targeted ACTION_SEND intent is built per installed activity whose lowercased package or
	 * class name contains nameApp, so nameApp has to be lowercase to match anything. The first
	 * target becomes the chooser's main intent and the rest are passed as initial intents. If
	 * nothing matches, remove(0) throws, and the catch logs it without showing a chooser.
	 */
	void share(String nameApp, Uri imageUri) {
		try {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			Intent share = new Intent(android.content.Intent.ACTION_SEND);

			share.setType("image/jpeg");

			List<ResolveInfo> resInfo = getPackageManager()
					.queryIntentActivities(share, 0);
			if (!resInfo.isEmpty()) {
				for (ResolveInfo info : resInfo) {
					Intent targetedShare = new Intent(
							android.content.Intent.ACTION_SEND);
					targetedShare.setType("image/jpeg");

					if (info.activityInfo.packageName.toLowerCase().contains(
							nameApp)
							|| info.activityInfo.name.toLowerCase().contains(
									nameApp)) {
						targetedShare.putExtra(Intent.EXTRA_SUBJECT,
								"Sample Photo");
						targetedShare.putExtra(Intent.EXTRA_TEXT,
								"This photo is created by App Name");
						targetedShare.putExtra(Intent.EXTRA_STREAM, imageUri);
						targetedShare
								.setPackage(info.activityInfo.packageName);
						targetedShareIntents.add(targetedShare);
					}
				}
				Intent chooserIntent = Intent.createChooser(
						targetedShareIntents.remove(0), "Select app to share");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents.toArray(new Parcelable[] {}));
				startActivity(chooserIntent);
			}
		} catch (Exception e) {
			Log.v("VM",
					"Exception while sending image on" + nameApp + " "
							+ e.getMessage());
		}
	}

	/**
	 * Stops and releases the previous preview's player before the next one starts.
	 */
	private void playringstone(int id) {
		if (mPlayer != null) {
			mPlayer.release();
		}
		// MediaPlayer.create returns a prepared player, so start can follow at once.
		mPlayer = MediaPlayer.create(getBaseContext(), id);
		mPlayer.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPlayer != null) {
			mPlayer.release();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only a playing preview is reset; the next playringstone call releases this player and
		// creates a new one.
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.reset();
		}
	}

	protected void onStop() {
		super.onStop();
		// The handle that onCreate or onResume opened is closed before a new instance replaces it.
		accessDatabase.close();
		// Deleting the database file turns the save into a full rewrite: every item is inserted
		// again rather than updated.
		deleteDatabase(myDatabaseHandler.database_name);
		// The new instance is closed below. onResume reopens it.
		accessDatabase = new accessMyDatabase(MainActivity.this);
		accessDatabase.open();
		// Starred items (rating 1) are inserted before unstarred ones (rating 0): if items 5, 9
		// and 20 are starred, rows go in as 5, 9, 20, then 0 to 4, 6 to 8 and so on.
		// readFromDatabase requests no ordering, so the next onCreate depends on this insertion
		// order to list starred tones first. Items with any other rating are not saved.
		for (int i = 0; i < NUMBER_RINGTONE; i++) {
				if (ringtoneData.getRingtone(i).getRating() == 1) {
					accessDatabase.addRingtone(ringtoneData.getRingtone(i));
			}
		}
		for (int i = 0; i < NUMBER_RINGTONE; i++) {
				if (ringtoneData.getRingtone(i).getRating() == 0) {
					accessDatabase.addRingtone(ringtoneData.getRingtone(i));
			}
		}
		accessDatabase.close();
	}

	protected void onResume() {
		super.onResume();
		accessDatabase.open();
	}
}
