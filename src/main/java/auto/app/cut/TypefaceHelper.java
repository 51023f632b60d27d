/*
 * Caches one Typeface per asset path in a static table; the whole check-and-load runs under the
 * table's lock, so concurrent first calls for a path create it only once.
 */
package auto.app.cut;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Loads fonts from the assets once and keeps them, so each CustTextView reuses the same Typeface.
 */
public class TypefaceHelper
{
    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static Typeface getTypeface(String assetPath, Context context) {
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                cache.put(assetPath, Typeface.createFromAsset(context.getAssets(), assetPath));
            }
            return cache.get(assetPath);
        }
    }
}
