package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.entities.morph.FormTints;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Skin providers, asked in order of priority, highest first; the first one
 * that answers decides the skin.
 */
public final class SkinSwaps {
  /** Priority for race skins. */
  public static final int RACE = 0;

  /** Priority for form skins. */
  public static final int FORM = 100;

  private record Provider(int priority, Function<LivingEntity, ResourceLocation> skin) {
  }

  private static final List<Provider> PROVIDERS = new CopyOnWriteArrayList<>();

  private SkinSwaps() {
  }

  /** Registers a skin provider for players. */
  public static void register(int priority, Function<AbstractClientPlayer, ResourceLocation> skin) {
    // Non-player entities get null from this provider, so the next provider is asked.
    registerLiving(priority, entity -> entity instanceof AbstractClientPlayer player ? skin.apply(player) : null);
  }

  /** Registers a skin provider for any living entity. */
  public static void registerLiving(int priority, Function<LivingEntity, ResourceLocation> skin) {
    PROVIDERS.add(new Provider(priority, skin));
    // Sorted by priority, highest first, after every add; with equal priorities the sort is
    // stable, so earlier registrations are asked first.
    PROVIDERS.sort(Comparator.comparingInt(Provider::priority).reversed());
  }

  /**
   * The skin to draw for the player, or null for the player's own. With a form
   * tint and a body morph, the smile-coloured texture is returned when it
   * differs from the skin it was made from.
   */
  @Nullable
  public static ResourceLocation of(AbstractClientPlayer player) {
    ResourceLocation swap = ofLiving(player);

    if (FormTints.has(player) && PlayerBodyMorphs.morph(player) != null) {
      // With no provider skin, the player's own skin is the base that gets coloured.
      ResourceLocation whiten = swap != null ? swap : player.m_108560_();
      ResourceLocation shown = SmileColours.texture(player, whiten,
          Minecraft.m_91087_().m_91290_().m_114382_(player) instanceof PlayerRenderer renderer ? renderer.m_7200_()
              : null);

      // Compared by identity: if the colouring hands back the same instance, nothing was coloured,
      // and the provider's answer, possibly null, is kept.
      return shown != whiten ? shown : swap;
    }

    return swap;
  }

  /** The first skin any provider gives for the entity, or null. */
  @Nullable
  public static ResourceLocation ofLiving(LivingEntity entity) {
    for (Provider provider : PROVIDERS) {
      ResourceLocation skin = provider.skin().apply(entity);
      if (skin != null) {
        return skin;
      }
    }

    return null;
  }
}
