/*
 * Downloads one picture-set article by the newsId extra, parses it with PicturesJsonParser, and
 * shows its pictures as swipeable pages with a title, an "n/total" counter and each picture's
 * caption. onCreate wires up the views and starts load. The Volley callback hides the loading
 * overlay, stores the parsed pics list and only then installs PicturePagerAdapter, which reads
 * that same list. Requests carry a tag so that onPause can cancel them, and finish sends a user
 * who came from the splash on to the tab host.
 */
package uk.co.senab.photoview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evletra.wxra.R;
import cn.evletra.wxra.addfunction.bean.BeanNewPictureRoot_r;
import cn.evletra.wxra.addfunction.bean.BeanPictureRoot_r_list_pics;
import cn.evletra.wxra.addfunction.pictureset.PicturesJsonParser;
import cn.evletra.wxra.tabhost.MainActivity_Weixin;
import cn.evletra.wxra.utils.UrlUtil;
import cn.evletra.wxra.utils.VolleyImageLoad;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.utils.VolleyRequset;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集: the pictures of one picture-set article (extra newsId), one page each with its caption.
 * Opened from the splash (isWelComIn) it returns to the tab host on back.
 */
public class ImagePagerActivityByInternet extends FragmentActivity {

	/**
	 * Prefix for picture paths that do not already start with "http".
	 */
	private static final String IMG_HEAD = "http://wap.news.example";
	/**
	 * Every request started by load carries this tag, so onPause cancels them all together.
	 */
	private static final String VOLLEY_TAG = "PictureSet";

	private ViewPager viewPager;
	private TextView numText, titleText, descText;
	private View loadLayout;
	/**
	 * Starts empty and is replaced only by a non-empty parsed list, so the adapter and showCaption
	 * see pictures only after a good response.
	 */
	private List<BeanPictureRoot_r_list_pics> pics = new ArrayList<BeanPictureRoot_r_list_pics>();
	/**
	 * Read once in onCreate; decides whether finish opens the tab host.
	 */
	private boolean isWelComIn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		isWelComIn = getIntent().getBooleanExtra("isWelComIn", false);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		numText = (TextView) findViewById(R.id.numText);
		titleText = (TextView) findViewById(R.id.titleText);
		descText = (TextView) findViewById(R.id.descText);
		loadLayout = findViewById(R.id.loadLayout);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showCaption(position);
			}
		});
		// The loading overlay is hidden only in the callbacks below, so it stays up until the
		// request answers.
		load(getIntent().getStringExtra("newsId"));
	}

	private void load(String newsId) {
		VolleyRequset.getInstance().GetRequest(UrlUtil.URL_NewsView + newsId + "&client=android", VOLLEY_TAG,
				new VolleyInterface() {
					@Override
					public void onMySuccess(String result) {
						// The overlay is hidden first, so it also goes away when the body cannot
						// be used.
						loadLayout.setVisibility(View.GONE);
						BeanNewPictureRoot_r r;
						// A parser exception is handled like an empty result: both end in the
						// jsonError toast.
						try {
							r = new PicturesJsonParser().parseResult(result);
						} catch (RuntimeException e) {
							r = null;
						}
						// In any of these cases the adapter is never set, so the pager stays blank
						// behind the toast.
						if (r == null || r.pics == null || r.pics.isEmpty()) {
							Toast.makeText(ImagePagerActivityByInternet.this, getString(R.string.jsonError), Toast.LENGTH_SHORT).show();
							return;
						}
						titleText.setText(r.title);
						// pics has to be replaced before the adapter is set, because getCount and
						// instantiateItem read this field.
						pics = r.pics;
						viewPager.setAdapter(new PicturePagerAdapter());
						// onPageSelected does not fire for the first page, so its caption is shown
						// here; r.pics is known to be non-empty at this point.
						showCaption(0);
					}

					@Override
					public void onMyError(VolleyError error) {
						loadLayout.setVisibility(View.GONE);
						Toast.makeText(ImagePagerActivityByInternet.this, getString(R.string.volleyError), Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void showCaption(int position) {
		// Called only with a valid position: either a page selection, or position 0 after the
		// non-empty check.
		numText.setText((position + 1) + "/" + pics.size());
		descText.setText(pics.get(position).desc);
	}

	private class PicturePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pics.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			NetworkImageView imageView = new NetworkImageView(ImagePagerActivityByInternet.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			String path = pics.get(position).path;
			// A relative path such as "/upload/1.jpg" becomes IMG_HEAD + "/upload/1.jpg"; absolute
			// URLs and null pass through unchanged.
			if (path != null && !path.startsWith("http")) {
				path = IMG_HEAD + path;
			}
			VolleyImageLoad.getInstance().netImgViewImageLoad(path, imageView);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	@Override
	public void finish() {
		// Covers every way out, including back: a user who came from the splash is sent on to the
		// tab host as this screen closes.
		if (isWelComIn) {
			startActivity(new Intent(this, MainActivity_Weixin.class));
		}
		super.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling by tag keeps a late response from reaching this screen's views once it is
		// paused.
		VolleyRequset.getInstance().CancelRequset(VOLLEY_TAG);
	}
}
