/*
 * Keeps a temporary folder with a releases subfolder, the layout the server maps request paths
 * onto. apk writes a zero-filled file, manifest writes latest.json beside it, and publish ties
 * them together with the file's size and SHA-256 hex; each manifest or publish call replaces the
 * previous latest.json. drain lets a test wait for MainActivity's background work and what it
 * posts.
 */
package de.dormevio.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** A release in a folder that the release server stand-in serves, as its files sit there. */
final class Release {

  /** The signer digest that MainActivity expects; no key for it is made. */
  static final String SIGNER = "bf0e7ab54102b2c7ff09feb21d00a79f8de169855172a27c179c44edcc1a7eea";

  final File folder;

  final File releases;

  Release() throws IOException {
    folder = Files.createTempDirectory("release").toFile();
    releases = new File(folder, "releases");
    releases.mkdirs();
  }

  /** Writes an APK file of the given size, which no PackageManager can parse. */
  File apk(String name, int size) throws IOException {
    File apk = new File(releases, name);
    // All bytes are zero, so the content depends on the size alone and its digest is the same on
    // every run.
    Files.write(apk.toPath(), new byte[size]);
    return apk;
  }

  /** Writes latest.json. */
  void manifest(String packageName, long versionCode, String apkUrl, long apkSize, String apkSha256)
      throws IOException {
    // versionCode fills both versionCode and versionName, so version 2 gives versionName "2.0";
    // SIGNER is always written as the signer digest.
    String json = String.format(
        "{\"schemaVersion\": 1, \"packageName\": \"%s\", \"versionCode\": %d, \"versionName\": \"%d.0\","
            + " \"apkUrl\": \"%s\", \"apkSize\": %d, \"apkSha256\": \"%s\", \"signerSha256\": \"%s\"}",
        packageName, versionCode, versionCode, apkUrl, apkSize, apkSha256, SIGNER);
    Files.write(new File(releases, "latest.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
  }

  /** Writes an APK and a manifest for it under the given version. */
  File publish(long versionCode) throws IOException, NoSuchAlgorithmException {
    // Version 2 gives sample-2.0.apk, kept in releases, the same path the manifest's URL names.
    String name = "sample-" + versionCode + ".0.apk";
    File apk = apk(name, 1_000_000);
    manifest("de.dormevio.app", versionCode, "https://apk.sample.example/releases/" + name, apk.length(), sha256(apk));
    return apk;
  }

  static String sha256(File file) throws IOException, NoSuchAlgorithmException {
    return MainActivity.toHex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath())));
  }

  /** Waits for the activity's queued tasks, then runs what they posted; twice, for a follow-up task. */
  static void drain(MainActivity activity) throws Exception {
    for (int round = 0; round < 2; round++) {
      // get() blocks until the empty task has run, then idling the main looper runs what was
      // posted to it; the second round catches a task those callbacks queued.
      activity.executor.submit(() -> {}).get();
      shadowOf(Looper.getMainLooper()).idle();
    }
  }
}
