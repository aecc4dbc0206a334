package security;

import java.security.Provider;

/**
 * The provider named by a fixed-output SecureRandom: it registers no services, it only gives the
 * random a provider name.
 */
public final class SecureRandomSpiStub extends Provider
{
  public final int kind;

  public SecureRandomSpiStub(int kind) {
    super("FIXED_RNG", 1.0, "Fixed secure random provider");
    this.kind = kind;
  }
}
