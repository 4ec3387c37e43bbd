package com.garrezo.akumalib.util;

/**
 * A quick read on ability data: whether its holder has no ability.
 */
public interface AbilityDataQuickRead {

  /** Whether the holder holds no ability. */
  boolean akumalib$holdsNoAbility();
}
