/*
 * Lets an AttributeMap know which entity owns it and reports that entity whenever its size
 * attribute is modified. An owner is attached once through SizeOwner.akumalib$own. After that,
 * each onAttributeModified call ends by checking three things: the map has an owner, the changed
 * instance belongs to AkumaAttributes.SIZE, and the instance is still the one the map holds under
 * that attribute. Only then is SizeEvents.sizeChanged called. A map whose owner was never set
 * never reports anything.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.events.SizeEvents;
import com.garrezo.akumalib.init.AkumaAttributes;
import com.garrezo.akumalib.util.SizeOwner;

import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Reports changes of the size attribute to the entity that owns this map.
 */
@Mixin(AttributeMap.class)
public abstract class AttributeMapSizeMixin implements SizeOwner {

    /**
     * This is the map's own attribute table. It is read only to compare the modified instance by
     * identity against the instance currently stored for its attribute.
     */
    @Shadow
    @Final
    private Map<Attribute, AttributeInstance> f_22139_;

    /**
     * This stays null until akumalib$own is called, and while it is null every size change is
     * ignored.
     */
    @Unique
    private LivingEntity akumalib$body;

    @Override
    public void akumalib$own(LivingEntity body) {
        this.akumalib$body = body;
    }

    /**
     * Injecting at TAIL means the report is made only after the map has finished its own handling
     * of the modification.
     */
    @Inject(method = "onAttributeModified", at = @At("TAIL"))
    private void akumalib$sizeChanged(AttributeInstance instance, CallbackInfo ci) {
        // Only an owned map's size instance counts, and only while it is still
        // the instance the map holds for that attribute.
        if (this.akumalib$body == null
                || instance.m_22099_() != AkumaAttributes.SIZE.get()
                || this.f_22139_.get(instance.m_22099_()) != instance) {
            return;
        }

        SizeEvents.sizeChanged(this.akumalib$body);
    }
}
