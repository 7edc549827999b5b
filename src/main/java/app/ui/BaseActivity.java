package app.ui;

import android.app.Activity;

/** The app's activity base; MainActivity uses only Activity's own members. */
public abstract class BaseActivity extends Activity {}
