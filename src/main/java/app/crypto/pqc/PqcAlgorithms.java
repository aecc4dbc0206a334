package app.crypto.pqc;

import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.digests.SHAKEDigest;
import org.bouncycastle.pqc.asn1.PQCObjectIdentifiers;
import org.bouncycastle.pqc.asn1.SPHINCS256KeyParams;
import org.bouncycastle.pqc.crypto.sphincs.SPHINCSKeyParameters;
import org.bouncycastle.pqc.legacy.crypto.qtesla.QTESLASecurityCategory;

/**
 * Algorithm lookups shared by the post-quantum key parsers: the qTESLA security category of an
 * algorithm OID, the SPHINCS-256 tree digest name and the XMSS tree digest.
 */
final class PqcAlgorithms {
    /** qTESLA algorithm OID to its security category. */
    static final Map<ASN1ObjectIdentifier, Integer> qteslaSecurityCategories = new HashMap<>();

    static {
        qteslaSecurityCategories.put(PQCObjectIdentifiers.qTESLA_p_I, QTESLASecurityCategory.PROVABLY_SECURE_I);
        qteslaSecurityCategories.put(PQCObjectIdentifiers.qTESLA_p_III, QTESLASecurityCategory.PROVABLY_SECURE_III);
    }

    private PqcAlgorithms() {
    }

    /** The SPHINCS-256 tree digest name named by the key parameters. */
    static String sphincsTreeDigest(SPHINCS256KeyParams keyParams) {
        ASN1ObjectIdentifier digest = keyParams.getTreeDigest().getAlgorithm();
        if (digest.equals(NISTObjectIdentifiers.id_sha3_256)) {
            return SPHINCSKeyParameters.SHA3_256;
        }
        if (digest.equals(NISTObjectIdentifiers.id_sha512_256)) {
            return SPHINCSKeyParameters.SHA512_256;
        }
        throw new IllegalArgumentException("unknown SPHINCS-256 tree digest: " + digest);
    }

    /** A new digest for an XMSS tree digest OID. */
    static Digest xmssDigest(ASN1ObjectIdentifier treeDigest) {
        if (treeDigest.equals(NISTObjectIdentifiers.id_sha256)) {
            return new SHA256Digest();
        }
        if (treeDigest.equals(NISTObjectIdentifiers.id_sha512)) {
            return new SHA512Digest();
        }
        if (treeDigest.equals(NISTObjectIdentifiers.id_shake128)) {
            return new SHAKEDigest(128);
        }
        if (treeDigest.equals(NISTObjectIdentifiers.id_shake256)) {
            return new SHAKEDigest(256);
        }
        throw new IllegalArgumentException("unknown XMSS tree digest: " + treeDigest);
    }
}
