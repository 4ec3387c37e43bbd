/*
 * Around each GameTestRegistry.register(Method, Set) call, the size of TEST_FUNCTIONS is taken at
 * the head. At the return, everything appended since then is handed to GameTestSelection under the
 * method's declaring class. getAllTestFunctions is narrowed through GameTestSelection.filter when
 * the akumalib.tests system property is set and not blank. The before count is one static field,
 * so the pair of hooks expects registrations to run one at a time and not interleave.
 */
package com.garrezo.akumalib.mixins;

import com.garrezo.akumalib.util.GameTestSelection;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import net.minecraft.gametest.framework.GameTestRegistry;
import net.minecraft.gametest.framework.TestFunction;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Records which test functions each class registers, and narrows the run to
 * the tests selected by {@code -Dakumalib.tests}.
 */
@Mixin(GameTestRegistry.class)
public abstract class GameTestRegistryMixin {

    /**
     * The registry's own collection, read for its size and contents but never modified here.
     */
    @Shadow
    @Final
    private static Collection<TestFunction> f_127654_;

    /**
     * Written at the head of each register call and read at its return; its value only has meaning
     * between the two.
     */
    @Unique
    private static int akumalib$before;

    /**
     * The number of registered functions before this method is registered.
     */
    @Inject(method = "register(Ljava/lang/reflect/Method;Ljava/util/Set;)V", at = @At("HEAD"))
    private static void akumalib$countBefore(Method method, Set<String> tags, CallbackInfo ci) {
        akumalib$before = f_127654_.size();
    }

    /**
     * Hands the functions this registration added to the selection, keyed by the declaring class.
     */
    @Inject(method = "register(Ljava/lang/reflect/Method;Ljava/util/Set;)V", at = @At("RETURN"))
    private static void akumalib$noteTheClass(Method method, Set<String> tags, CallbackInfo ci) {
        // Copying into an ArrayList gives indexed access to a plain Collection. For example, sizes
        // 12 then 15 keep the three functions at positions 12 to 14. This relies on the collection
        // iterating new entries last, and the view is over the private copy, so later
        // registrations do not change it.
        List<TestFunction> own = new ArrayList<>(f_127654_).subList(akumalib$before, f_127654_.size());
        // A registration that added nothing hands over an empty list.
        GameTestSelection.registered(method.getDeclaringClass(), own);
    }

    /**
     * Given {@code -Dakumalib.tests}, only the tests matching its patterns are returned.
     */
    @Inject(method = "getAllTestFunctions", at = @At("RETURN"), cancellable = true)
    private static void akumalib$select(CallbackInfoReturnable<Collection<TestFunction>> cir) {
        // A missing or blank property leaves the collection exactly as the original method
        // returned it.
        String patterns = System.getProperty("akumalib.tests");
        if (patterns == null || patterns.isBlank()) return;
        // Runs at RETURN, so the filter works on the original result and the returned collection
        // replaces it.
        cir.setReturnValue(GameTestSelection.filter(cir.getReturnValue(), patterns));
    }
}
