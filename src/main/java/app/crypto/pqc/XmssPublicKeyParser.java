/*
 * Builds a single-tree XMSS public key parameter object from a SubjectPublicKeyInfo in one of two
 * encodings. When the algorithm identifier carries XMSSKeyParams, the height and tree digest come
 * from them, and the seed and root come from an XMSSPublicKey structure. Otherwise the key is a
 * bare octet string whose first four bytes select a parameter set by OID.
 */
package app.crypto.pqc;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.pqc.asn1.XMSSKeyParams;
import org.bouncycastle.pqc.asn1.XMSSPublicKey;
import org.bouncycastle.pqc.crypto.xmss.XMSSParameters;
import org.bouncycastle.pqc.crypto.xmss.XMSSPublicKeyParameters;
import org.bouncycastle.util.Pack;

public final class XmssPublicKeyParser extends PublicKeyParser {
    @Override // app.crypto.pqc.PublicKeyParser
    public final AsymmetricKeyParameter createKeyParameter(SubjectPublicKeyInfo subjectPublicKeyInfo) throws IOException {
        XMSSKeyParams xMSSKeyParams = XMSSKeyParams.getInstance(subjectPublicKeyInfo.getAlgorithm().getParameters());
        XMSSPublicKeyParameters.Builder builder;
        // A null result means there are no XMSS parameters, so the octet-string branch runs
        // instead.
        if (xMSSKeyParams != null) {
            ASN1ObjectIdentifier treeDigest = xMSSKeyParams.getTreeDigest().getAlgorithm();
            XMSSPublicKey xMSSPublicKey = XMSSPublicKey.getInstance(subjectPublicKeyInfo.parsePublicKey());
            builder = new XMSSPublicKeyParameters.Builder(new XMSSParameters(xMSSKeyParams.getHeight(), PqcAlgorithms.xmssDigest(treeDigest))).withPublicSeed(xMSSPublicKey.getPublicSeed()).withRoot(xMSSPublicKey.getRoot());
        } else {
            byte[] octets = ASN1OctetString.getInstance(subjectPublicKeyInfo.parsePublicKey()).getOctets();
            // The whole octet array, its four-byte prefix included, goes to withPublicKey.
            builder = new XMSSPublicKeyParameters.Builder(XMSSParameters.lookupByOID(Pack.bigEndianToInt(octets, 0))).withPublicKey(octets);
        }
        return builder.build();
    }
}
