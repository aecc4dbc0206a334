/*
 * These tests make real key pairs with Bouncy Castle's own generators and encode the public key as
 * a SubjectPublicKeyInfo with its factory. They then feed that encoding to the app's parsers and
 * compare the result field by field with the generated key. The third test calls the digest lookup
 * directly with an identifier that names no known digest.
 */
package app.crypto.pqc

import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.pqc.crypto.newhope.NHKeyPairGenerator
import org.bouncycastle.pqc.crypto.newhope.NHPublicKeyParameters
import org.bouncycastle.pqc.crypto.util.SubjectPublicKeyInfoFactory
import org.bouncycastle.pqc.crypto.xmss.XMSSKeyGenerationParameters
import org.bouncycastle.pqc.crypto.xmss.XMSSKeyPairGenerator
import org.bouncycastle.pqc.crypto.xmss.XMSSParameters
import org.bouncycastle.pqc.crypto.xmss.XMSSPublicKeyParameters
import org.bouncycastle.crypto.KeyGenerationParameters
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import java.security.SecureRandom

/** The post-quantum key parsers read back the public keys that Bouncy Castle encodes. */
class PqcKeyParsersTest {
    @Test
    fun xmssPublicKeyRoundTrips() {
        val generator = XMSSKeyPairGenerator()
        // Tree height 4 keeps generation quick: the XMSS tree has 2^4 = 16 leaves, and generating
        // the key pair builds the whole tree.
        generator.init(XMSSKeyGenerationParameters(XMSSParameters(4, SHA256Digest()), SecureRandom()))
        val publicKey = generator.generateKeyPair().public as XMSSPublicKeyParameters
        val info = SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(publicKey)

        val parsed = XmssPublicKeyParser().createKeyParameter(info) as XMSSPublicKeyParameters

        // Checking the height shows that the parser rebuilt the tree parameters from the encoding,
        // not only the key bytes. The root and the public seed are compared as arrays, byte by
        // byte.
        assertEquals(4, parsed.parameters.height)
        assertArrayEquals(publicKey.root, parsed.root)
        assertArrayEquals(publicKey.publicSeed, parsed.publicSeed)
    }

    @Test
    fun newHopeKeyDataIsKeptAsIs() {
        val generator = NHKeyPairGenerator()
        generator.init(KeyGenerationParameters(SecureRandom(), 1024))
        val publicKey = generator.generateKeyPair().public as NHPublicKeyParameters
        val info = SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(publicKey)

        val parsed = PqcPublicKeyParser(1).createKeyParameter(info) as NHPublicKeyParameters

        // The NewHope public data must come back byte for byte, with nothing decoded or changed.
        assertArrayEquals(publicKey.pubData, parsed.pubData)
    }

    @Test(expected = IllegalArgumentException::class)
    fun unknownXmssTreeDigestIsRejected() {
        PqcAlgorithms.xmssDigest(ASN1ObjectIdentifier("1.2.3.4"))
    }
}
