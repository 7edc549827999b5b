/*
 * Runs a mandatory self-update: on creation a background task checks for an update, and if the
 * result map says updateRequired a second task installs it, with outcomes arriving in onResult or
 * onFailure. fetchManifest downloads a JSON release manifest over HTTPS and validates every field.
 * checkRollback refuses versions below the installed one or below the highest stored in
 * preferences. verifyApk compares a downloaded file's size, SHA-256, package, version code and
 * signing certificate against that manifest. All tasks share one single-thread executor, so they
 * run one after another in the order they were queued.
 */
package de.dormevio.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.collect.EmptyCollections;
import app.errors.Fail;
import app.files.FileUtils;
import app.io.Closeables;
import app.log.AppLog;
import app.text.NumberParser;
import app.text.TextEncoding;
import app.ui.BaseActivity;
import app.update.ReleaseInfo;
import app.update.UpdateRunnable;
import app.update.UpdateTask;

import callbacks.ResultCallback;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class MainActivity extends BaseActivity implements ResultCallback {

  private static final String MANIFEST_URL = "https://apk.sample.example/releases/latest.json";

  /**
   * Caps the manifest at 65,536 bytes (64 × 1024); both the Content-Length header and the running
   * byte count are checked against it.
   */
  private static final int MAX_MANIFEST_BYTES = 64 * 1024;

  private static final long MIN_APK_SIZE = 1_000_000L;

  /**
   * Accepted APK sizes run from MIN_APK_SIZE, one million bytes, up to this bound of 209,715,200
   * bytes, with both ends inclusive.
   */
  public static final long MAX_APK_SIZE = 200L * 1024L * 1024L;

  /**
   * Lowercase hex SHA-256 of the single signing certificate; the manifest's normalized
   * signerSha256 and the digest of the APK's certificate must both equal it.
   */
  private static final String EXPECTED_SIGNER_SHA256 =
      "bf0e7ab54102b2c7ff09feb21d00a79f8de169855172a27c179c44edcc1a7eea";

  private static final String PREFS = "happe.mandatory_update.v1";

  /**
   * Preference key for the highest version code accepted so far, which checkRollback uses to
   * refuse a replayed older manifest.
   */
  private static final String HIGHEST_VERSION = "highest_seen_version_code";

  /**
   * One thread runs the check and install tasks one at a time in the order submitted; onDestroy
   * shuts it down.
   */
  public final ExecutorService executor = Executors.newSingleThreadExecutor();

  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  /** Starts the update check; its outcome, and the install's, reach onResult or onFailure. */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Mode 0 is the check task queued here; the install task with mode 1 is queued only from
    // onResult.
    executor.execute(new UpdateRunnable(new UpdateTask(this, 0), this, this));
  }

  /** Logs the outcome; a check that requires an update starts the install. */
  @Override
  public final void onResult(Object result) {
    Log.i(AppLog.TAG, "Update outcome: " + result);
    // Only a Map whose updateRequired entry is Boolean.TRUE starts the install; a missing key, the
    // string "true" or a non-Map result is only logged.
    if (result instanceof Map && Boolean.TRUE.equals(((Map) result).get("updateRequired"))) {
      executor.execute(new UpdateRunnable(new UpdateTask(this, 1), this, this));
    }
  }

  @Override
  public final void onFailure() {
    AppLog.error("Update failed.");
  }

  @Override
  public final void onDestroy() {
    // shutdownNow drops queued tasks and tries to interrupt the running one, so no queued check or
    // install starts after destruction.
    executor.shutdownNow();
    super.onDestroy();
  }

  /** Removes colon separators and lowercases a hex digest. */
  public static String normalizeDigest(String raw) {
    String stripped = raw;
    int start = 0;
    int separator = raw.indexOf(":", 0);
    // Input without a colon skips the builder and is only lowercased.
    if (separator >= 0) {
      // At least one colon is removed, so the input length minus one is enough starting capacity.
      int capacity = raw.length() - 1;
      if (capacity < 0) {
        throw new OutOfMemoryError();
      }
      StringBuilder builder = new StringBuilder(capacity);
      // Example: for "AB:cd:EF" the separators sit at 2 and 5; the loop appends "AB" and "cd", the
      // tail "EF" follows, and lowercasing gives "abcdef".
      do {
        builder.append(raw, start, separator);
        start = separator + 1;
        if (separator >= raw.length()) {
          break;
        }
        separator = raw.indexOf(":", start);
      } while (separator > 0);
      stripped = builder.append(raw, start, raw.length()).toString();
    }
    return stripped.toLowerCase(Locale.ROOT);
  }

  public static HttpsURLConnection openConnection(String urlText) throws IOException {
    URLConnection rawConnection = new URL(urlText).openConnection();
    // Any scheme other than https yields a different connection type and is refused before a
    // request is made.
    if (!(rawConnection instanceof HttpsURLConnection)) {
      throw new SecurityException("HTTPS required.");
    }
    HttpsURLConnection connection = (HttpsURLConnection) rawConnection;
    // Redirects are not followed, so a 3xx reply leaves the response code other than 200, and
    // fetchManifest rejects it instead of reaching another location.
    connection.setInstanceFollowRedirects(false);
    connection.setConnectTimeout(10_000);
    connection.setReadTimeout(30_000);
    connection.setUseCaches(false);
    // Identity encoding keeps the body uncompressed, so the counted bytes are the bytes the size
    // limit is meant for.
    connection.setRequestProperty("Accept-Encoding", "identity");
    connection.setRequestProperty("User-Agent", "Sample-Android-Updater/1");
    return connection;
  }

  /** Downloads the release manifest and rejects anything outside the expected bounds. */
  public static ReleaseInfo fetchManifest() throws IOException, JSONException {
    HttpsURLConnection connection = openConnection(MANIFEST_URL);
    try {
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        throw new IllegalStateException("Unexpected manifest response.");
      }
      String lengthHeader = connection.getHeaderField("Content-Length");
      Long length = null;
      // A missing header leaves length null and skips this early check; the read loop below
      // enforces the cap either way.
      if (lengthHeader != null) {
        length = NumberParser.parseLongOrNull(lengthHeader);
      }
      if (length != null && length > MAX_MANIFEST_BYTES) {
        throw new SecurityException("Manifest too large.");
      }
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      byte[] chunk = new byte[8192];
      InputStream inputStream = connection.getInputStream();
      BufferedInputStream input = new BufferedInputStream(inputStream);
      int total = 0;
      try {
        while (true) {
          int read = input.read(chunk);
          if (read == -1) {
            break;
          }
          total += read;
          // Example: a 65,537-byte body fails on the read that pushes total past the cap, before
          // that chunk is written to the buffer.
          if (total > MAX_MANIFEST_BYTES) {
            throw new SecurityException("Manifest too large.");
          }
          buffer.write(chunk, 0, read);
        }
      } catch (Throwable throwable) {
        // On failure the stream is closed with the pending throwable passed along, and then it is
        // rethrown; on success the stream is closed just after the loop.
        Closeables.closeFinally(input, throwable);
        throw throwable;
      }
      input.close();
      byte[] bytes = buffer.toByteArray();
      String infoPayload = new String(bytes, TextEncoding.DEFAULT);
      JSONObject manifest = new JSONObject(infoPayload);
      // Only schema version 1 is accepted; a missing key makes getInt throw JSONException.
      if (manifest.getInt("schemaVersion") != 1) {
        throw new SecurityException("Unsupported schema.");
      }
      long versionCode = manifest.getLong("versionCode");
      String versionName = manifest.getString("versionName");
      String packageName = manifest.getString("packageName");
      String apkUrl = manifest.getString("apkUrl");
      String apkSha256Raw = manifest.getString("apkSha256");
      // Both digests are normalized first, so colon-separated uppercase hex and plain lowercase
      // hex compare the same.
      String apkSha256 = normalizeDigest(apkSha256Raw);
      long apkSize = manifest.getLong("apkSize");
      String signerSha256Raw = manifest.getString("signerSha256");
      String signerSha256 = normalizeDigest(signerSha256Raw);
      // The ReleaseInfo is built before validation but is returned only after every check below
      // passes; each failed check throws SecurityException.
      ReleaseInfo info =
          new ReleaseInfo(versionCode, versionName, packageName, apkUrl, apkSha256, apkSize, signerSha256);
      if (!packageName.equals("de.dormevio.app")) {
        throw new SecurityException("Unexpected package.");
      }
      if (versionCode <= 0L) {
        throw new SecurityException("Invalid version code.");
      }
      if (NumberParser.isBlank(versionName) || versionName.length() > 64) {
        throw new SecurityException("Invalid version name.");
      }
      // Both ends are inclusive: exactly 1,000,000 or 209,715,200 bytes passes, while 999,999
      // fails.
      if (apkSize < MIN_APK_SIZE || apkSize > MAX_APK_SIZE) {
        throw new SecurityException("Invalid APK size.");
      }
      // Requires exactly 64 lowercase hex digits, the hex length of a SHA-256; uppercase input was
      // already lowercased by normalizeDigest.
      Pattern digestPattern = Pattern.compile("^[0-9a-f]{64}$");
      if (!digestPattern.matcher(apkSha256).matches()) {
        throw new SecurityException("Invalid APK digest.");
      }
      if (!signerSha256.equals(EXPECTED_SIGNER_SHA256)) {
        throw new SecurityException("Unexpected signer.");
      }
      URL apkUrlParsed = new URL(apkUrl);
      // The APK URL must use https on the same host as MANIFEST_URL, with the default port or 443,
      // and must have no user info, query or fragment.
      boolean basicMatch =
          FileUtils.equal(apkUrlParsed.getProtocol(), "https")
              && FileUtils.equal(apkUrlParsed.getHost(), "apk.sample.example")
              && (apkUrlParsed.getPort() == -1 || apkUrlParsed.getPort() == 443)
              && apkUrlParsed.getUserInfo() == null
              && apkUrlParsed.getQuery() == null
              && apkUrlParsed.getRef() == null;
      String path = apkUrlParsed.getPath();
      // The path must be a single file directly under /releases/ that starts with "sample-" and
      // ends with ".apk"; only letters, digits, dot, underscore and hyphen may appear, so slashes
      // and percent escapes cannot.
      Pattern approvedPath = Pattern.compile("^/releases/sample-[A-Za-z0-9._-]+\\.apk$");
      boolean allowed = basicMatch && approvedPath.matcher(path).matches();
      if (!allowed) {
        throw new SecurityException("Invalid APK URL.");
      }
      return info;
    } finally {
      // Disconnect runs after the return and after every thrown exception.
      connection.disconnect();
    }
  }

  /** Rejects manifests older than the installed version or than one seen before. */
  public final void checkRollback(ReleaseInfo info, long currentCode) {
    long remoteCode = info.versionCode;
    // Example: with 12 installed, a manifest for 11 throws here, while 12 or higher continues.
    if (remoteCode < currentCode) {
      throw new SecurityException("Server rollback detected.");
    }
    SharedPreferences prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    // With nothing stored, the installed code is the default, so the first check only compares
    // against the installed version.
    long storedValue = prefs.getLong(HIGHEST_VERSION, currentCode);
    if (remoteCode < storedValue) {
      throw new SecurityException("Manifest replay detected.");
    }
    // The stored value only grows. Example: with 15 stored, a manifest for 14 is a replay, 15
    // leaves the value as is, and 16 replaces it.
    if (remoteCode > storedValue) {
      SharedPreferences.Editor editor = prefs.edit();
      // commit writes synchronously; a failed write is only logged, the check still passes, and
      // later runs compare against the old stored value.
      boolean committed = editor.putLong(HIGHEST_VERSION, remoteCode).commit();
      if (!committed) {
        AppLog.error("Unable to persist update state.");
      }
    }
  }

  public static String toHex(byte[] digest) throws IOException {
    StringBuilder sb = new StringBuilder();
    for (byte b : digest) {
      // %02x gives two lowercase hex digits, and Formatter treats a negative byte as unsigned, so
      // -1 becomes "ff".
      sb.append(String.format("%02x", b));
    }
    return sb.toString();
  }

  /** Checks size, digest, package, version and signer of a downloaded APK. */
  public final void verifyApk(File apkFile, ReleaseInfo info) throws IOException, NoSuchAlgorithmException {
    // The size check runs before hashing, so a file of the wrong length, a directory or a missing
    // path is rejected without being read.
    if (!apkFile.isFile() || apkFile.length() != info.apkSize) {
      throw new SecurityException("APK size mismatch.");
    }
    MessageDigest digest = MessageDigest.getInstance("SHA-256");
    BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(apkFile));
    try {
      byte[] buffer = new byte[32768];
      while (true) {
        int read = inputStream.read(buffer);
        if (read != -1) {
          digest.update(buffer, 0, read);
        } else {
          break;
        }
      }
    } catch (Throwable throwable) {
      Closeables.closeFinally(inputStream, throwable);
      throw throwable;
    }
    inputStream.close();
    byte[] hash = digest.digest();
    String hexDigest = toHex(hash);
    // The manifest digest from fetchManifest is already lowercase 64-digit hex, matching the toHex
    // output, so an exact string comparison is enough.
    if (!hexDigest.equals(info.apkSha256)) {
      throw new SecurityException("APK digest mismatch.");
    }
    // API 28 and later read signingInfo; older versions fall back to the signatures array. The
    // flags and the version-code read follow the same split.
    int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES;
    PackageInfo apkInfo = getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), flags);
    if (apkInfo == null) {
      throw new SecurityException("Unreadable APK.");
    }
    if (!FileUtils.equal(apkInfo.packageName, "de.dormevio.app")) {
      throw new SecurityException("APK package mismatch.");
    }
    // On API 28 and later getLongVersionCode combines versionCodeMajor with versionCode; older
    // versions use the int versionCode widened to long.
    long detectedCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? apkInfo.getLongVersionCode() : apkInfo.versionCode;
    if (detectedCode != info.versionCode) {
      throw new SecurityException("APK version mismatch.");
    }
    Signature[] legacySigners;
    List<byte[]> signerBytes;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      SigningInfo signingInfo = apkInfo.signingInfo;
      if (signingInfo == null) {
        throw new SecurityException("Missing APK signing information.");
      }
      // Each current content signer's certificate bytes are copied into the list for hashing
      // below.
      Signature[] sources = signingInfo.getApkContentsSigners();
      ArrayList<byte[]> collected = new ArrayList<>(sources.length);
      signerBytes = collected;
      for (Signature source : sources) {
        byte[] current = source.toByteArray();
        collected.add(current);
      }
    } else if ((legacySigners = apkInfo.signatures) != null) {
      ArrayList<byte[]> legacyCollected = new ArrayList<>(legacySigners.length);
      signerBytes = legacyCollected;
      for (Signature legacySigner : legacySigners) {
        byte[] current = legacySigner.toByteArray();
        legacyCollected.add(current);
      }
    } else {
      signerBytes = null;
    }
    // With no signing data on either path, the list becomes empty, and the count check below
    // rejects it.
    if (signerBytes == null) {
      signerBytes = EmptyCollections.LIST;
    }
    // Exactly one signer is accepted; an APK with zero or several signers fails here.
    if (signerBytes.size() != 1) {
      throw new SecurityException("Unexpected APK signer count.");
    }
    MessageDigest signerDigest = MessageDigest.getInstance("SHA-256");
    int signerCount = signerBytes.size();
    if (signerCount == 0) {
      throw new NoSuchElementException("List is empty.");
    }
    if (signerCount == 1) {
      // The certificate's SHA-256, as lowercase hex, must equal EXPECTED_SIGNER_SHA256, the same
      // value the manifest's signerSha256 had to match.
      byte[] signerHash = signerDigest.digest(signerBytes.get(0));
      String actualSigner = toHex(signerHash);
      if (!actualSigner.equals(EXPECTED_SIGNER_SHA256)) {
        throw new SecurityException("APK signer mismatch.");
      }
      return;
    }
    Fail.raise("List has more than one element.");
  }
}
