/*
 * Indexes CA certificates by subject name so a certificate's issuer can be looked up. The
 * constructor groups the given CAs into sets keyed by subject principal. findIssuer then picks the
 * first one in its issuer's set whose public key verifies the certificate's signature.
 */
package app.trust;

import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import kotlin.jvm.internal.Intrinsics;

public final class CaCertificateIndex implements IssuerFinder {
    /**
     * Maps each subject X500Principal to a LinkedHashSet of CAs with that subject, kept in the
     * order they were passed in.
     */
    public final LinkedHashMap certsByIssuer;

    public CaCertificateIndex(X509Certificate... caCerts) {
        Intrinsics.checkNotNullParameter(caCerts, "caCerts");
        LinkedHashMap certsByIssuer = new LinkedHashMap();
        for (X509Certificate caCert : caCerts) {
            X500Principal subjectX500Principal = caCert.getSubjectX500Principal();
            Intrinsics.checkNotNullExpressionValue(subjectX500Principal, "caCert.subjectX500Principal");
            Set ts = (Set) certsByIssuer.get(subjectX500Principal);
            // A subject seen for the first time gets a new set, so CAs sharing a subject collect
            // under one key.
            if (ts == null) {
                ts = new LinkedHashSet();
                certsByIssuer.put(subjectX500Principal, ts);
            }
            // Equal certificates passed twice are stored once, since the set collapses duplicates.
            ts.add(caCert);
        }
        this.certsByIssuer = certsByIssuer;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two indexes are equal when their maps hold the same subjects with the same certificate
        // sets.
        return obj == this
                || (obj instanceof CaCertificateIndex
                && Intrinsics.areEqual(((CaCertificateIndex) obj).certsByIssuer, this.certsByIssuer));
    }

    @Override
    public final int hashCode() {
        return this.certsByIssuer.hashCode();
    }

    @Override
    public final X509Certificate findIssuer(X509Certificate cert) {
        X500Principal issuerX500Principal = cert.getIssuerX500Principal();
        Iterable iterable = (Set) certsByIssuer.get(issuerX500Principal);
        // No CA has this certificate's issuer as its subject, so there is no issuer.
        if (iterable == null) {
            return null;
        } else {
            Iterator iterator = iterable.iterator();
            Object next;
            boolean verify;
            do {
                if (!iterator.hasNext()) {
                    next = null;
                    break;
                }
                next = iterator.next();
                X509Certificate caCert = (X509Certificate) next;
                verify = false;
                // Any exception from verify, such as a signature mismatch, counts as no match and
                // the loop tries the next CA.
                try {
                    cert.verify(caCert.getPublicKey());
                    verify = true;
                } catch (Exception e) {
                    /* ignore exception */
                }
            } while (!verify);

            // Holds the first CA that verified, or null if the set ran out.
            return (X509Certificate) next;
        }
    }
}
