/*
 * Configures TLS for the app's default Ion HTTP client and, separately, turns on Ion request
 * logging. initSsl builds a TLS context from the platform trust managers and makes it the
 * process-wide default. It then hands the trust managers, that context and a strict hostname
 * verifier to Ion's SSL socket middleware, so the settings apply to connections made after it
 * runs.
 */
package com.meldavex.stars.manager;

import android.util.Log;

import com.koushikdutta.ion.Ion;
import com.meldavex.stars.StarsApplication;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class IonManager {

    public static void initSsl() {
        // Use the platform's trust store so certificate chains are validated
        TrustManager[] trustManagers = null;
        SSLContext sslContext = null;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            trustManagers = factory.getTrustManagers();
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
            SSLContext.setDefault(sslContext);
        } catch (Exception e) {
            // Do nothing
        }


        // These calls run whether or not the try block completed, so after a failure they receive
        // whatever was assigned before it, possibly null.
        Ion.getDefault(StarsApplication.getInstance()).getHttpClient().getSSLSocketMiddleware().setTrustManagers(trustManagers);
        Ion.getDefault(StarsApplication.getInstance()).getHttpClient().getSSLSocketMiddleware().setSSLContext(sslContext);
        // The strict verifier requires the host name to match the certificate, with a wildcard
        // covering only one subdomain level.
        Ion.getDefault(StarsApplication.getInstance()).getHttpClient().getSSLSocketMiddleware().setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
    }

    public static void enableIonLogging() {
        // Logs at verbose level under the tag IonManager, the class's simple name.
        Ion.getDefault(StarsApplication.getInstance()).configure().setLogging(IonManager.class.getSimpleName(), Log.VERBOSE);
    }
}
