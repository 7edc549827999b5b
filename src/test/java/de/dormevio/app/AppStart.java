/*
 * Publishes version 2 of a zero-filled APK with its latest.json, serves the folder over HTTPS and
 * trusts its certificate, then starts MainActivity under Robolectric and drains its executor and
 * main looper so its update check runs to the end; the server stops even if the run throws.
 */
package de.dormevio.app;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import release.ReleaseServer;

/**
 * Starts the app: MainActivity under Robolectric, its host here, against the release server
 * stand-in serving a release of version 2 that this makes. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

  @Test
  public void start() throws Exception {
    ShadowLog.stream = System.out;
    Release release = new Release();
    File apk = release.publish(2);
    System.out.println("serving " + apk + " (" + apk.length() + " bytes) and latest.json");
    ReleaseServer.trust();
    ReleaseServer server = new ReleaseServer(release.folder);
    try {
      Release.drain(Robolectric.buildActivity(MainActivity.class).setup().get());
    } finally {
      server.stop();
    }
  }
}
