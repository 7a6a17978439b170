/*
 * Tests that a push intent run through NotificationExtenderExample posts notification 122. The
 * notification carries the sent title and body and a content intent: an external_link opens in a
 * view intent, and any other data opens SplashActivity. push() fills the intent extras and runs
 * the service synchronously, then reads the posted notification. The picture tests serve a small
 * PNG from MockWebServer over plain HTTP and over HTTPS with a self-signed certificate. The HTTPS
 * test replaces the process-wide HttpsURLConnection defaults, and tearDown puts the captured
 * originals back so later tests are unaffected.
 */
package solrerio.wallpaper.util;

import static com.onesignal.NotificationExtenderService.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.*;
import java.security.cert.Certificate;
import java.util.Date;
import javax.net.ssl.*;
import javax.security.auth.x500.X500Principal;
import okhttp3.mockwebserver.*;
import okio.Buffer;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import solrerio.wallpaper.xxxtentacion.SplashActivity;

/** A received push becomes notification 122. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Captured when the test instance is created, before any test replaces them, so tearDown can
     * restore them.
     */
    private final SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private final HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        HttpsURLConnection.setDefaultSSLSocketFactory(factory);
        HttpsURLConnection.setDefaultHostnameVerifier(verifier);
        server.shutdown();
    }

    private static Notification push(String picture, String data) {
        Intent intent = new Intent().putExtra(EXTRA_TITLE, "Hi").putExtra(EXTRA_BODY, "Body")
                .putExtra(EXTRA_BIG_PICTURE, picture).putExtra(EXTRA_ADDITIONAL_DATA, data);
        // handleIntent runs the service's work on the test thread, so the notification is already
        // posted when this returns.
        Robolectric.buildIntentService(NotificationExtenderExample.class, intent).create().handleIntent();
        // getNotification returns null if nothing was posted under id 122, and the callers'
        // assertions would then fail with an exception.
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .getNotification(122);
    }

    /**
     * Encodes a 4x4 ARGB bitmap as PNG. PNG is lossless and ignores the quality value, and the
     * result is real image data the app can decode into a Bitmap.
     */
    private static byte[] png() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    private static Intent opens(Notification n) {
        // Reads the intent wrapped in the notification's PendingIntent, so the test sees what a
        // tap would open.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void pushWithLinkShowsTextsAndOpensLink() {
        Notification n = push(null, "{\"external_link\":\"https://example.com/x\"}");
        assertEquals("Hi", "" + n.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals("Body", "" + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals(Intent.ACTION_VIEW, opens(n).getAction());
        assertEquals("https://example.com/x", opens(n).getDataString());
        // Android 12+ rejects one without a mutability flag (targetSdk 34)
        assertTrue(shadowOf(n.contentIntent).isImmutable());
    }

    @Test
    public void pushWithoutLinkOpensApp() {
        // Both the string "false" and absent data must fall back to opening SplashActivity.
        for (String data : new String[] {"{\"external_link\":\"false\"}", null}) {
            assertEquals(SplashActivity.class.getName(), opens(push(null, data)).getComponent().getClassName());
        }
    }

    @Test
    public void pictureFromHttpsServerIsBigPicture() throws Exception {
        // Builds a certificate for CN=localhost whose issuer is also its subject, signed with its
        // own private key, so it is self-signed.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        X509V3CertificateGenerator cert = new X509V3CertificateGenerator();
        X500Principal name = new X500Principal("CN=localhost");
        cert.setSerialNumber(BigInteger.ONE);
        cert.setIssuerDN(name);
        cert.setSubjectDN(name);
        cert.setNotBefore(new Date(0));
        cert.setNotAfter(new Date(4_000_000_000_000L));
        cert.setPublicKey(keys.getPublic());
        cert.setSignatureAlgorithm("SHA256withRSA");
        char[] pass = {'p'};
        KeyStore store = KeyStore.getInstance("PKCS12");
        // A KeyStore must be loaded before use. Loading it with null creates an empty store that
        // can take the key entry.
        store.load(null, null);
        store.setKeyEntry("k", keys.getPrivate(), pass, new Certificate[] {cert.generate(keys.getPrivate())});
        // The same store is both key material and trust material, so a client using this context
        // accepts the certificate the server presents.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("PKIX");
        kmf.init(store, pass);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
        tmf.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        // Accepts any host name, so the check passes whatever host appears in the server URL,
        // which need not match the certificate name.
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> true);

        server.useHttps(tls.getSocketFactory(), false);
        server.enqueue(new MockResponse().setBody(new Buffer().write(png())));
        // Null data means no link. Only the picture URL matters here, and it uses the https scheme
        // because useHttps was called.
        Notification n = push(server.url("/p.png").toString(), null);
        assertTrue(n.extras.get(Notification.EXTRA_PICTURE) instanceof Bitmap);
    }

    @Test
    public void pictureFromPlainHttpServerIsBigPicture() {
        server.enqueue(new MockResponse().setBody(new Buffer().write(png())));
        Notification n = push(server.url("/p.png").toString(), null);
        assertTrue(n.extras.get(Notification.EXTRA_PICTURE) instanceof Bitmap);
    }
}
