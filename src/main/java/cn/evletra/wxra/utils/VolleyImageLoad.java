/*
 * Loads network images through one shared Volley ImageLoader with an in-memory bitmap cache, into
 * a NetworkImageView or a plain ImageView. The overloads fill in drawables and size limits and
 * funnel into the full forms, and ImageView loads end in the listener call that hands the request
 * to the loader. ImageViews are tagged with their latest url so that late answers for reused views
 * are dropped. A separate listener sizes an ImageView to screen width at the bitmap's aspect
 * ratio.
 */
package cn.evletra.wxra.utils;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.evletra.wxra.BaseApplication;
import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * volley请求网络图片
 */
public class VolleyImageLoad {

    private ImageLoader mImageLoader;
    /**
     * Single shared instance, so every caller uses the same loader and the same bitmap cache.
     */
    private static VolleyImageLoad mVolleyImageLoad;
    private static final int defaultWidth = 200;
    private static final int defaultHeight = 200;

    /**
     * Loading, error and default drawables are all the same resource, so the overloads differ
     * visibly only when callers pass their own ids.
     */
    private static final int loadingImage = R.drawable.app_net_default_icon;

    private static final int errorImage = R.drawable.app_net_default_icon;

    private static final int defaultImage = R.drawable.app_net_default_icon;

    /**
     * Synchronized so that two threads calling first cannot each build an instance with its own
     * cache.
     */
    public synchronized static VolleyImageLoad getInstance() {
        if (null == mVolleyImageLoad) {
            mVolleyImageLoad = new VolleyImageLoad();
        }
        return mVolleyImageLoad;
    }

    public static int getErrorImage() {
        return R.drawable.app_net_default_icon;
    }

    private VolleyImageLoad() {
        // The loader is built once on the application-wide request queue; the cache belongs to
        // this instance and lives as long as it does.
        mImageLoader = new ImageLoader(BaseApplication.getQueues(), new BitmapCache());
    }

    public void netImgViewImageLoad(String url, NetworkImageView networkImageView) {
        netImgViewImageLoad(url, networkImageView, defaultImage, loadingImage, errorImage);
    }

    public void netImgViewImageLoad(String url, NetworkImageView networkImageView, int DefaultImageResId) {
        netImgViewImageLoad(url, networkImageView, DefaultImageResId, defaultImage, defaultImage);
    }

    public void netImgViewImageLoad(String url, NetworkImageView networkImageView, int LoadingImageResId, int ErrorImageResId) {
        netImgViewImageLoad(url, networkImageView, defaultImage, LoadingImageResId, ErrorImageResId);
    }

    public void netImgViewImageLoad(String url, NetworkImageView networkImageView, int DefaultImageResId, int LoadingImageResId, int ErrorImageResId) {
        // With no url, both the default and the error image are the caller's default, since there
        // is nothing to load or to fail.
        if (null == url || url.equals("")) {
            networkImageView.setDefaultImageResId(DefaultImageResId);
            networkImageView.setErrorImageResId(DefaultImageResId);
            // The empty url is still handed over so that the view drops any earlier request and
            // falls back to its default image.
            networkImageView.setImageUrl(url, mImageLoader);
        } else {
            networkImageView.setDefaultImageResId(LoadingImageResId);
            networkImageView.setErrorImageResId(ErrorImageResId);
            networkImageView.setImageUrl(url, mImageLoader);
        }


    }

    /**
     * @param url       请求网络图片的链接
     * @param imageView 显示网络图片的view
     */
    public void volleyImageLoad(String url, ImageView imageView) {
        volleyImageLoad(url, imageView, defaultImage, loadingImage, errorImage, 0, 0);
    }

    public void volleyImageLoad(String url, ImageView imageView, int DefaultImageResId) {
        volleyImageLoad(url, imageView, DefaultImageResId, loadingImage, errorImage, 0, 0);
    }

    public void volleyImageLoad(String url, ImageView imageView, int DefaultImageResId, int loadingImageResId, int errorImageResId) {
        volleyImageLoad(url, imageView, DefaultImageResId, loadingImageResId, errorImageResId, 0, 0);
    }

    public void volleyImageLoad(String url, ImageView imageView, int maxWidth, int maxHeight) {
        volleyImageLoad(url, imageView, defaultImage, loadingImage, errorImage, maxWidth, maxHeight);
    }

