/*
 * Marks part types whose kotlinx serialization goes through PartSerializer. The single Companion
 * instance returns PartSerializer.INSTANCE from serializer(), so every InternalPart resolves to
 * that one serializer.
 */
package com.google.firebase.vertexai.type;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

@Serializable(with = PartSerializer.class)
public interface InternalPart {

  public static final Companion COMPANION = Companion.$$INSTANCE;

  public final class Companion {

    static final Companion $$INSTANCE;

    static {
      Companion companion = new Companion();
      $$INSTANCE = companion;
    }

    private Companion() {}

    public final KSerializer serializer() {
      return PartSerializer.INSTANCE;
    }
  }
}
