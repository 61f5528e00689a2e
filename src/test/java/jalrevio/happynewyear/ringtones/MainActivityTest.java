package jalrevio.happynewyear.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static int picture(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static String title(View row) {
		return ((TextView) row.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void openShowsTheTonesFromTheArraysAndMakesTheFolder() throws Exception {
		ListView list = ((MainActivity) StartApp.launch()).getListView();

		assertEquals(25, list.getCount());
		assertTrue(list.getChildCount() > 0);
		for (int i = 0; i < 25; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(MainActivity.songsName[i], title(row));
			assertEquals(MainActivity.titleImageId[i], picture(row, R.id.list_image));
			assertEquals(R.drawable.icon_rating, picture(row, R.id.rating));
		}
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Ringtones").isDirectory());
	}
}
