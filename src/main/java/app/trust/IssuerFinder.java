/*
 * Defines a lookup from a certificate to the CA that signed it.
 */
package app.trust;

import java.security.cert.X509Certificate;

public interface IssuerFinder {
    /**
     * Returns null when no issuer is found.
     */
    X509Certificate findIssuer(X509Certificate cert);
}
