/*
 * Registers the single SMILE item, created by SmileItem's constructor when the registry invokes
 * the supplier.
 */
package com.garrezo.akumalib.init;

import com.garrezo.akumalib.AkumaLibMod;
import com.garrezo.akumalib.api.smile.SmileItem;

import net.minecraftforge.registries.RegistryObject;

public final class AkumaItems
{
    public static final RegistryObject<SmileItem> SMILE = AkumaLibMod.REGISTRY.registerItem("SMILE", SmileItem::new);

    private AkumaItems()
    {
    }
}
