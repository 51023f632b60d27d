/*
 * Stand-in for the support library's ActivityCompat, which is served only as an AAR (Maven puts
 * no AAR on a class path): the two calls the app makes, handed on to the platform.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

public class ActivityCompat
{
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Platform call only, API 23 and up; the library also covers older APIs.
        activity.requestPermissions(permissions, requestCode);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
