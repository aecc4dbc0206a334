package clientreports;

import java.util.Objects;

/**
 * Key of a discarded-events counter: why the events were dropped and of which category.
 */
public final class SentryDiscardKey
{
  public final String reason;
  public final String category;

  public SentryDiscardKey(String reason, String category) {
    this.reason = reason;
    this.category = category;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof SentryDiscardKey)) return false;
    SentryDiscardKey key = (SentryDiscardKey) other;
    return Objects.equals(reason, key.reason) && Objects.equals(category, key.category);
  }

  @Override
  public int hashCode() {
    return Objects.hash(reason, category);
  }
}
