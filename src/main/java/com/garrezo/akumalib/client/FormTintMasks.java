package com.garrezo.akumalib.client;

import com.garrezo.akumalib.api.entities.morph.FormTints;
import com.garrezo.akumalib.mixins.client.AgeableListModelAccessor;
import com.garrezo.akumalib.mixins.client.ModelPartAccessor;
import com.garrezo.akumalib.mixins.client.QuadrupedModelAccessor;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.model.AgeableListModel;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.QuadrupedModel;
import net.minecraft.client.model.geom.ModelPart;

/**
 * Per-texel body-part masks for morph tints: each texel holds a {@link FormTints.Part} as
 * {@code ordinal + 1} ({@code 0} = unassigned). A mask is painted by walking the model's part tree
 * from its roots, filling the UV rectangles of each part's cubes with the part its name resolves to.
 * Roots come from {@link HierarchicalModel}, the well-known parts of {@link HumanoidModel},
 * {@link PlayerModel} and {@link QuadrupedModel}, every {@link ModelPart} field of non-vanilla
 * classes, and the head and body parts of {@link AgeableListModel}.
 */
public final class FormTintMasks {

    /** Weakly keyed by owner; emptied through {@link #clear()}. */
    private static final Map<Object, byte[]> MASKS = Collections.synchronizedMap(new WeakHashMap<>());

    /** The texture width each cached mask was painted at, weakly keyed by the mask array. */
    private static final Map<byte[], Integer> MASK_WIDTHS = Collections.synchronizedMap(new WeakHashMap<>());

    private FormTintMasks() {}

    /**
     * The mask for {@code owner} at the given texture size, or null when {@code owner} is null. A
     * cached mask is reused while its size matches.
     */
    @Nullable
    public static byte[] mask(@Nullable Object owner, int width, int height) {
        // A null owner gets no mask and nothing is cached.
        if (owner == null)
            return null;
        byte[] cached = MASKS.get(owner);
        // A cache hit needs the same width and total size, so a mask painted at 64 by 32 is not
        // reused for 32 by 64.
        if (cached != null && cached.length == width * height
                && Integer.valueOf(width).equals(MASK_WIDTHS.get(cached)))
            return cached;
        byte[] buffer = new byte[width * height];
        // Identity, not equality, marks parts as painted, so a part reachable twice is painted
        // once, by whichever root reaches it first.
        Set<ModelPart> painted = Collections.newSetFromMap(new IdentityHashMap<>());
        // BODY is the inherited part for roots whose name does not resolve on its own.
        roots(owner).forEach((root, part) -> paint(root, part, FormTints.Part.BODY, buffer, width, height, painted));
        MASK_WIDTHS.put(buffer, width);
        MASKS.put(owner, buffer);
        return buffer;
    }

    static void clear() {
        MASKS.clear();
    }

    // ---- model walk ---------------------------------------------------------------------------

