/*
 * Builds a mutual-TLS socket factory from app assets: the certificate in server.crt becomes the
 * only trust anchor, and client.crt with the private key in client.pem becomes the identity
 * presented to the server. getSslSocketFactory returns that factory together with the
 * X509TrustManager behind it.
 */
package me.valmetor.base.tools.app;

import android.util.Base64;

import java.io.InputStream;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {

    public static HttpsUtils.SSLParams getSslSocketFactory() {
        HttpsUtils.SSLParams sslParams = new HttpsUtils.SSLParams();

        try {
            CertificateFactory certificatefactory = CertificateFactory.getInstance("X.509");
            InputStream inputStream = Utils.getApp().getAssets().open("server.crt");
            Certificate cas = certificatefactory.generateCertificate(inputStream);
            inputStream.close();
            inputStream = Utils.getApp().getAssets().open("client.crt");
            Certificate client = certificatefactory.generateCertificate(inputStream);
            inputStream.close();
            inputStream = Utils.getApp().getAssets().open("client.pem");
            // The whole file is Base64-decoded, so client.pem must contain Base64 text that
            // decodes to a PKCS#8 RSA private key; anything else throws and ends in the catch
            // below.
            int length = inputStream.available();
            byte[] temp = new byte[length];
            inputStream.read(temp);
            inputStream.close();
            final byte[] encodedKey= Base64.decode(temp, Base64.DEFAULT);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            PrivateKey privateKey = kf.generatePrivate(new PKCS8EncodedKeySpec(encodedKey));
            KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A null stream and password create an empty in-memory keystore to hold the two
            // entries below.
            keystore.load((InputStream) null, (char[]) null);
            keystore.setCertificateEntry("test_ca", cas);
            // The key entry has no password and its chain holds only the client certificate;
            // keyManagerFactory.init below also passes null to match.
            keystore.setKeyEntry("test_client", privateKey, null,  new java.security.cert.Certificate[]{client});
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keystore);
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keystore, null);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Passing null as SecureRandom lets the context use its default source.
            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);

            sslParams.sSLSocketFactory = sslContext.getSocketFactory();
            // use the same trust manager that backs the socket factory
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    sslParams.trustManager = (X509TrustManager) trustManager;
                    break;
                }
            }

        } catch (Exception e) {
            // Any failure, from a missing asset to an unparsable key, is only logged; the method
            // still returns an SSLParams whose fields may be null, so callers must check them.
            LogUtil.INSTANCE.e(e);
        }

        return sslParams;
    }

    /**
     * Pairs the socket factory with its trust manager; either stays null when setup fails before
     * it is assigned.
     */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

}
