/*
 * An X.509 trust manager that passes every check to the platform's default X.509 trust manager. A
 * certificate chain is accepted only if the default trust store accepts it; otherwise that
 * manager's CertificateException reaches the caller. The constructor looks up this delegate once,
 * and every method reuses it.
 */
package com.cloud.upload;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager
{
  final TrustAllSocketFactory factory;
  private final X509TrustManager systemTrustManager;

  TrustAllManager(TrustAllSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException
  {
    this.factory = factory;
    // Certificates are checked against the platform's default trust store
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // A null KeyStore makes the factory use the system's default trusted certificates.
    tmf.init((KeyStore) null);
    X509TrustManager found = null;
    // The first X509TrustManager found is used. If none is offered, construction fails with a
    // KeyStoreException instead of leaving the delegate null.
    for (TrustManager tm : tmf.getTrustManagers())
    {
      if (tm instanceof X509TrustManager)
      {
        found = (X509TrustManager) tm;
        break;
      }
    }
    if (found == null)
    {
      throw new KeyStoreException("No X509TrustManager available");
    }
    this.systemTrustManager = found;
  }

  public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
  {
    systemTrustManager.checkClientTrusted(chain, authType);
  }

  public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
  {
    systemTrustManager.checkServerTrusted(chain, authType);
  }

  public X509Certificate[] getAcceptedIssuers()
  {
    return systemTrustManager.getAcceptedIssuers();
  }
}