    /** The topmost roots of a model, each with the name its part is resolved from. */
    private static Map<ModelPart, String> roots(Object owner) {
        Map<ModelPart, String> roots = new LinkedHashMap<>();
        // Iterables are walked recursively, so nested collections of models also contribute;
        // earlier models keep a shared part's name.
        if (owner instanceof Iterable<?> iterable) {
            // Several models at once contribute all of their trees; the first owner of a part wins.
            iterable.forEach(model -> roots(model).forEach(roots::putIfAbsent));
            return roots;
        }
        if (owner instanceof ModelPart part) {
            roots.put(part, "root");
            return roots;
        }
        if (owner instanceof HierarchicalModel<?> hierarchical) {
            roots.put(hierarchical.m_142109_(), "root");
        }
        // Vanilla humanoid parts (HumanoidModel fields are public).
        if (owner instanceof HumanoidModel<?> h) {
            // Puts overwrite, so these names replace any given by the hierarchical root when the
            // same part is found twice.
            roots.put(h.f_102808_, "head");
            roots.put(h.f_102809_, "head");
            roots.put(h.f_102810_, "body");
            roots.put(h.f_102811_, "right_arm");
            roots.put(h.f_102812_, "left_arm");
            roots.put(h.f_102813_, "right_leg");
            roots.put(h.f_102814_, "left_leg");
        }
        if (owner instanceof PlayerModel<?> p) {
            // The overlay layer's parts follow the parts they cover.
            roots.put(p.f_103378_, "body");
            roots.put(p.f_103375_, "right_arm");
            roots.put(p.f_103374_, "left_arm");
            roots.put(p.f_103377_, "right_leg");
            roots.put(p.f_103376_, "left_leg");
        }
        // Quadrupeds expose their core parts through their accessor.
        if (owner instanceof QuadrupedModel<?> quadruped) {
            QuadrupedModelAccessor q = (QuadrupedModelAccessor) quadruped;
            roots.put(q.akumalib$head(), "head");
            roots.put(q.akumalib$body(), "body");
            roots.put(q.akumalib$rightFrontLeg(), "right_front_leg");
            roots.put(q.akumalib$leftFrontLeg(), "left_front_leg");
            roots.put(q.akumalib$rightHindLeg(), "right_hind_leg");
            roots.put(q.akumalib$leftHindLeg(), "left_hind_leg");
        }
        // Generic fallback: every ModelPart-typed instance field down the non-vanilla class chain.
        for (Class<?> c = owner.getClass(); c != null && !c.getName().startsWith("net.minecraft."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType() != ModelPart.class || Modifier.isStatic(field.getModifiers()))
                    continue;
                try {
                    field.setAccessible(true);
                    if (field.get(owner) instanceof ModelPart part) {
                        // Field-found parts never override a name already given by a vanilla case.
                        roots.putIfAbsent(part, field.getName()); // never re-own an earlier root
                    }
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                    // Unreadable field: skip it.
                }
            }
        }
        // Ageable parts come last and use putIfAbsent, so their generic head and body names apply
        // only to parts not named earlier.
        if (owner instanceof AgeableListModel<?> ageable) {
            AgeableListModelAccessor a = (AgeableListModelAccessor) ageable;
            a.akumalib$headParts().forEach(part -> roots.putIfAbsent(part, "head"));
            a.akumalib$bodyParts().forEach(part -> roots.putIfAbsent(part, "body"));
        }
        // Keep only topmost roots: a root reachable from another root's subtree is painted as part of
        // that subtree instead.
        Set<ModelPart> children = Collections.newSetFromMap(new IdentityHashMap<>());
        for (ModelPart root : roots.keySet())
            descendants(root, children);
        // Removing descendants stops a child root from being painted first under its own name,
        // before its parent's walk.
        roots.keySet().removeIf(children::contains);
        return roots;
    }

    /** Collect every part reachable below {@code part} into {@code into}. */
    private static void descendants(ModelPart part, Set<ModelPart> into) {
        for (ModelPart child : ((ModelPartAccessor) part).akumalib$children().values()) {
            // Set membership also guards against cycles and repeat visits in the child graph.
            if (into.add(child))
                descendants(child, into);
        }
    }

    private static void paint(ModelPart part, String name, FormTints.Part parent,
                              byte[] buffer, int width, int height, Set<ModelPart> visited) {
        if (!visited.add(part))
            return;
        // The part type is resolved from the child name within its parent's type, so unnamed
        // children inherit it.
        FormTints.Part type = FormTints.partOf(name, parent);
        // Codes are ordinal plus one so that zero stays free for texels no cube covers.
        byte code = (byte) (type.ordinal() + 1);
        UvReader reader = new UvReader(buffer, width, height, code);
        PoseStack stack = new PoseStack();
        for (ModelPart.Cube cube : ((ModelPartAccessor) part).akumalib$cubes()) {
            // Only the texture coordinates matter; the pose is identity and light, overlay and colour
            // are placeholders.
            cube.m_171332_(stack.m_85850_(), reader, 0, 0, 1f, 1f, 1f, 1f);
        }
        for (Map.Entry<String, ModelPart> child : ((ModelPartAccessor) part).akumalib$children().entrySet()) {
            paint(child.getValue(), child.getKey(), type, buffer, width, height, visited);
        }
    }

    /** Fills each quad's axis-aligned UV bounding box in the mask with this part's code. */
    private static final class UvReader implements VertexConsumer {
        private final byte[] buffer;
        private final int width;
        private final int height;
        private final byte code;
        private final float[] us = new float[4];
        private final float[] vs = new float[4];
        private int n;

        UvReader(byte[] buffer, int width, int height, byte code) {
            this.buffer = buffer;
            this.width = width;
            this.height = height;
            this.code = code;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            us[n] = u;
            vs[n] = v;
            return this;
        }

        @Override
        public void m_5752_() {
            // Vertices arrive as quads; the box is filled only after every fourth vertex.
            if (++n < 4)
                return;
            n = 0;
            float u0 = Math.min(Math.min(us[0], us[1]), Math.min(us[2], us[3]));
            float u1 = Math.max(Math.max(us[0], us[1]), Math.max(us[2], us[3]));
            float v0 = Math.min(Math.min(vs[0], vs[1]), Math.min(vs[2], vs[3]));
            float v1 = Math.max(Math.max(vs[0], vs[1]), Math.max(vs[2], vs[3]));
            // UVs are fractions of the texture; scaling and clamping keep indices within the
            // buffer, so 0.25 to 0.5 on a 64-wide texture fills columns 16 to 31.
            int px0 = Math.max(0, Math.round(u0 * width));
            int px1 = Math.min(width, Math.round(u1 * width));
            int py0 = Math.max(0, Math.round(v0 * height));
            int py1 = Math.min(height, Math.round(v1 * height));
            // Later quads overwrite earlier ones, so overlapping UV areas take the last painted
            // part's code.
            for (int py = py0; py < py1; py++) {
                for (int px = px0; px < px1; px++) {
                    buffer[py * width + px] = code;
                }
            }
        }

        // Everything but the texture coordinates is ignored.
          @Override
          public VertexConsumer m_5483_(double x, double y, double z) {
              return this;
          }

          @Override
          public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
              return this;
          }

          @Override
          public VertexConsumer m_7122_(int u, int v) {
              return this;
          }

          @Override
          public VertexConsumer m_7120_(int u, int v) {
              return this;
          }

          @Override
          public VertexConsumer m_5601_(float normalX, float normalY, float normalZ) {
              return this;
          }

          @Override
          public void m_7404_(int red, int green, int blue, int alpha) {
          }

          @Override
          public void m_141991_() {
          }
    }
}
