/*
 * Shows the pictures named in the launching intent's image_urls extra as swipeable full-screen
 * pages, with an "n/total" counter, the matching image_descs caption and the image_set_title
 * heading. UrlPagerAdapter builds one NetworkImageView per page on demand, and VolleyImageLoad
 * fills it from its URL. onPageSelected and the first call in onCreate keep the counter and
 * caption in step with the current page. The urls and descs fields are set once in onCreate and
 * are then shared by the adapter and showCaption.
 */
package uk.co.senab.photoview;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.utils.VolleyImageLoad;

/**
 * 图片浏览: the pictures given by the caller (extras image_urls, image_descs, image_set_title; from GalleryLayout),
 * one page each with "n/total" and its caption.
 */
public class ImagePagerActivity extends FragmentActivity {
	private String[] urls;
	private String[] descs;
	private TextView numText, descText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title window feature has to be requested before setContentView adds the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		urls = getIntent().getStringArrayExtra("image_urls");
		descs = getIntent().getStringArrayExtra("image_descs");
		// A missing extra becomes an empty array, so getCount and the counter can read urls.length
		// without a null check.
		if (urls == null)
			urls = new String[0];
		// Everything this screen needs is already in the intent, so the loading overlay is hidden
		// at once.
		findViewById(R.id.loadLayout).setVisibility(View.GONE);
		((TextView) findViewById(R.id.titleText)).setText(getIntent().getStringExtra("image_set_title"));
		numText = (TextView) findViewById(R.id.numText);
		descText = (TextView) findViewById(R.id.descText);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new UrlPagerAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showCaption(position);
			}
		});
		// onPageSelected does not fire for the first page, so its caption is set here; with no
		// pictures the call is skipped, because it would show "1/0".
		if (urls.length > 0)
			showCaption(0);
	}

	private void showCaption(int position) {
		numText.setText((position + 1) + "/" + urls.length);
		// descs may be missing or shorter than urls: with 3 URLs and 2 captions, the third page
		// shows an empty caption.
		descText.setText(descs != null && position < descs.length ? descs[position] : "");
	}

	private class UrlPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return urls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own view, which instantiateItem returns.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			NetworkImageView imageView = new NetworkImageView(ImagePagerActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The image is fetched only when ViewPager creates the page, not for all pages at
			// once.
			VolleyImageLoad.getInstance().netImgViewImageLoad(urls[position], imageView);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
