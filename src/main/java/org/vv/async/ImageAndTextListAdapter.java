/*
 * Binds ImageAndText items to ListView rows, reusing recycled row views through a ViewCache stored
 * as the row's tag and filling the image through AsyncImageLoader. Each ImageView is tagged with
 * its image URL so a late callback can find the view that still shows that URL.
 */
package org.vv.async;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.vv.health.testing.R;

public class ImageAndTextListAdapter extends ArrayAdapter<ImageAndText> {
	private ListView listView;
	private AsyncImageLoader asyncImageLoader;
	private boolean networkState;
	private int layout;

	public ImageAndTextListAdapter(Activity activity, List<ImageAndText> imageAndTexts,
			ListView listView, boolean networkState, int layout) {
		// Resource id 0 is passed because getView inflates the constructor's layout itself.
		super(activity, 0, imageAndTexts);
		this.listView = listView;
		asyncImageLoader = new AsyncImageLoader();
		this.networkState = networkState;
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Activity activity = (Activity) getContext();

		// Inflate the views from XML
		View rowView = convertView;
		ViewCache viewCache;
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(layout, null);
			viewCache = new ViewCache(rowView);
			rowView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) rowView.getTag();
		}
		ImageAndText imageAndText = getItem(position);
		
		// Load the image and set it on the ImageView
		String imageUrl = imageAndText.getImageUrl();
		ImageView imageView = viewCache.getIVLogo();
		// Set before loading; rebinding a recycled view overwrites the tag, so a callback for its
		// old URL no longer matches it.
		imageView.setTag(imageUrl);
		Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl, networkState, new AsyncImageLoader.ImageCallback() {

			@Override
			public void imageLoaded(Drawable imageDrawable, String url) {
				// Null when the row scrolled away or was rebound; the image is then not applied
				// but stays in the loader's cache.
				ImageView imageViewByTag = (ImageView) listView.findViewWithTag(url);
				if (imageViewByTag != null) {
					imageViewByTag.setImageDrawable(imageDrawable);
				}
			}
		});
		if(cachedImage == null) {
			imageView.setImageResource(R.drawable.empty);
		}
		else {
			imageView.setImageDrawable(cachedImage);
		}

		TextView tvName = viewCache.getTVName();
		tvName.setText(imageAndText.getTxtName());

		TextView tvIntro = viewCache.getTVIntro();
		tvIntro.setText(imageAndText.getTxtIntro());

		return rowView;
	}
}
