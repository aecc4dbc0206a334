/*
 * Turns a SubjectPublicKeyInfo into a Bouncy Castle public key parameter object for one of four
 * post-quantum schemes, chosen by the variant fixed at construction: LMS/HSS (0), NewHope (1),
 * qTESLA (2) or SPHINCS-256 (any other value). Each branch reads the key bytes in its own way, as
 * a DER octet string, as the raw bit string bytes or as the bit string's octets.
 */
package app.crypto.pqc;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.pqc.asn1.SPHINCS256KeyParams;
import org.bouncycastle.pqc.crypto.lms.HSSPublicKeyParameters;
import org.bouncycastle.pqc.crypto.lms.LMSPublicKeyParameters;
import org.bouncycastle.pqc.crypto.newhope.NHPublicKeyParameters;
import org.bouncycastle.pqc.legacy.crypto.qtesla.QTESLAPublicKeyParameters;
import org.bouncycastle.pqc.crypto.sphincs.SPHINCSPublicKeyParameters;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.Pack;

public final class PqcPublicKeyParser extends PublicKeyParser {
    /**
     * Picks the branch in createKeyParameter; every value other than 0, 1 and 2 falls through to
     * SPHINCS.
     */
    public final int variant;

    public PqcPublicKeyParser(int i) {
        this.variant = i;
    }

    @Override // app.crypto.pqc.PublicKeyParser
    public final AsymmetricKeyParameter createKeyParameter(SubjectPublicKeyInfo subjectPublicKeyInfo) throws IOException {
        switch (this.variant) {
            case 0:
                // The bit string is itself DER-parsed and must hold an OCTET STRING, whose first
                // four bytes are read below as a big-endian int, so it needs at least four bytes.
                byte[] octets = ASN1OctetString.getInstance(subjectPublicKeyInfo.parsePublicKey()).getOctets();
                // A leading 1 marks a single LMS key; otherwise an HSS key, whose 64-byte form carries a 4-byte prefix
                return Pack.bigEndianToInt(octets, 0) == 1 ? LMSPublicKeyParameters.getInstance(Arrays.copyOfRange(octets, 4, octets.length)) : HSSPublicKeyParameters.getInstance(octets.length == 64 ? Arrays.copyOfRange(octets, 4, octets.length) : octets);
            case 1:
                // NewHope takes the bit string's bytes as they are, with no DER unwrapping.
                return new NHPublicKeyParameters(subjectPublicKeyInfo.getPublicKeyData().getBytes());
            case 2:
                // The security category is looked up by the algorithm OID and unboxed to an int.
                int securityCategory = (Integer) PqcAlgorithms.qteslaSecurityCategories.get(subjectPublicKeyInfo.getAlgorithm().getAlgorithm());
                return new QTESLAPublicKeyParameters(securityCategory, subjectPublicKeyInfo.getPublicKeyData().getOctets());
            default:
                byte[] bytes = subjectPublicKeyInfo.getPublicKeyData().getBytes();
                // The tree digest comes from the algorithm parameters, decoded as
                // SPHINCS256KeyParams and mapped through PqcAlgorithms.sphincsTreeDigest.
                return new SPHINCSPublicKeyParameters(bytes, PqcAlgorithms.sphincsTreeDigest(SPHINCS256KeyParams.getInstance(subjectPublicKeyInfo.getAlgorithm().getParameters())));
        }
    }
}
