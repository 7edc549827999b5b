/*
 * Runs MainActivity's update path against one ReleaseServer and one Release folder shared by the
 * class, emptied before each test. Tests start an activity whose startup check has finished,
 * publish what they need and call fetchManifest, checkRollback, UpdateTask.call or UpdateRunnable
 * directly. checkRollback stores the highest version seen in the activity's SharedPreferences, so
 * the order of its calls within a test matters.
 */
package de.dormevio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.util.Log;

import app.log.AppLog;
import app.update.ReleaseInfo;
import app.update.UpdateRunnable;
import app.update.UpdateTask;

import callbacks.ResultCallback;

import java.io.File;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSigningInfo;

import release.ReleaseServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

  private static Release release;

  private static ReleaseServer server;

  @BeforeClass
  public static void startServer() throws Exception {
    release = new Release();
    ReleaseServer.trust();
    server = new ReleaseServer(release.folder);
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  @Before
  public void clearRelease() {
    // Only the files go; the releases folder itself must stay for the server's paths and for apk
    // and manifest to write into.
    for (File file : release.releases.listFiles()) {
      file.delete();
    }
  }

  /** An activity whose own update check has ended, here with no release served. */
  private static MainActivity started() throws Exception {
    // Draining before anything is published keeps the startup check from acting on the release a
    // test publishes afterwards.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    Release.drain(activity);
    return activity;
  }

  private static String logged() {
    StringBuilder messages = new StringBuilder();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AppLog.TAG)) {
      messages.append(item.type == Log.ERROR ? "E " : "I ").append(item.msg).append('\n');
    }
    return messages.toString();
  }

  @Test
  public void startChecksAndInstallsAReleaseAndReportsTheInstallFailure() throws Exception {
    release.publish(2);
    Release.drain(Robolectric.buildActivity(MainActivity.class).setup().get());
    String log = logged();
    assertTrue(log, log.contains("I Update outcome: {updateRequired=true, installedVersionCode=1, latestVersionCode=2,"));
    // The download passes its checks; Robolectric can't read the file as an APK.
    assertTrue(log, log.endsWith("E Update failed.\n"));
  }

  @Test
  public void installVerifiesTheDownloadUpToTheSigner() throws Exception {
    MainActivity activity = started();
    File apk = release.publish(2);
    // This path must match the one the task downloads to, or the archive info registered below
    // would not be found; it ends with the first 16 hex digits of the APK's digest.
    File download = new File(activity.getCacheDir(),
        "mandatory-updates/Happe-2-" + Release.sha256(apk).substring(0, 16) + ".apk");
    PackageInfo archive = new PackageInfo();
    archive.packageName = "de.dormevio.app";
    archive.setLongVersionCode(2);
    archive.signingInfo = Shadow.newInstanceOf(SigningInfo.class);
    ShadowSigningInfo signing = Shadow.extract(archive.signingInfo);
    // Any signature whose digest differs from Release.SIGNER will do; with package and version
    // matching, the check fails at the signer.
    signing.setSignatures(new Signature[] {new Signature(new byte[] {1, 2, 3})});
    shadowOf(activity.getPackageManager()).setPackageArchiveInfo(download.getAbsolutePath(), archive);

    SecurityException rejected = assertThrows(SecurityException.class, () -> new UpdateTask(activity, 1).call());
    assertEquals("APK signer mismatch.", rejected.getMessage());
    assertFalse(download.exists());

    // A one-element array lets the anonymous callback record the failure, as it cannot assign a
    // captured local.
    boolean[] failed = new boolean[1];
    new UpdateRunnable(new UpdateTask(activity, 1), activity, new ResultCallback() {
      @Override
      public void onResult(Object result) {}

      @Override
      public void onFailure() {
        failed[0] = true;
      }
    }).run();
    // onFailure is checked only after the main looper has run what was posted to it.
    shadowOf(activity.getMainLooper()).idle();
    assertTrue(failed[0]);
  }

  @Test
  public void installOfTheInstalledVersionIsAlreadyCurrent() throws Exception {
    MainActivity activity = started();
    release.publish(1);
    assertEquals("alreadyCurrent", new UpdateTask(activity, 1).call());
  }

  @Test
  public void fetchManifestRejectsWhatLiesOutsideItsBounds() throws Exception {
    started();
    String sha = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";
    String url = "https://apk.sample.example/releases/sample-2.0.apk";
    // Each row is package, APK URL, APK size, APK digest and the expected message, and changes one
    // field from a valid manifest: a digest one character short, another host, another path, a
    // size one below 1000000.
    String[][] cases = {
      {"com.example.other", url, "1000000", sha, "Unexpected package."},
      {"de.dormevio.app", url, "1000000", sha.substring(1), "Invalid APK digest."},
      {"de.dormevio.app", "https://other.example/releases/sample-2.0.apk", "1000000", sha, "Invalid APK URL."},
      {"de.dormevio.app", "https://apk.sample.example/other/sample-2.0.apk", "1000000", sha, "Invalid APK URL."},
      {"de.dormevio.app", url, "999999", sha, "Invalid APK size."},
    };
    for (String[] given : cases) {
      release.manifest(given[0], 2, given[1], Long.parseLong(given[2]), given[3]);
      SecurityException rejected = assertThrows(SecurityException.class, MainActivity::fetchManifest);
      assertEquals(given[4], rejected.getMessage());
    }
    // Colons and upper case are normalized away.
    release.manifest("de.dormevio.app", 2, url, 1000000, "AB:" + sha.substring(2).toUpperCase());
    // "AB:" plus the upper-case rest loses the colon and is lowered, giving the same 64 hex digits
    // as "ab" plus the rest.
    assertEquals("ab" + sha.substring(2), MainActivity.fetchManifest().apkSha256);
  }

  @Test
  public void checkRollbackRejectsOlderAndReplayedVersions() throws Exception {
    MainActivity activity = started();
    release.publish(5);
    ReleaseInfo five = MainActivity.fetchManifest();
    release.publish(4);
    // publish(4) overwrites latest.json, so each manifest is fetched while it is served.
    ReleaseInfo four = MainActivity.fetchManifest();

    assertEquals("Server rollback detected.",
        assertThrows(SecurityException.class, () -> activity.checkRollback(four, 5)).getMessage());
    activity.checkRollback(five, 1);
    assertEquals(5, activity.getSharedPreferences("happe.mandatory_update.v1", 0).getLong("highest_seen_version_code", 0));
    // four now fails although 4 is above the installed 1, because 5 was stored as the highest
    // seen; five itself is then accepted again.
    assertEquals("Manifest replay detected.",
        assertThrows(SecurityException.class, () -> activity.checkRollback(four, 1)).getMessage());
    activity.checkRollback(five, 1);
  }

  @Test
  public void downloadOfTheWrongSizeOrDigestIsRejectedAndRemoved() throws Exception {
    MainActivity activity = started();
    File apk = release.apk("sample-2.0.apk", 1_000_000);
    String url = "https://apk.sample.example/releases/sample-2.0.apk";
    String sha = Release.sha256(apk);
    File updates = new File(activity.getCacheDir(), "mandatory-updates");

    release.manifest("de.dormevio.app", 2, url, apk.length() + 1, sha);
    assertEquals("Unexpected APK content length.",
        assertThrows(SecurityException.class, () -> new UpdateTask(activity, 1).call()).getMessage());
    // replace swaps every occurrence of the character at index 20 for another hex letter, so the
    // digest stays 64 hex digits but no longer matches the file.
    release.manifest("de.dormevio.app", 2, url, apk.length(), sha.replace(sha.charAt(20), sha.charAt(20) == 'a' ? 'b' : 'a'));
    assertEquals("APK digest mismatch.",
        assertThrows(SecurityException.class, () -> new UpdateTask(activity, 1).call()).getMessage());
    // Neither rejected download is left in the folder.
    assertEquals(0, updates.list().length);
  }
}
