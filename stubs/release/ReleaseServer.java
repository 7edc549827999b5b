/*
 * Stand-in for the release server at apk.sample.example, which can't be had here: an HTTPS server
 * on the loopback's port 443 that serves a folder's files (releases/latest.json and the APK), with
 * the self-signed certificate for apk.sample.example in stubs/release-server.p12. stubs/hosts,
 * given to the JVM as -Djdk.net.hosts.file, points the name at this machine.
 */
package release;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class ReleaseServer {

  private static final String KEY_STORE = "stubs/release-server.p12";

  private static final char[] PASSWORD = "release-server".toCharArray();

  private final HttpsServer server;

  /** Starts serving the folder: a request for /a/b gets the file folder/a/b. */
  public ReleaseServer(File folder) throws IOException, GeneralSecurityException {
    server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(context()));
    server.createContext("/", exchange -> {
      File file = new File(folder, exchange.getRequestURI().getPath());
      System.out.println("release server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
      if (file.isFile()) {
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream body = exchange.getResponseBody()) {
          Files.copy(file.toPath(), body);
        }
      } else {
        exchange.sendResponseHeaders(404, -1);
      }
      exchange.close();
    });
    server.start();
  }

  public void stop() {
    server.stop(0);
  }

  /** Makes this process's HTTPS connections trust the server's certificate. */
  public static void trust() throws IOException, GeneralSecurityException {
    HttpsURLConnection.setDefaultSSLSocketFactory(context().getSocketFactory());
  }

  private static SSLContext context() throws IOException, GeneralSecurityException {
    KeyStore store = KeyStore.getInstance("PKCS12");
    try (InputStream input = new FileInputStream(KEY_STORE)) {
      store.load(input, PASSWORD);
    }
    KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keys.init(store, PASSWORD);
    TrustManagerFactory trusted = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    trusted.init(store);
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(keys.getKeyManagers(), trusted.getTrustManagers(), null);
    return context;
  }
}
