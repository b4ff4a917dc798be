/*
 * Activity subclass with no members of its own, so it behaves exactly like Activity.
 */
package com.brireren.sdk.ui;

import android.app.Activity;

public class BaseActivity extends Activity {
}
