/*
 * Process-wide static state that the screens read and write instead of passing it in intents; each
 * value lasts only as long as the process, and whichever screen assigns it last wins.
 */
package auto.app.cut;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Values shared between the screens: the screen size, the intent keys, and the bitmaps, Uri and
 * positions that one screen hands to the next through static fields.
 */
public class AppConstants
{
    public static int screenWidth;
    public static int screenHeight;

    public static final String galleryModeKey = "gallery_mode";
    public static final String imagePathKey = "image_path";

    /**
     * The editor's snapshot, shown and saved by Save_ShareActivity.
     */
    public static Bitmap resultBitmap;
    public static Bitmap sourceBitmap;

    public static Uri pickedUri;
    public static Bitmap pickedBitmap;

    /**
     * 1 while the asset grid lists backgrounds (bg/), 2 while it lists stickers (sticker/).
     */
    public static int assetType;
    /**
     * Index into the album grid's adapter, which ShowImages reads when it opens.
     */
    public static int selectedPosition;
}
