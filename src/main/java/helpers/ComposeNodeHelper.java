package helpers;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * What the lowered layout code calls while it emits a node: set its measure policy and
 * composition locals, write its composite key hash; and the error of a missing value. (Java,
 * because Kotlin may not name ComposeUiNode outside inline code.)
 */
public final class ComposeNodeHelper
{
  private ComposeNodeHelper() {
  }

  /**
   * Sets {@code measurePolicy} through {@code policyComposer} and {@code locals} through
   * {@code localsComposer} on the current node, and returns the setter of the node's composite
   * key hash.
   */
  public static Function2<ComposeUiNode, Integer, Unit> applyPolicyAndLocals(
      ComposeUiNode.Companion companion,
      Composer policyComposer,
      MeasurePolicy measurePolicy,
      Composer localsComposer,
      CompositionLocalMap locals) {
    set(policyComposer, measurePolicy, companion.getSetMeasurePolicy());
    set(localsComposer, locals, companion.getSetResolvedCompositionLocals());
    return companion.getSetCompositeKeyHash();
  }

  /**
   * Remembers {@code rememberedHash} and writes {@code hash} to the current node with
   * {@code setter}; callers run it when inserting or when the remembered hash differs.
   */
  public static void updateCompositeKeyHash(
      int rememberedHash,
      Composer composer,
      int hash,
      Function2<ComposeUiNode, Integer, Unit> setter) {
    composer.updateRememberedValue(rememberedHash);
    composer.apply(hash, setter);
  }

  /** The error thrown when a required value is missing. */
  public static IllegalStateException createException(String message) {
    return new IllegalStateException(message);
  }

  /** Writes {@code value} to the current node when inserting or when it changed, as Updater.set does. */
  private static <V> void set(Composer composer, V value, Function2<ComposeUiNode, V, Unit> block) {
    if (composer.getInserting() || !Objects.equals(composer.rememberedValue(), value)) {
      composer.updateRememberedValue(value);
      composer.apply(value, block);
    }
  }
}
