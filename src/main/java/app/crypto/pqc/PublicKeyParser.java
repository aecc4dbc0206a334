/*
 * Base type whose subclasses decode a SubjectPublicKeyInfo into a Bouncy Castle key parameter.
 */
package app.crypto.pqc;

import java.io.IOException;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

public abstract class PublicKeyParser {
    public abstract AsymmetricKeyParameter createKeyParameter(SubjectPublicKeyInfo subjectPublicKeyInfo) throws IOException;
}
