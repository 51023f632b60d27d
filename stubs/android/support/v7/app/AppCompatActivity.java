/*
 * Stand-in for the support library's AppCompatActivity, which is served only as an AAR (Maven puts
 * no AAR on a class path): the platform Activity, which has every call the app makes.
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * Unlike the library, no AppCompat theme is required here.
 */
public class AppCompatActivity extends Activity
{
}
