/*
 * Declares an Activity subclass that adds no fields or behaviour.
 */
package a.m.angel.android;

import android.app.Activity;

public class CheckAppLicenseAAO extends Activity{
}
