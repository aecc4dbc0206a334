/*
 * Builds an XMSS^MT public key parameter object from a SubjectPublicKeyInfo in one of two
 * encodings. When the algorithm identifier carries XMSSMTKeyParams, the height, layer count and
 * tree digest come from them, and the seed and root come from an XMSSPublicKey structure.
 * Otherwise the key is a bare octet string whose first four bytes select a parameter set by OID.
 */
package app.crypto.pqc;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.pqc.asn1.XMSSMTKeyParams;
import org.bouncycastle.pqc.asn1.XMSSPublicKey;
import org.bouncycastle.pqc.crypto.xmss.XMSSMTParameters;
import org.bouncycastle.pqc.crypto.xmss.XMSSMTPublicKeyParameters;
import org.bouncycastle.util.Pack;

public final class XmssMtPublicKeyParser extends PublicKeyParser {
    @Override // app.crypto.pqc.PublicKeyParser
    public final AsymmetricKeyParameter createKeyParameter(SubjectPublicKeyInfo subjectPublicKeyInfo) throws IOException {
        XMSSMTKeyParams xMSSMTKeyParams = XMSSMTKeyParams.getInstance(subjectPublicKeyInfo.getAlgorithm().getParameters());
        XMSSMTPublicKeyParameters.Builder builder;
        // A null result here means there are no XMSS^MT parameters, which selects the bare
        // octet-string form.
        if (xMSSMTKeyParams != null) {
            ASN1ObjectIdentifier treeDigest = xMSSMTKeyParams.getTreeDigest().getAlgorithm();
            XMSSPublicKey xMSSPublicKey = XMSSPublicKey.getInstance(subjectPublicKeyInfo.parsePublicKey());
            builder = new XMSSMTPublicKeyParameters.Builder(new XMSSMTParameters(xMSSMTKeyParams.getHeight(), xMSSMTKeyParams.getLayers(), PqcAlgorithms.xmssDigest(treeDigest))).withPublicSeed(xMSSPublicKey.getPublicSeed()).withRoot(xMSSPublicKey.getRoot());
        } else {
            byte[] octets = ASN1OctetString.getInstance(subjectPublicKeyInfo.parsePublicKey()).getOctets();
            // The four-byte prefix is not stripped: withPublicKey gets the whole octet array,
            // prefix included.
            builder = new XMSSMTPublicKeyParameters.Builder(XMSSMTParameters.lookupByOID(Pack.bigEndianToInt(octets, 0))).withPublicKey(octets);
        }
        return builder.build();
    }
}
