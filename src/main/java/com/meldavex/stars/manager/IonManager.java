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
            // A null KeyStore makes the factory use the platform's default trust anchors.
            factory.init((KeyStore) null);
            trustManagers = factory.getTrustManagers();
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
            SSLContext.setDefault(sslContext);
        } catch (Exception e) {
            // Do nothing
        }


        // If any step above throws, the exception is swallowed. trustManagers and sslContext may
        // then still be null when passed on here.
        Ion.b(StarsApplication.getInstance()).l().d().a(trustManagers);
        Ion.b(StarsApplication.getInstance()).l().d().a(sslContext);
        // Apache's strict verifier accepts a wildcard certificate name for only one subdomain
        // level.
        Ion.b(StarsApplication.getInstance()).l().d().a(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
    }

    public static void enableIonLogging() {
        Ion.b(StarsApplication.getInstance()).n().a(IonManager.class.getSimpleName(), Log.VERBOSE);
    }
}
