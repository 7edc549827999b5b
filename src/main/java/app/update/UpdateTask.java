/*
 * Compares the published release with the installed build and, depending on mode, either reports
 * the comparison or downloads and hands off the new APK. Both paths fetch the manifest through
 * MainActivity, read the installed version code and pass both to checkRollback before comparing.
 * Mode 0 returns an ordered map of version and APK details. Any other mode caches the APK,
 * checking its length and SHA-256 while streaming, then opens the unknown-sources settings or
 * launches the installer through a content URI. Results are status strings or null, and throwables
 * escape unchecked.
 */
package app.update;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import app.io.Closeables;
import common.KeyValue;

import de.dormevio.app.MainActivity;

import app.support.ErrorReporter;

import app.errors.Fail;

import files.FileMover;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.log.AppLog;

import app.text.NumberParser;

import provider.FileProviderRoots;

import tasks.Task;

import app.files.FileUtils;

public final class UpdateTask implements Task {

	public final MainActivity activity;

	/**
	 * 0 selects the report branch in call; every other value runs the download-and-install branch.
	 */
	public final int mode;

	public UpdateTask(final MainActivity activity, final int mode) {
		this.mode=mode;
		this.activity=activity;
	}

	@Override
	public final Object call() {
		try {
			switch(this.mode) {
				case 0: {
					final MainActivity mainActivity=this.activity;
					final ReleaseInfo releaseInfo=MainActivity.fetchManifest();
					final PackageInfo packageInfo=mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
					final long installedVersion;
					// getLongVersionCode exists from API 28; older releases only expose the int
					// field, which widens to long.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
						installedVersion=packageInfo.getLongVersionCode();
					} else {
						installedVersion=packageInfo.versionCode;
					}
					mainActivity.checkRollback(releaseInfo, installedVersion);
					final long latestVersion=releaseInfo.versionCode;
					// updateRequired is true only for a strictly greater manifest code, so equal
					// versions report false.
					final KeyValue[] pairs=new KeyValue[]{new KeyValue("updateRequired", Boolean.valueOf(latestVersion>installedVersion)), new KeyValue("installedVersionCode", Long.valueOf(installedVersion)), new KeyValue("latestVersionCode", Long.valueOf(latestVersion)), new KeyValue("latestVersionName", releaseInfo.versionName), new KeyValue("apkUrl", releaseInfo.apkUrl), new KeyValue("apkSha256", releaseInfo.apkSha256), new KeyValue("apkSize", Long.valueOf(releaseInfo.apkSize))};
	                // The LinkedHashMap keeps the array's key order, and seven entries stay within
	                // the resize threshold of 7 (10 × 0.75).
	                final Map<Object, Object> result=new LinkedHashMap<>(10);

	                for (KeyValue entry: pairs) result.put(entry.key, entry.value);


	                return result;
				}
				default: {
					final MainActivity mainActivity=this.activity;
					final ReleaseInfo releaseInfo=MainActivity.fetchManifest();
					final String expectedSha256=releaseInfo.apkSha256;
					final PackageInfo packageInfo=mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
					final long installedVersion;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
						installedVersion=packageInfo.getLongVersionCode();
					} else {
						installedVersion=packageInfo.versionCode;
					}
					mainActivity.checkRollback(releaseInfo, installedVersion);
					final long latestVersion=releaseInfo.versionCode;
					if(latestVersion<=installedVersion) {
						return "alreadyCurrent";
					}
					else {
						final File updateDir=new File(mainActivity.getCacheDir(), "mandatory-updates");
						// exists() comes first so an existing directory is not read as a mkdirs
						// failure; failure logs and returns null.
						if (!updateDir.exists() && !updateDir.mkdirs()) {
							AppLog.error("Unable to create update directory.");
							return null;
						}
						else {
							final long apkSize = releaseInfo.apkSize;
							// The expected digest needs at least 16 characters or substring
							// throws. For example, version 42 yields the fixed prefix, then 42,
							// then the first 16 digest characters, so a new digest gets a new file
							// name.
							final String shaPrefix = expectedSha256.substring(0, 16);
							final File apkFile = new File(updateDir, "Happe-" + latestVersion + "-" + shaPrefix + ".apk");

							boolean needsDownload = true;
							// A cached file is reused only if verifyApk completes without
							// throwing; otherwise it is deleted and downloaded again.
							if (apkFile.isFile()) {
								try {
									mainActivity.verifyApk(apkFile, releaseInfo);
									needsDownload = false;
								} catch (Throwable ignored) {
									apkFile.delete();
								}
							}

							if (needsDownload) {
								// Remove every other file left in the update directory
								final File[] existingFiles = updateDir.listFiles();
								if (existingFiles != null) {
									final ArrayList<File> staleFiles = new ArrayList<>();
									for (File exFile : existingFiles) {
										if (!FileUtils.equal(exFile, apkFile)) {
											staleFiles.add(exFile);
										}
									}

									for (File stale : staleFiles) {
										stale.delete();
									}
								}

								// Bytes go to a sibling .part file, so the final name appears only
								// after the checks pass; any leftover from an earlier run is
								// removed first.
								final File partFile = new File(updateDir, apkFile.getName() + ".part");
								partFile.delete();
								final HttpsURLConnection connection = MainActivity.openConnection(releaseInfo.apkUrl);
								boolean done = false;
								try {
									final String contentLength;
									Long expectedLength;
									if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
										throw new IllegalStateException("Unexpected APK response.");
									} else {
										if ((contentLength = connection.getHeaderField("Content-Length")) != null) {
											expectedLength = NumberParser.parseLongOrNull(contentLength);
										} else {
											expectedLength = null;
										}

										// A missing Content-Length, or one the parser maps to
										// null, skips this early check; the counted total is still
										// compared after reading.
										if (expectedLength != null && expectedLength != apkSize) {
											throw new SecurityException("Unexpected APK content length.");
										} else {
											final MessageDigest messagedigest = MessageDigest.getInstance("SHA-256");
											final byte[] buffer = new byte[32768];
											final BufferedInputStream bufferedinputstream = new BufferedInputStream(connection.getInputStream());
											long totalBytes = 0L;

											try {
												final BufferedOutputStream bufferedoutputstream = new BufferedOutputStream(new FileOutputStream(partFile), 8192);

												try {
													while (true) {
														final int read = bufferedinputstream.read(buffer);

														if (read == -1) {
															bufferedoutputstream.flush();
															break;
														} else {
															totalBytes += read;
															// The limit is checked before each chunk is hashed
															// or written, so an oversized response aborts
															// without storing that chunk.
															if (totalBytes > apkSize || totalBytes > MainActivity.MAX_APK_SIZE) {
																throw new SecurityException("APK exceeds expected size.");
															}

															messagedigest.update(buffer, 0, read);
															bufferedoutputstream.write(buffer, 0, read);
														}
													}
												} catch (Throwable throwable) {
													// closeFinally receives the original throwable
													// before it is rethrown; the outer catch does the
													// same for the input stream.
													Closeables.closeFinally(bufferedoutputstream, throwable);
													throw throwable;
												}
												bufferedoutputstream.close();
											} catch (Throwable throwable) {
												Closeables.closeFinally(bufferedinputstream, throwable);
												throw throwable;
											}

											bufferedinputstream.close();
											// Catches a stream that ended early: for example, 900
											// bytes read against apkSize 1024 fails here, although
											// the loop limit was never hit.
											if (totalBytes != apkSize) {
												throw new SecurityException("APK size mismatch.");
											}

											final byte[] byteArray = messagedigest.digest();
											final String actualSha256 = MainActivity.toHex(byteArray);
											// Plain String.equals, so the manifest digest must
											// match the toHex output exactly, including case.
											if (!actualSha256.equals(expectedSha256)) {
												throw new SecurityException("APK digest mismatch.");
											}

											// If renameTo fails, the part file is copied into
											// place and then deleted.
											if (!partFile.renameTo(apkFile)) {
												FileMover.copy(partFile, apkFile);
												partFile.delete();
											}
											// If this second verifyApk throws, done stays false
											// and the finally block deletes the file.
											mainActivity.verifyApk(apkFile, releaseInfo);

											done = true;
										}
									}
								} finally {
									// Any failure before done is set deletes both files, so the
									// cache check above never sees a partial or unchecked APK.
									if (done) {
										connection.disconnect();
									} else {
										partFile.delete();
										apkFile.delete();
										connection.disconnect();
									}
								}
							}

	                        // From API 26 the app needs the install-unknown-apps grant. Without it
	                        // the user is sent to that settings screen, and the cached APK is
	                        // reused on the next run.
	                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !mainActivity.getPackageManager().canRequestPackageInstalls()) {
	                            final Uri packageUri = Uri.parse("package:" + mainActivity.getPackageName());
	                            final Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
	                            mainActivity.startActivity(settingsIntent);
	                            return "permissionRequired";
	                        } else {
	                            // Supplies the named roots and the authority for building the
	                            // content URI by hand below.
	                            final FileProviderRoots pathStrategy = FileProvider.getPathStrategy(mainActivity, mainActivity.getPackageName() + ".fileprovider", 0);
	                            String canonicalPath;

	                            try {
	                                canonicalPath = apkFile.getCanonicalPath();
	                            } catch (IOException exception) {
	                                ErrorReporter.report(apkFile, "Failed to resolve canonical path for ");
	                                return null;
	                            }

	                            // Pick the configured root with the longest path that contains the APK
	                            Map.Entry<String, File> entry = null;
	                            final Iterator<Map.Entry<String, File>> iterator = pathStrategy.roots.entrySet().iterator();

	                            while (iterator.hasNext()) {
	                                final Map.Entry<String, File> candidate = iterator.next();
	                                final String filePath = FileProvider.removeTrailingSlash(canonicalPath);
	                                final String rootPath = candidate.getValue().getPath();
	                                final String normalizedRoot = FileProvider.removeTrailingSlash(rootPath);
	                                // Matches the path itself or anything under root plus '/', so
	                                // /data/cache does not match /data/cache2. Among the matches
	                                // the longer root wins, e.g. /data/cache/mandatory-updates
	                                // beats /data/cache.
	                                if ((filePath.equals(normalizedRoot) || filePath.startsWith(normalizedRoot + '/')) && (entry == null || rootPath.length() > entry.getValue().getPath().length())) {
	                                    entry = candidate;
	                                }
	                            }

	                            if (entry != null) {
	                                final String rootPath = entry.getValue().getPath();
	                                // Strips the root and its separator: root /data/cache with
	                                // /data/cache/x.apk gives x.apk. A root already ending in '/'
	                                // is cut by its length only.
	                                final String relativePath = rootPath.endsWith("/") ? canonicalPath.substring(rootPath.length()) : canonicalPath.substring(rootPath.length() + 1);
	                                final StringBuilder stringBuilder = new StringBuilder();
	                                stringBuilder.append(Uri.encode(entry.getKey()));
	                                stringBuilder.append('/');
	                                stringBuilder.append(Uri.encode(relativePath, "/"));
	                                final String path = stringBuilder.toString();
	                                final Uri uri = new Uri.Builder().scheme("content").authority(pathStrategy.authority).encodedPath(path).build();
	                                // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the
	                                // content URI.
	                                final Intent installIntent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	                                // With no activity to handle the intent, the error is logged
	                                // and the method falls through to return null.
	                                if (installIntent.resolveActivity(mainActivity.getPackageManager()) == null) {
	                                    AppLog.error("No Android package installer available.");
	                                } else {
	                                    mainActivity.startActivity(installIntent);
	                                    return "installerLaunched";
	                                }
	                            } else {
	                                Fail.raise("Failed to find configured root that contains " + canonicalPath);
	                            }

	                            return null;
	                        }
	                    }
	                }
				}
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
    }

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// The cast is erased, so the original throwable is thrown unchanged; the return type only
		// lets callers write throw.
		throw (T) thrown;
	}

}
