/*
 * Full-screen pager for a set of web images passed as one comma-separated URL string plus a start
 * index. onCreate reads the intent, configures the shared ImageLoader and builds one page per URL;
 * each page holds a GestureImageView loaded asynchronously, with a progress bar around the load.
 * Changing pages updates the "n/total" counter and m_position, and the download button reads
 * m_position to fetch that image on a background thread and insert it into MediaStore. The outcome
 * is reported through handler as a toast. Tapping an image closes the screen.
 */
package cn.valvovik.activity.homePage;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.valvovik.R;
import cn.valvovik.utils.CMTool;
import cn.valvovik.view.imagebrowser.GestureImageView;
import cn.valvovik.view.imagebrowser.MyViewPager;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ShowWebImageActivity extends Activity {
    /**
     * Intent extra holding all image URLs joined by commas in a single string.
     */
    public static final String IMAGE_URLS = "image_urls";
    /**
     * Intent extra with the zero-based index of the page to open first; it defaults to 0.
     */
    public static final String POSITION = "position";
    /**
     * Indexed in step with m_imageArray and the pager's pages, so onPageSelected can reach the
     * view for a given position.
     */
    private GestureImageView[] m_imageViews;
    private ImageLoader m_imageLoader;
    private DisplayImageOptions m_options;
    private TextView m_page;
    private MyViewPager m_viewPager;
    private int m_count;
    private String[] m_imageArray;
    /**
     * Index of the visible page, kept current by onPageSelected and read by the download button.
     */
    private int m_position;
    private ImageView m_imageDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_image);
        getIntentValue();
        m_imageLoader = ImageLoader.getInstance();
        // Three threads with LIFO ordering make the most recently requested image load first; the
        // memory cache size comes from getMemoryCacheSize.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .threadPoolSize(3)
                .memoryCacheSize(getMemoryCacheSize(ShowWebImageActivity.this))
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        m_imageLoader.init(config);
        // Images are cached in memory only, and RGB_565 takes 2 bytes per pixel instead of 4.
        m_options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(false).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        initViews();
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        String images = intent.getStringExtra(IMAGE_URLS);
        m_position = intent.getIntExtra(POSITION, 0);
        // For example, "a.jpg,b.jpg,c.jpg" gives three entries and m_count 3.
        m_imageArray = images.split(",");
        m_count = m_imageArray.length;
    }

    private void initViews() {
        m_viewPager = (MyViewPager) findViewById(R.id.web_image_viewpager);
        m_page = (TextView) findViewById(R.id.text_page);
        m_imageDownload = (ImageView) findViewById(R.id.image_download);
        // A single image needs no counter; otherwise the counter is one-based, so position 0 of 3
        // shows "1/3".
        if (m_count <= 1) {
            m_page.setVisibility(View.GONE);
        } else {
            m_page.setVisibility(View.VISIBLE);
            m_page.setText((m_position+1) + "/" + m_count);
        }
        m_viewPager.setPageMargin(20);
        m_viewPager.setAdapter(new ImagePagerAdapter(getWebImageViews()));
        // The listener is attached after this call, so the counter for the start page comes from
        // the setText above.
        m_viewPager.setCurrentItem(m_position);
        m_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                m_page.setText((position+1) + "/" + m_count);
                // Calls reset on the newly selected page's GestureImageView.
                m_imageViews[position].reset();
                m_position = position;
            }

            @Override
            public void onPageScrolled(int i, float offset, int offset2) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        m_imageDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read on the UI thread before the worker thread starts, so later page
                // changes do not affect this download.
                final String szUrl = m_imageArray[m_position];
                new Thread() {
                    public void run() {
                        Bitmap bitmap;
                        try {
                            bitmap = getHttpBitmap(szUrl);
                            // The bitmap is stored under a name built from CMTool.getUnixTime plus
                            // ".jpg", and the returned content URI is then broadcast for a media
                            // scan.
                            String url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, CMTool.getUnixTime()+".jpg", "");
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.parse(url);
                            intent.setData(uri);
                            sendBroadcast(intent);
                            // What 1 means success and what 0 means failure; handler turns each
                            // into a toast.
                            handler.obtainMessage(1).sendToTarget();
                        } catch (Exception ex) {
                            handler.obtainMessage(0).sendToTarget();
                            ex.printStackTrace();
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * Blocking network read that must run off the main thread. It returns null when the URL is
     * malformed or reading fails, and those errors are printed, not rethrown.
     */
    public Bitmap getHttpBitmap(String url) {
        Bitmap bitmap = null;
        try {
            InputStream is = new URL(url).openStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Created during field initialisation on the main thread, so handleMessage and its toasts run
     * there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    CMTool.toast("保存图片失败");
                    break;
                case 1:
                    CMTool.toast("已保存图片到相册");
                    break;
            }
        }
    };

    /**
     * Allots one eighth of the app's memory class, rounded down to whole MiB; a memory class of 64
     * gives 8 MiB and one of 20 gives 2 MiB.
     */
    private static int getMemoryCacheSize(Context context) {
        int memoryCacheSize;
        if (Build.VERSION.SDK_INT >= 5) {
            ActivityManager am = ((ActivityManager) context.getSystemService(ACTIVITY_SERVICE));
            int memoryClass = am.getMemoryClass();
            memoryCacheSize = (memoryClass / 8) * 1024 * 1024;
        } else {
            memoryCacheSize = 2 * 1024 * 1024;
        }
        return memoryCacheSize;
    }

    /**
     * Builds every page up front and fills m_imageViews; it must run after m_viewPager is
     * assigned, since it ends by passing the views to setGestureImages.
     */
    private List<View> getWebImageViews() {
        m_imageViews = new GestureImageView[m_count];
        LayoutInflater inflater = LayoutInflater.from(this);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < m_count; i++) {
            // Inflated without a parent; the adapter attaches each view when the pager asks for
            // it.
            View view = inflater.inflate(R.layout.web_image_item, null);
            final GestureImageView imageView = (GestureImageView) view.findViewById(R.id.image);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading);
            m_imageViews[i] = imageView;
            m_imageLoader.displayImage(m_imageArray[i], imageView, m_options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progressBar.setVisibility(View.VISIBLE);
                }

            });
            // Tapping an image closes the viewer.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            views.add(view);
        }
        m_viewPager.setGestureImages(m_imageViews);
        return views;
    }

    @Override
    protected void onDestroy() {
        if (m_imageViews != null) {
            m_imageViews = null;
        }
        // Frees the bitmaps that the memory cache is holding for these pages.
        m_imageLoader.clearMemoryCache();
        super.onDestroy();
    }


    /**
     * Serves the prebuilt page views, so all pages stay in memory; destroyItem only detaches a
     * view from the pager.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private List<View> views;

        public ImagePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        /**
         * Adds the prebuilt view at child index 0 and returns the view itself as the page key.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed whenever the adapter is
         * notified, so it rebuilds them.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * The page key is the view itself, so identity comparison is enough.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
