/*
 * Sends error lines to Android's log, all under the one fixed TAG.
 */
package app.log;

import android.util.Log;

public final class AppLog {

  public static final String TAG = "Dormevio";

  private AppLog() {}

  public static void error(String message) {
    Log.e(TAG, message);
  }

  public static void unexpectedType() {
    Log.e(TAG, "Unexpected type.");
  }
}
