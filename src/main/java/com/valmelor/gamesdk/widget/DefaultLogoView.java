/*
 * Shows a full-screen logo on a white background, picking a portrait or landscape image by
 * comparing display width and height. A logo file under XKGameSdk.DB_PATH wins over the one
 * bundled in the assets. The image is decoded once at construction in RGB_565 and recycled when
 * the view leaves its window.
 */
package com.valmelor.gamesdk.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valmelor.gamesdk.XKGameSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class DefaultLogoView extends ImageView {

    private Bitmap bitmap;

    public DefaultLogoView(Context context) {
        super(context);
        init();
    }

    /**
     * If no logo can be loaded, the view just shows the white background.
     */
    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
        setBackgroundColor(Color.WHITE);
        bitmap = getShowDrawable();
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }

    /**
     * Returns null on any failure, such as a missing asset or an undecodable stream, after
     * printing the stack trace.
     */
    private Bitmap getShowDrawable() {
        AssetManager am = getContext().getAssets();
        Bitmap bm = null;
        try {
            String imagePath = getImagePath();
            // A downloaded logo lives on disk; the bundled one is in the assets
            InputStream is = new File(imagePath).exists() ? new FileInputStream(imagePath) : am.open(imagePath);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888, halving the memory of a
            // full-screen image.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;

            // The Rect fills the outPadding slot of decodeStream, so it receives nine-patch
            // padding and does not limit the decoded size.
            bm = BitmapFactory.decodeStream(is, new Rect(0, 0, getScreenWidth(), getScreenHeight()), opts);
            is.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Frees the bitmap's pixel memory as soon as the view is removed; any exception here is
     * swallowed.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
                System.gc();
            }
        } catch (Exception e) {
        }
    }

    private int getScreenWidth() {
        return ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    private int getScreenHeight() {
        return ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    /**
     * Returns either a file path or an asset-relative path; getShowDrawable checks again whether
     * the file exists to choose how to open it.
     */
    private String getImagePath() {
        int screenWith = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        int screenHeigh = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        String imagePath;
        // A 1080x1920 display gives portrait; a square display falls into the landscape branch.
        if (screenWith < screenHeigh) {
            File imageFile = new File(XKGameSdk.DB_PATH + "com_valmelor_logo_portrait.png");
            if (imageFile.exists()) {
                imagePath = XKGameSdk.DB_PATH + "com_valmelor_logo_portrait.png";
            } else {
                imagePath = "logo/com_belnodor_sdk_logo_portrait.png";
            }
        } else {
            File imageFile = new File(XKGameSdk.DB_PATH + "com_valmelor_logo_landscape.png");
            if (imageFile.exists()) {
                imagePath = XKGameSdk.DB_PATH + "com_valmelor_logo_landscape.png";
            } else {
                imagePath = "logo/com_belnodor_sdk_logo_landscape.png";
            }
        }
        return imagePath;
    }
}
