package com.garrezo.akumalib.init;

import com.garrezo.akumalib.AkumaLibMod;
import com.garrezo.akumalib.util.SizeScale;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * The library's attributes: SIZE scales a living body (1 is a man), SNAKE is the 0/1 gate of
 * AkumaSnakes. Both are added to every living entity type once the types have their attributes.
 */
@Mod.EventBusSubscriber(modid = "akumalib", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class AkumaAttributes
{
    public static final RegistryObject<Attribute> SIZE = AkumaLibMod.REGISTRY.registerAttribute("Size",
            () -> new RangedAttribute("attribute.name.generic.akumalib.size", 1.0, SizeScale.MIN_SCALE, SizeScale.MAX_SCALE).m_22084_(true));
    public static final RegistryObject<Attribute> SNAKE = AkumaLibMod.REGISTRY.registerAttribute("Snake",
            () -> new RangedAttribute("attribute.name.generic.akumalib.snake", 0.0, 0.0, 1.0).m_22084_(true));

    private AkumaAttributes()
    {
    }

    @SubscribeEvent
    public static void addToLiving(EntityAttributeModificationEvent event)
    {
        for (EntityType<? extends LivingEntity> type : event.getTypes())
        {
            event.add(type, SIZE.get());
            event.add(type, SNAKE.get());
        }
    }
}
