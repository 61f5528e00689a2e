/*
 * Builds each of the NUMBER_RINGTONE rows from ringtoneData, not from the ArrayAdapter's own item
 * list, which stays empty. Tapping a row's star toggles that item's rating between 0 and 1 in the
 * shared data, which MainActivity.onStop later saves.
 */
package jalrevio.happynewyear.ringtones;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MobileAdapter extends ArrayAdapter<String> {
	LayoutInflater inflater = null;

	public MobileAdapter(Context context, int mainLayout) {
		super(context, mainLayout);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// set size of list
		return MainActivity.NUMBER_RINGTONE;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row that is
		// drawn also restarts the scale-in animation.
		View rowView = inflater.inflate(R.layout.activity_main, null);
		TextView textView = (TextView) rowView.findViewById(R.id.title);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.list_image);
		final ImageView rating = (ImageView) rowView.findViewById(R.id.rating);
		// Only rating 1 sets the star here; other rows keep the image the layout defines.
		if (ringtoneData.getRingtone(position).getRating() == 1) {
			rating.setImageResource(R.drawable.star);
		}
		rating.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ringtoneData.getRingtone(position).getRating() == 0) {
					rating.setImageResource(R.drawable.star);
					ringtoneData.getRingtone(position).setRating(1);
				} else {
					rating.setImageResource(R.drawable.icon_rating);
					ringtoneData.getRingtone(position).setRating(0);
				}
			}
		});

		textView.setText(ringtoneData.getRingtone(position).getTitle());
		imageView
				.setImageResource(ringtoneData.getRingtone(position).getIdTitleImage());
		// Width grows from half to full size and height from zero to full over 500 ms.
		Animation animation = new ScaleAnimation(0.5f, 1.0f, 0.0f, 1.0f);
		animation.setDuration(500);
		rowView.startAnimation(animation);
		return rowView;
	}
}
