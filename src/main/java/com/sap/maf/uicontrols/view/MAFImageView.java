package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.utilities.logger.MAFLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * Extends {@link android.widget.ImageView} and adds functionality to save the
 * bitmap to a file into a designated cache folder.
 * 
 */
@Deprecated
public class MAFImageView extends ImageView {

    private static final String LOG_TAG = "MAFImageView";

    private File mCacheDir;

    /**
     * Creates an empty MAFImageView object.
     * 
     * @param context
     *            Application context
     */
    public MAFImageView(Context context) {
        // No download and no cache directory; the image has to be set directly.
        super(context);
    }

    /**
     * Creates MAFImageView object and sets the bitmap in it taken from
     * asynchronous from the web.
     * 
     * @param context
     *            Application context
     * @param cacheDir
     *            File, directory where to cache bitmap image
     * @param id
     *            String, additional identification
     */
    public MAFImageView(Context context, File cacheDir, String id) {
        super(context);
        init(cacheDir, id);

    }

    /**
     * Creates MAFImageView object and sets the bitmap in it taken from
     * asynchronous from the web.
     * 
     * @param context
     *            Application context
     * @param cacheDir
     *            File, directory where to cache bitmap image
     * @param id
     *            String, additional identification
     * @param attrs
     * 
     */
    public MAFImageView(Context context, File cacheDir, String id,
            AttributeSet attrs) {
        super(context, attrs);
        init(cacheDir, id);
    }

    /**
     * Creates MAFImageView object and sets the bitmap in it taken from
     * asynchronous from the web.
     * 
     * @param context
     *            Application context
     * @param cacheDir
     *            File, directory where to cache bitmap image
     * @param id
     *            String, additional identification
     * @param attrs
     * @param defStyle
     */
    public MAFImageView(Context context, File cacheDir, String id,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(cacheDir, id);
    }

    /**
     * Creates MAFImageView object and loads the bitmap passed in as param.
     * 
     * @param context
     *            Application context
     * @param bitmap
     *            Bitmap
     */
    public MAFImageView(Context context, Bitmap bitmap) {
        super(context);
        this.setImageBitmap(bitmap);
    }

    private String mURL;

    /**
     * Ignores its argument and reads mURL. Returns null on any IOException, including an HTTP
     * error status, or when the stream does not decode as an image.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Downloads asynchronous the image from the web taken from mURL.
         * 
         * @param urls
         *            not used; the image is always taken from mURL
         * @return Bitmap object downloaded
         */
        @Override
        protected Bitmap doInBackground(String... urls) {
            URL url;
            HttpURLConnection httpUrlConnection = null;
            Bitmap image = null;
            try {
                url = new URL(mURL);

                httpUrlConnection = (HttpURLConnection) url.openConnection();
                httpUrlConnection.connect();

                InputStream inputStream = httpUrlConnection.getInputStream();
                BufferedInputStream buffInputStream = new BufferedInputStream(
                        inputStream);
                image = BitmapFactory.decodeStream(buffInputStream);
                // The streams are closed only when decoding finishes without an exception; the
                // connection is always released in finally.
                buffInputStream.close();
                inputStream.close();

            } catch (IOException ioex) {
                MAFLogger.e(LOG_TAG, "IOException", ioex);
            } finally {
                if (null != httpUrlConnection) {
                    httpUrlConnection.disconnect();
                }
            }

            return image;
        }

        /**
         * Loads image into the MAFImageView object after it's
         * downloaded asynchronous from the web and persists it into the cache
         * dir.
         * 
         * @param result
         *            Bitmap object downloaded
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the UI thread. A null result clears the image, and the persist task then
            // writes nothing.
            MAFImageView.this.setImageBitmap(result);
            new PersistImageTask().execute(result);
        }
    }

    /**
     * Saves the image on the device into the mCacheDirectory.
     * 
     */
    private class PersistImageTask extends AsyncTask<Bitmap, Void, Void> {
        @Override
        protected Void doInBackground(Bitmap... bitmaps) {
            Bitmap image = bitmaps[0];
            // nothing to persist when the download failed
            if (image == null) {
                return null;
            }
            FileOutputStream outputStream;
            try {
                // mCacheDir must be non-null here. The file name depends only on mURL, so a later
                // download of the same URL overwrites the earlier file. PNG ignores the quality
                // value 90.
                outputStream = new FileOutputStream(new File(
                        mCacheDir.getAbsolutePath(), getHashCode(mURL)));
                image.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                outputStream.close();

            } catch (FileNotFoundException fnfex) {
                MAFLogger.e(LOG_TAG, "File not found", fnfex);
            } catch (IOException ioex) {
                MAFLogger.e(LOG_TAG, "IOException", ioex);
            }
            return null;
        }
    }

    /**
     * Returns the MD5 digest of the string passed in as param as hex text, or
     * the string itself if hashing fails.
     * 
     * @param url
     *            String to be hashed
     * @return The hashed String
     */
    public static String getHashCode(String url) {
        // url must not be null. If hashing fails, the input is returned unhashed.
        String result = url;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(PARAMETER_MD5);
            messageDigest.reset();

            messageDigest.update(url.getBytes("UTF-8"));
            byte[] bytes = messageDigest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // Bytes are not zero-padded: 0x0a gives "a" and 0xff gives "ff", so the 16-byte
                // digest yields 16 to 32 characters.
                hexString.append(Integer.toHexString(0xFF & bytes[i]));
            }
            result = hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            MAFLogger.e(LOG_TAG,
                    "The preferred algorith doesn't exist: " + PARAMETER_MD5,
                    e);
        } catch (UnsupportedEncodingException e) {
            MAFLogger.e(LOG_TAG,
                    "Exception occured while string to byte encoding", e);
        }

        return result;
    }

    /**
     * If there are no properties for id, nothing is set and no download starts. Proxy values
     * become JVM-wide system properties and apply to every later HttpURLConnection in the process.
     * Any exception is only logged.
     */
    private void init(File cacheDir, String id) {
        try {
            MAFColorPalette cp = MAFColorPalette.getInstance();
            HashMap<String, String> properties = cp.getImageProperties(id);

            if(properties == null) {
                return;
            }

            String url = properties.get("url");
            String proxy = properties.get("proxyhost");
            String proxyPort = properties.get("proxyport");

            // Both fields are set before the task starts, because both background tasks read them
            // instead of their parameters.
            mURL = url;
            mCacheDir = cacheDir;
            if (null != proxy) {
                System.getProperties().setProperty(PARAMETER_PROXY_HOST, proxy);
            }
            if (null != proxyPort) {
                System.getProperties().setProperty(PARAMETER_PROXY_PORT,
                        proxyPort);
            }
    
            new DownloadImageTask().execute(url);
        } catch (Exception e) {
            MAFLogger.e(LOG_TAG, "init() got an exception = " + e.getMessage(), e);
        }
    }

    private static final String PARAMETER_PROXY_HOST = "http.proxyHost";
    private static final String PARAMETER_PROXY_PORT = "http.proxyPort";
    private static final String PARAMETER_MD5 = "MD5";
}
