/*
 * Shows network images, mainly user and group avatars, in ImageViews through
 * universal-image-loader, building avatar URLs from Cmd's base addresses. Every path ends in
 * displayImage, which initializes the loader with defaults on first use and turns an empty URL
 * into null so the placeholder shows. One placeholder resource serves as the loading, empty-URL
 * and failure image, and loaded images are cached in memory and on disk.
 */
package cn.valvovik.utils.imageutil;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.valvovik.R;
import cn.valvovik.model.ImsUserInfo;
import cn.valvovik.utils.Cmd;

/**
 * Loads network images into ImageViews through universal-image-loader. An empty or null url shows
 * the placeholder.
 */
public class ImageLoaderUtil {

    /**
     * Built fresh on each call; RGB_565 stores two bytes per pixel instead of four, with no alpha
     * channel.
     */
    private static DisplayImageOptions getOptions(int resId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private static ImageLoader getLoader(ImageView imageView) {
        ImageLoader loader = ImageLoader.getInstance();
        // Initialized lazily when the app has not done so, with the application context so the
        // loader keeps no activity alive.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        return loader;
    }

    public static void defaultImage(ImageView imageView, String szUrl) {
        defaultImage(imageView, szUrl, R.mipmap.image_load);
    }

    public static void defaultImage(ImageView imageView, String szUrl, int resId) {
        displayImage(imageView, getOptions(resId), szUrl);
    }

    public static void displayImage(ImageView imageView, DisplayImageOptions options, String szUrl) {
        // Checked first because getLoader needs the view's context.
        if (imageView == null) {
            return;
        }
        // An empty string is mapped to null so the loader treats it as an empty URI and shows the
        // placeholder.
        getLoader(imageView).displayImage(szUrl == null || szUrl.length() == 0 ? null : szUrl, imageView, options);
    }

    /**
     * The user's own photo when one is uploaded (headerphoto > 0), else the stock header numbered
     * userheader.
     */
    public static void setHeader(ImageView imageView, ImsUserInfo userInfo) {
        if (userInfo == null) {
            // No user info shows the default head image.
            defaultImage(imageView, null, R.mipmap.mine_head);
            return;
        }
        String szUrl;
        // Example: headerphoto 7 and userid 42 give Cmd.HttpUrl + "v1/image/headericon/7/42";
        // headerphoto 0 with userheader 3 gives Cmd.HttpBaseUrl + "header/3.png".
        if (userInfo.m_ulHeaderPhoto > 0) {
            szUrl = Cmd.HttpUrl + "v1/image/headericon/" + userInfo.m_ulHeaderPhoto + "/" + userInfo.m_ulUserID;
        } else {
            szUrl = Cmd.HttpBaseUrl + "header/" + userInfo.m_ulUserHeader + ".png";
        }
        defaultImage(imageView, szUrl, R.mipmap.mine_head);
    }

    /**
     * The stock header numbered userheader.
     */
    public static void setHeader(ImageView imageView, long ulUserHeader) {
        defaultImage(imageView, Cmd.HttpBaseUrl + "header/" + ulUserHeader + ".png", R.mipmap.mine_head);
    }

    /**
     * As setHeader(ImageView, ImsUserInfo), from the header fields a list row carries.
     */
    public static void setHeader(ImageView imageView, long ulUserHeader, long ulHeaderPhoto, long ulUserID) {
        // A throwaway ImsUserInfo lets this overload reuse the photo-or-stock rule above.
        ImsUserInfo userInfo = new ImsUserInfo();
        userInfo.m_ulUserHeader = ulUserHeader;
        userInfo.m_ulHeaderPhoto = ulHeaderPhoto;
        userInfo.m_ulUserID = ulUserID;
        setHeader(imageView, userInfo);
    }

    public static void setGroupHeader(ImageView imageView, long ulGroupHeader) {
        defaultImage(imageView, Cmd.HttpBaseUrl + "groupheader/" + ulGroupHeader + ".png", R.mipmap.mine_head);
    }

    /**
     * A group photo url, when given, wins over the stock group header.
     */
    public static void setGroupHeader(ImageView imageView, long ulGroupHeader, String szPhotoUrl) {
        // Null and empty URLs both fall back to the stock group header numbered ulGroupHeader.
        if (szPhotoUrl == null || szPhotoUrl.length() == 0) {
            setGroupHeader(imageView, ulGroupHeader);
        } else {
            defaultImage(imageView, szPhotoUrl, R.mipmap.mine_head);
        }
    }
}
