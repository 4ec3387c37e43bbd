// Stand-in for Curios' top.theillusivec4.curios.api.CuriosApi: hands out each living entity's curios inventory, kept per entity.
package top.theillusivec4.curios.api;

import com.google.common.collect.MapMaker;

import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.LazyOptional;

import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    /** Weak, identity-keyed: an entity's inventory lives as long as the entity. */
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new MapMaker().weakKeys().makeMap();

    private CuriosApi() {
    }

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity livingEntity) {
        ICuriosItemHandler handler = INVENTORIES.computeIfAbsent(livingEntity, ICuriosItemHandler::new);
        return LazyOptional.of(() -> handler);
    }
}