    /**
     * A null or empty url sets the default image directly and never reaches the loader. Max size 0
     * keeps the full decoded size. The view keeps the url last asked for it, and only that url's
     * answer is drawn: a list row reused before its old picture arrives does not get it.
     */
    public void volleyImageLoad(String url, final ImageView imageView, int DefaultImageResId, int loadingImageResId, int errorImageResId, int maxWidth, int maxHeight) {
        // Tagging comes first, even for an empty url, so an answer still pending for the view's
        // previous url fails the check below and is ignored.
        imageView.setTag(R.id.image_url, url);
        if (null == url || url.equals("")) {
            imageView.setImageResource(DefaultImageResId);
        } else {
            final String asked = url;
            // Volley's stock listener does the drawing: the placeholder for a response without a
            // bitmap, the bitmap when it arrives, and the error image on failure; the wrapper only
            // decides whether to forward.
            final ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, loadingImageResId, errorImageResId);
            volleyImageLoad(url, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                    if (asked.equals(imageView.getTag(R.id.image_url)))
                        listener.onResponse(imageContainer, isImmediate);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (asked.equals(imageView.getTag(R.id.image_url)))
                        listener.onErrorResponse(error);
                }
            }, maxWidth, maxHeight);
        }

    }

    public void volleyImageLoad(String url, ImageLoader.ImageListener listener) {
        // Callers passing only a listener get bitmaps scaled down to fit 200 by 200.
        volleyImageLoad(url, listener, defaultWidth, defaultHeight);
    }

    public void volleyImageLoad(String url, ImageLoader.ImageListener listener, int maxWidth, int maxHeight) {
        // A cached bitmap is answered at once with isImmediate true; otherwise the request joins
        // the queue. Volley's ImageLoader requires this call on the main thread.
        mImageLoader.get(url, listener, maxWidth, maxHeight);
    }

    /**
     * 调整高度的图片加载
     *
     * @param url       URL
     * @param imageView imageView
     */
    public void volleyImageLoad_ApplyHeight(String url, ImageView imageView, ViewGroup viewGroup) {
        ApplyHeightImageListener listener = new ApplyHeightImageListener(imageView, viewGroup);
        // Zero limits decode the full image, so the width-to-height ratio used for sizing is the
        // real one.
        volleyImageLoad(url, listener, 0, 0);
    }

    private class BitmapCache implements ImageLoader.ImageCache {

        private LruCache<String, Bitmap> mCache;

        public BitmapCache() {
            int maxSize = 10 * 1024 * 1024;
            mCache = new LruCache<String, Bitmap>(maxSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Counts pixel bytes: a 200 by 200 ARGB_8888 bitmap has 800-byte rows, so
                    // 160000 bytes, and about 65 fit in the 10485760-byte budget before least
                    // recently used entries are evicted.
                    return bitmap.getRowBytes() * bitmap.getHeight();
                }
            };
        }

        @Override
        public Bitmap getBitmap(String url) {
            return mCache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            mCache.put(url, bitmap);
        }

    }

    /**
     * volley加载图片接口包含图片高度自适应
     */
    private class ApplyHeightImageListener implements ImageLoader.ImageListener {
        private ImageView imageView;
        private ViewGroup viewGroup;

        public ApplyHeightImageListener(ImageView imageView, ViewGroup viewGroup) {
            this.imageView = imageView;
            this.viewGroup = viewGroup;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            imageView.setImageResource(errorImage);
        }

        @Override
        public void onResponse(final ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
            // For an image not yet cached, Volley first calls back at once with no bitmap, so this
            // branch also runs while the download is under way.
            if (imageContainer.getBitmap() == null) {
                // imageContainer.getBitmap() == null,图片加载不了
                imageView.setImageResource(errorImage);
            } else {
                //直接加载图
                imageView.setImageBitmap(imageContainer.getBitmap());
                // 1.获取屏幕宽度
                int ivW = Constans.windowWidth;
                // Height keeps the aspect ratio at full screen width: with a screen 1080 wide and
                // a 600 by 400 bitmap, 1080 / 600 * 400 gives 720.
                int ivH = (int) ((float) ivW / imageContainer.getBitmap().getWidth() * (float) imageContainer.getBitmap().getHeight());
                // 2.处理ImageView的宽高
                if (viewGroup instanceof LinearLayout) {
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ivH));
                } else if (viewGroup instanceof RelativeLayout) {
                    imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ivH));
                } else if (viewGroup instanceof FrameLayout) {
                    imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ivH));
                } else {
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ivH));
                }
            }
        }

    }
}
