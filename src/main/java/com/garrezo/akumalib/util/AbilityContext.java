package com.garrezo.akumalib.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.NuLightningEntity;
import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;

/**
 * The ability execution context: the body, the user and the ability currently acting.
 * <p>This is a STACK, not a single slot, because abilities nest: a nested push pops itself when it ends, so it
 * cannot corrupt an enclosing one.
 * <p><b>The search radius.</b> {@link #grow} widens the box of an area search by the acting body's factor and
 * hands back the widened AABB to search with; {@link #distance} and {@link #distanceSqr} divide distances
 * measured in that box back to block units.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class AbilityContext {

  /** A radius at or beyond this is not grown, and a grown radius is capped by it. */
  public static final double CAP = 48.0D;

  /** A search reaching no further than this past the body's sides, or this small, is a touch and is not grown. */
  public static final double TOUCH = 1.5D;

  /** The abilities exempt from the growth, read from a data file. */
  private static final ResourceLocation EXEMPT_FILE =
      new ResourceLocation("akumalib", "tags/abilities/size_search_exempt.json");

  /** The radii kept per frame ({@link #sized}). */
  private static final int SIZED_KEPT = 8;
  /** The review entries kept per player. */
  private static final int SEEN_KEPT = 16;

  /** Replaced on each data reload. */
  private static volatile Set<ResourceLocation> exempt = Set.of();

  /**
   * One acting body on the stack, with the user and ability it acts for; the factor and the sized
   * radii are cached on it until it is popped.
   */
  private static final class Frame {
    final Entity	 body;
    final @Nullable LivingEntity	 user;
    final @Nullable IAbility	 ability;
    final boolean spawn;
    /**
     * NaN marks the factor as not yet worked out; factor(Frame) fills it on first use and keeps it
     * for the frame's life.
     */
    float factor = Float.NaN;
    /**
     * A body that is already sized (a RangeComponent, a beam) is not grown. Counted rather than boolean so a
     * ruling nested inside another does not switch off on the way out.
     */
    int fixed;
    /** The radii the ability asked its areas with while this body acted ({@link #sized}). */
    final double[] sized = new double[SIZED_KEPT];
    /**
     * Counts every radius ever recorded, not the ones kept; readers bound it by SIZED_KEPT, and
     * the write index wraps with modulo, so a ninth radius overwrites the first.
     */
    int sizedCount;

    Frame(Entity body, @Nullable LivingEntity user, @Nullable IAbility ability, boolean spawn) {
      this.body = body;
      this.user = user;
      this.ability = ability;
      this.spawn = spawn;
    }
  }

  /** The AABB a distance was measured from and the factor it was widened by. */
  private record Measure(AABB box, double factor) {}

  /**
   * Per thread, so a server tick and a client tick never see each other's frames.
   */
  private static final ThreadLocal<ArrayDeque<Frame>>	FRAMES   =
      ThreadLocal.withInitial(ArrayDeque::new);
  /** The AABBs returned by {@link #grow} that are still being searched, oldest below. */
  private static final ThreadLocal<ArrayDeque<Measure>> MEASURES =
      ThreadLocal.withInitial(ArrayDeque::new);
  /** Open frames across all threads; zero lets readers skip the thread-local stack. */
  private static final AtomicInteger					OPEN     = new AtomicInteger();
  /**
   * Open grown boxes across all threads; like OPEN, a zero lets the distance readers skip the
   * thread-local lookup.
   */
  private static final AtomicInteger					MEASURING =
      new AtomicInteger();

  private AbilityContext() {}

  // ------------------------------------------------------------------
  // The body
  // ------------------------------------------------------------------

  /** The beginning of an activation by a sized body; paired with {@link #close}. */
  public static void open(LivingEntity body, @Nullable IAbility ability) {
    // Only a body that follows the size or carries a spawn size gets a frame, so close must
    // tolerate a missing one; pop only removes a matching top.
    if (AkumaSize.follows(body) || AkumaSpawnSize.has(body)) {
      push(new Frame(body, body, ability, false));
    }
  }

  /** The end of an activation: the matching close of an {@link #open}. */
  public static void close(LivingEntity body) {
    pop(body, false);
  }

  /** A sized spawned entity becoming active. A projectile carries its parent ability; the user is its source. */
  public static void enterSpawn(Entity spawn) {
    // A spawn at size 1 or below would not grow anything, so it gets no frame and leaveSpawn finds
    // nothing to pop.
    if (AkumaSpawnSize.get(spawn) > 1.0F) {
      IAbility ability = spawn instanceof NuProjectileEntity projectile
          ? projectile.getParent().orElse(null) : null;
      Frame frame = new Frame(spawn,
          AkumaSpawnSize.sourceOf(spawn) instanceof LivingEntity source ? source : null, ability, true);
      // Lightning is sized already, so its searches are not grown.
      if (spawn instanceof NuLightningEntity) {
        // Starting at one fixed count makes every search this lightning makes keep its box, with
        // no fixedStart needed.
        frame.fixed = 1;
      }
      push(frame);
    }
  }

  /** The matching end of an {@link #enterSpawn}. */
  public static void leaveSpawn(Entity spawn) {
    pop(spawn, true);
  }

  /**
   * A passenger becoming active: a sized one opens its own spawn frame; otherwise, while something is acting,
   * it gets a frame with no user and no ability.
   */
  public static void enterPassenger(Entity passenger) {
    if (AkumaSpawnSize.get(passenger) > 1.0F) {
      enterSpawn(passenger);
    } else if (top() != null) {
      push(new Frame(passenger, null, null, true));
    }
  }

  /** Empties the stacks when anything was left open. */
  public static void dropLeftOpen() {
    // Reset clears only this thread's stacks; the counters are checked first so an idle thread
    // does not touch its thread-locals.
    if (OPEN.get() != 0 || MEASURING.get() != 0) {
      reset();
    }
  }

  private static void push(Frame frame) {
    FRAMES.get().push(frame);
    OPEN.incrementAndGet();
  }

  /** A frame leaves the stack only when it is on top and matches the body and kind being closed. */
  private static void pop(Entity body, boolean spawn) {
    // When no frame is open on any thread, this returns before reaching the thread-local stack at
    // all.
    if (OPEN.get() == 0) {
      return;
    }
    ArrayDeque<Frame> stack = FRAMES.get();
    Frame top = stack.peek();
    // A body that does not match the top is left alone rather than searched for deeper, so an
    // unmatched close cannot pop an enclosing frame.
    if (top != null && top.body == body && top.spawn == spawn) {
      stack.pop();
      OPEN.decrementAndGet();
    }
  }

  private static @Nullable Frame top() {
    return OPEN.get() == 0 ? null : FRAMES.get().peek();
  }

  /** The entity currently acting: a spawn, or the body itself; {@code null} when nothing is acting. */
  public static @Nullable Entity body() {
    Frame frame = top();
    return frame == null ? null : frame.body;
  }

  /** The entity the current action belongs to. */
  public static @Nullable LivingEntity user() {
    Frame frame = top();
    return frame == null ? null : frame.user;
  }

  /** The ability currently acting. */
  public static @Nullable IAbility ability() {
    Frame frame = top();
    return frame == null ? null : frame.ability;
  }

  /** The spawned entity acting, when the top body is one. */
  public static @Nullable Entity spawn() {
    Frame frame = top();
    return frame != null && frame.spawn ? frame.body : null;
  }

  // ------------------------------------------------------------------
  // The search radius
  // ------------------------------------------------------------------

  /** The factor of the body acting now — 1.0 when there is no acting body. */
  public static float factor() {
    Frame frame = top();
    return frame == null ? 1.0F : factor(frame);
  }

  private static float factor(Frame frame) {
    if (Float.isNaN(frame.factor)) {
      // Exemption, from the data file or from AkumaSize, wins over every size, so an exempt
      // ability always searches at factor 1.
      if (frame.ability != null && (isExempt(frame.ability) || AkumaSize.isExempt(frame.ability))) {
        frame.factor = 1.0F;
      } else if (frame.spawn) {
        frame.factor = AkumaSpawnSize.get(frame.body);
      } else {
        // A non-spawn frame always holds a LivingEntity body, since only open pushes one.
        LivingEntity body = (LivingEntity) frame.body;
        AbilityCore<?> core = frame.ability == null ? null : frame.ability.getCore();
        AkumaSize.Family family = AkumaSize.reachFamily(core);
        frame.factor = AkumaSize.follows(body)
            ? AkumaSize.scaled(body, family, AkumaSize.factorOf(AkumaSize.playSize(body, core), family))
            : AkumaSize.factor(body, frame.ability, family);
      }
    }
    return frame.factor;
  }

  /**
   * Wraps a deferred task so it runs with the frame acting NOW rather than whichever may be acting when it
   * runs. Without an acting frame the task is handed back as it is.
   */
  public static Runnable carry(Runnable task) {
    Frame frame = top();
    if (frame == null) {
      return task;
    }
    // A copy, so the deferred task can change fixed or sized without touching the live frame, and
    // the live frame's later changes do not reach the task.
    Frame carried = new Frame(frame.body, frame.user, frame.ability, frame.spawn);
    carried.fixed  = frame.fixed;
    System.arraycopy(frame.sized, 0, carried.sized, 0, SIZED_KEPT);
    carried.sizedCount = frame.sizedCount;
    return () -> {
      // Cleared on each run so the factor is recomputed when the task runs, not when it was
      // wrapped; sizes or exemptions may have changed by then.
      carried.factor = Float.NaN;
      push(carried);
      try {
        task.run();
      } finally {
        // Pops only if the carried frame is still on top; a frame the task left open above it
        // stays in place and blocks this pop.
        pop(carried.body, carried.spawn);
      }
    };
  }

  // ------------------------------------------------------------------
  // The fixed bodies
  // ------------------------------------------------------------------
  //
  // A body that is already sized says so: a RangeComponent knows its area, a beam its length, and searches made
  // while it is fixed are not grown.

  /** The body acting now is sized — a no-op without one. Prefer {@link #fixed(Supplier)} when it can scope. */
  public static void fixedStart() {
    Frame frame = top();
    if (frame != null) {
      frame.fixed++;
    }
  }

  public static void fixedEnd() {
    Frame frame = top();
    // Never goes below zero, so an unmatched end does not switch off a later start.
    if (frame != null && frame.fixed > 0) {
      frame.fixed--;
    }
  }

  /** The body acting now is sized: whatever is searched while it runs is not grown. */
  public static <T> T fixed(Supplier<T> body) {
    Frame frame = top();
    if (frame == null) {
      return body.get();
    }
    frame.fixed++;
    try {
      return body.get();
    } finally {
      frame.fixed--;
    }
  }

  /** Whether the body acting now declared itself sized. */
  public static boolean isFixed() {
    Frame frame = top();
    return frame != null && frame.fixed > 0;
  }

  /** Whether {@code radius} is one this body already recorded with {@link #sized}. */
  public static boolean isSized(double radius) {
    Frame frame = top();
    if (frame == null) {
      return false;
    }
    for (int i = 0; i < Math.min(frame.sizedCount, SIZED_KEPT); i++) {
      // A tolerance of 0.0001 counts as the same radius; sizedAlready uses a whole block instead.
      if (Math.abs(frame.sized[i] - radius) < 1.0D / 10000.0D) {
        return true;
      }
    }
    return false;
  }

  /**
   * Records a radius the ability asked its area with, keeping the last {@link #SIZED_KEPT}; returns its
   * argument unchanged.
   */
  public static double sized(double radius) {
    Frame frame = top();
    if (frame != null) {
      // The post-increment writes to the current count's slot, then counts it; with 8 kept, the
      // 9th radius lands at index 0.
      frame.sized[(frame.sizedCount++) % SIZED_KEPT] = radius;
    }
    return radius;
  }

  /**
   * Whether a span was already sized: the acting frame is fixed, or the span lies within a block of a
   * recorded radius.
   */
  public static boolean sizedAlready(double span) {
    Frame frame = top();
    if (frame == null) {
      return false;
    }
    if (frame.fixed > 0) {
      return true;
    }
    for (int i = 0; i < Math.min(frame.sizedCount, SIZED_KEPT); i++) {
      if (Math.abs(span - frame.sized[i]) < 1.0D) {
        return true;
      }
    }
    return false;
  }

  /**
   * Whether a search is a touch rather than a reach: a box holding the origin at full height that reaches no
   * more than {@link #TOUCH} past its sides, or a box whose horizontal half-size is at most {@link #TOUCH}.
   */
  public static boolean isTouch(AABB box, Entity origin) {
    // The probe point sits 0.1 above the origin's feet, so a box whose floor is exactly at the
    // feet still holds it.
    if (box.m_82390_(origin.m_20182_().m_82520_(0.0D, 0.1D, 0.0D)) && box.m_82376_() >= origin.m_20206_()) {
      AABB bb = origin.m_20191_();
      // The smallest gap on the four horizontal sides decides; a box reaching 1.5 or less past any
      // one side counts as a touch.
      return Math.min(Math.min(bb.f_82288_ - box.f_82288_, box.f_82291_ - bb.f_82291_),
          Math.min(bb.f_82290_ - box.f_82290_, box.f_82293_ - bb.f_82293_)) <= TOUCH;
    }
    double span = Math.max(box.m_82362_(), box.m_82385_());
    return span / 2.0D <= TOUCH;
  }

  /** Whether the radius is at most half the body's width plus a block beyond a radius the kit recorded. */
  private static boolean handSized(Frame frame, double radius) {
    // Example: a body 3 wide gives a reach of 2.5, so a recorded radius of 4 covers asked radii
    // from 3.99 up to 6.5.
    double reach = frame.body.m_20205_() / 2.0D + 1.0D;
    for (int i = 0; i < Math.min(frame.sizedCount, SIZED_KEPT); i++) {
      double over = radius - frame.sized[i];
      if (over >= -0.01D && over <= reach) {
        return true;
      }
    }
    return false;
  }

  /**
   * Widens a search box by the acting body's factor, capped at {@link #CAP}, and hands back the box to search
   * with. Fixed, touching, kit-sized and already large searches keep their box.
   */
  public static AABB grow(AABB box) {
    Frame frame = top();
    if (frame == null) {
      return box;
    }
    float factor = factor(frame);
    // A factor of 1 or less never shrinks a search; the box comes back untouched.
    if (factor <= 1.0F) {
      return box;
    }
    double base = Math.max(box.m_82362_(), box.m_82385_()) / 2.0D;
    // The order sets which reason is noted when more than one applies; fixed wins over all.
    String kept = frame.fixed > 0 ? "kept: sized already (RangeComponent, a beam or fixed)"
        : isTouch(box, frame.body) ? "kept: a touch"
        : handSized(frame, base) ? "kept: sized by the kit (AkumaSize.reach)"
        : base >= CAP ? "kept: 48 blocks or more" : null;
    if (kept != null) {
      note(frame, base, base, kept);
      return box;
    }
    double baseY = box.m_82376_() / 2.0D;
    AABB bodyBox = frame.body.m_20191_();
    double margin;
    AABB grown;
    // A box built by inflating the body's box grows from the body's sides, so a wide body does not
    // get its own width multiplied.
    if (holds(box, bodyBox, frame.body.m_20182_())) {
      // An even margin around the body grows outward from the body's box.
      margin = margin(factor, base, Math.max(bodyBox.m_82362_(), bodyBox.m_82385_()) / 2.0D);
      // A height already at the cap stays as it is: a margin of 1 leaves the vertical span
      // unchanged.
      double marginY = baseY >= CAP ? 1.0D : margin(factor, baseY, bodyBox.m_82376_() / 2.0D);
      grown = new AABB(bodyBox.f_82288_ - (bodyBox.f_82288_ - box.f_82288_) * margin,
          bodyBox.f_82289_ - (bodyBox.f_82289_ - box.f_82289_) * marginY,
          bodyBox.f_82290_ - (bodyBox.f_82290_ - box.f_82290_) * margin,
          bodyBox.f_82291_ + (box.f_82291_ - bodyBox.f_82291_) * margin,
          bodyBox.f_82292_ + (box.f_82292_ - bodyBox.f_82292_) * marginY,
          bodyBox.f_82293_ + (box.f_82293_ - bodyBox.f_82293_) * margin);
    } else {
      // Example: base 10 with factor 6 grows by min(6, 48/10) = 4.8, giving a radius of 48.
      margin = Math.min(factor, CAP / base);
      double marginY = baseY >= CAP ? 1.0D : Math.min(factor, CAP / baseY);
      grown = box.m_82377_(box.m_82362_() / 2.0D * (margin - 1.0D), baseY * (marginY - 1.0D),
          box.m_82385_() / 2.0D * (margin - 1.0D));
    }
    double radius = Math.max(grown.m_82362_(), grown.m_82385_()) / 2.0D;
    // Pushed before return, so the caller must call searched with this same instance; the match is
    // by identity, not by equal bounds.
    MEASURES.get().push(new Measure(grown, margin));
    MEASURING.incrementAndGet();
    if (noting(frame)) {
      note(frame, base, radius, String.format(Locale.ROOT, "grown x%.2f", radius / base));
    }
    // Only grown searches reach here; kept boxes return before it.
    SizeAreas.grown(base, radius);
    return grown;
  }

  /**
   * Whether a box is the body's box inflated by the same margin on every side, and not centred on
   * {@code start}.
   */
  private static boolean holds(AABB box, AABB body, Vec3 start) {
    if (same((box.f_82288_ + box.f_82291_) / 2.0D, start.f_82479_)
        && same((box.f_82289_ + box.f_82292_) / 2.0D, start.f_82480_)
        && same((box.f_82290_ + box.f_82293_) / 2.0D, start.f_82481_)) {
      // A box centred on the body's position is a plain search around a point, so it takes the
      // other growth path.
      return false;
    }
    double grown = body.f_82288_ - box.f_82288_;
    return grown >= 0.0D && same(grown, box.f_82291_ - body.f_82291_)
        && same(grown, body.f_82290_ - box.f_82290_) && same(grown, box.f_82293_ - body.f_82293_)
        && same(grown, body.f_82289_ - box.f_82289_) && same(grown, box.f_82292_ - body.f_82292_);
  }

  private static boolean same(double a, double b) {
    return Math.abs(a - b) < 1E-6D;
  }

  /** The factor for a margin around the body, capped so the grown radius stays within {@link #CAP}. */
  private static double margin(float factor, double radius, double bodyRadius) {
    // Example: radius 10, body radius 1, factor 8 gives min(8, 47/9) ≈ 5.22, so the edge reaches 1
    // + 9 × 5.22 = 48. A radius at the body's own size takes the full factor.
    return radius - bodyRadius <= 1E-6D ? factor : Math.min(factor, (CAP - bodyRadius) / (radius - bodyRadius));
  }

  /** Retires the measure of a grown box once it has been searched; only the top one. */
  public static void searched(AABB box) {
    if (MEASURING.get() == 0) {
      return;
    }
    ArrayDeque<Measure> stack = MEASURES.get();
    Measure top = stack.peek();
    // Identity again: only the very box grow handed back retires the top measure.
    if (top != null && top.box == box) {
      stack.pop();
      MEASURING.decrementAndGet();
    }
  }

  /** A distance measured in a grown box, divided back to block units. */
  public static double distance(double grown) {
    if (MEASURING.get() == 0) {
      return grown;
    }
    Measure measure = MEASURES.get().peek();
    // Example: a distance of 30 in a box grown by 3 reads as 10.
    return measure == null ? grown : grown / measure.factor;
  }

  /** A squared distance measured in a grown box, divided back to block units. */
  public static double distanceSqr(double gross) {
    if (MEASURING.get() == 0) {
      return gross;
    }
    Measure measure = MEASURES.get().peek();
    // Squared, so the factor is squared too: 900 with factor 3 reads as 100.
    return measure == null ? gross : gross / (measure.factor * measure.factor);
  }

  // ------------------------------------------------------------------
  // The review
  // ------------------------------------------------------------------

  /** One review entry: what searched, the radius before and after, how it was decided, how often and when. */
  public record Seen(String what, double before, double after, String how, int count, long time) {}

  private static final Map<UUID, LinkedHashMap<String, Seen>> SEEN = new HashMap<>();
  private static final Set<UUID>					    WATCHED = new HashSet<>();
  /** What grew while the size guard was on, keyed by what searched. */
  private static final Map<String, String> GROWN = new TreeMap<>();

  public static boolean watch(Player player) {
    return WATCHED.add(player.m_20148_());
  }

  public static List<Seen> seen(Player player) {
    LinkedHashMap<String, Seen> seen = SEEN.get(player.m_20148_());
    return seen == null ? List.of() : new ArrayList<>(seen.values());
  }

  public static Map<String, String>	grownInTests() {
    return GROWN;
  }

  private static boolean noting(Frame frame) {
    // The level check keeps the review to the server side.
    return !frame.body.m_9236_().m_5776_() &&
        (SizeGuard.isOn() || (frame.user instanceof Player who && WATCHED.contains(who.m_20148_())));
  }

  private static void note(Frame frame, double before, double after, String how) {
    if (!noting(frame)) {
      return;
    }
    String what = frame.ability == null || frame.ability.getCore() == null
        ? "no ability" : String.valueOf(frame.ability.getCore().getRegistryKey());
    if (frame.spawn) {
      what = EntityType.m_20613_(frame.body.m_6095_()) + " (" + what + ")";
    }
    // GROWN fills only while the size guard is on, with each distinct before -> after text listed
    // once per key.
    if (how.startsWith("grown") && SizeGuard.isOn()) {
      GROWN.merge(what, String.format(Locale.ROOT, "%.1f -> %.1f", before, after),
          (kept, grown) -> (", " + kept + ", ").contains(", " + grown + ", ") ? kept : kept + ", " + grown);
    }
    if (!(frame.user instanceof Player player)) {
      return;
    }
    LinkedHashMap<String, Seen> seen =
        SEEN.computeIfAbsent(player.m_20148_(), uuid -> new LinkedHashMap<>(16, 0.75F, true));
    // The radius is rounded to tenths in the key, so 4.02 and 4.04 fall in the same entry.
    String key   = what + "|" + Math.round(before * 10.0D) + "|" + how;
    Seen   prior = seen.get(key);
    seen.put(key, new Seen(what, before, after, how, prior == null ? 1 : prior.count() + 1,
        frame.body.m_9236_().m_46467_()));
    // Caps each player at SEEN_KEPT entries.
    if (seen.size() > SEEN_KEPT) {
      seen.remove(seen.keySet().iterator().next());
    }
    // Too many players tracked: keep only this one.
    if (SEEN.size() > 64) {
      SEEN.keySet().removeIf(uuid -> !uuid.equals(player.m_20148_()));
    }
  }

  // ------------------------------------------------------------------
  // The exemption file
  // ------------------------------------------------------------------

  public static boolean isExempt(@Nullable IAbility ability) {
    return ability != null && ability.getCore() != null && AkumaSize.listed(exempt, ability.getCore());
  }

  @SubscribeEvent
  public static void onServerTick(TickEvent.ServerTickEvent event) {
    // Clearing at the start of every tick drops any frame or measure a failed action left open.
    clear(event.phase);
  }

  @SubscribeEvent
  public static void onClientTick(TickEvent.ClientTickEvent event) {
    clear(event.phase);
  }

  private static void clear(TickEvent.Phase phase) {
    if (phase == TickEvent.Phase.START) {
      reset();
    }
  }

  private static void reset() {
    ArrayDeque<Frame> frames = FRAMES.get();
    OPEN.addAndGet(-frames.size());
    frames.clear();
    ArrayDeque<Measure> measures = MEASURES.get();
    MEASURING.addAndGet(-measures.size());
    measures.clear();
  }

  @SubscribeEvent
  public static void addReloadListeners(AddReloadListenerEvent event) {
    event.addListener(new SimplePreparableReloadListener<Set<ResourceLocation>>() {
      protected Set<ResourceLocation> m_5944_(ResourceManager manager, ProfilerFiller profiler) {
        return AkumaSize.readAbilityIds(manager, EXEMPT_FILE);
      }

      protected void m_5787_(Set<ResourceLocation> found, ResourceManager manager, ProfilerFiller profiler) {
        // Swapped as a whole set in the apply step, so a reader sees the old set or the new one,
        // never a half-filled one.
        exempt = found;
      }
    });
  }
}
