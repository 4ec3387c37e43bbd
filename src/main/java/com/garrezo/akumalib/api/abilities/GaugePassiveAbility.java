package com.garrezo.akumalib.api.abilities;

import com.garrezo.akumalib.util.AkumaGauge;

import java.awt.Color;
import java.text.DecimalFormat;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.GaugeComponent;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.ability.SUpdateAbilityNBTPacket;

/**
 * A {@link PassiveAbility} that keeps a bounded progress value — a "gauge" — which its subclass
 * raises and spends, and which this base renders through a {@link GaugeComponent}.
 * <p>
 * The class owns the state (a {@code float} bounded to {@code [0, max]}) and the on-screen gauge;
 * subclasses define only the rules for <em>gaining</em> the gauge (by calling {@link #add}) and
 * <em>spending</em> it (by calling {@link #spend}/{@link #drain}).
 * The component wiring runs only on the client, so on the server the class is a plain
 * passive holder.
 */
public abstract class GaugePassiveAbility extends PassiveAbility {

    /** Whole-number formatter for the gauge text. */
    private static final DecimalFormat WHOLE = new DecimalFormat("#0");

    private final float max;
    private final float initial;
    private final String saveKey;

    private float value;

    /**
     * @param core         the ability's {@link AbilityCore}
     * @param max          the gauge's upper bound (values are clamped to {@code [0, max]})
     * @param initialValue the gauge's starting value, clamped to {@code [0, max]}
     * @param saveKey      the NBT key under which the value is saved
     */
    protected GaugePassiveAbility(AbilityCore<? extends GaugePassiveAbility> core, float max, float initialValue, String saveKey) {
        super(core);
        this.max = max;
        // The initial value is clamped once here and reused by loadAdditional when the tag lacks
        // the key, so a missing save restores this clamped value rather than the raw argument.
        this.initial = Mth.m_14036_(initialValue, 0.0F, max);
        this.saveKey = saveKey;
        this.value = this.initial;

        // Components are added only on the client, so server instances carry no GaugeComponent and
        // never reach renderGauge.
        if (super.isClientSide()) {
            super.addComponents(
                    new GaugeComponent(this, (player, graphics, x, y, ability) ->
                            GaugePassiveAbility.this.renderGauge(player, graphics, x, y, (GaugePassiveAbility) ability)));
        }
    }

    /** @return the current gauge value, in {@code [0, }{@link #getMax()}{@code ]} */
    public float getValue() {
        return this.value;
    }

    /** @return the gauge's upper bound */
    public float getMax() {
        return this.max;
    }

    /** @return the gauge's fill ratio in {@code [0, 1]}; {@code 0} when {@link #getMax()} is not positive */
    public float getFillRatio() {
        // Guards against division by zero when max is 0; a negative max also yields 0 rather than
        // a negative ratio.
        return this.max <= 0.0F ? 0.0F : this.value / this.max;
    }

    /**
     * Sets the gauge to {@code newValue}, clamped to {@code [0, }{@link #getMax()}{@code ]}, and fires
     * {@link #onValueChanged} for any change. No-op when the clamped value equals the current one.
     */
    public void setValue(LivingEntity entity, float newValue) {
        float clamped = Mth.m_14036_(newValue, 0.0F, this.max);

        // Exact float comparison is intended: clamping repeatedly to the same bound gives the
        // identical value, so a full gauge fed more, or an empty gauge drained again, fires no
        // callback and sends no packet.
        if (clamped == this.value) {
            return;
        }

        float old = this.value;
        this.value = clamped;
        // The callback runs after the new value is stored, so getValue() inside it already returns
        // newValue.
        this.onValueChanged(entity, old, clamped);

        // Only the server pushes the NBT to the owning player; non-player wielders and client-side
        // changes send nothing.
        if (entity instanceof ServerPlayer player && !entity.m_9236_().f_46443_) {
            ModNetwork.sendTo(new SUpdateAbilityNBTPacket(entity, this), player);
        }
    }

    /** Adds {@code amount} to the gauge (clamped). */
    public void add(LivingEntity entity, float amount) {
        this.setValue(entity, this.value + amount);
    }

    /** Spends {@code amount} from the gauge when it holds at least that much.
     *  @return {@code true} when the gauge was spent, {@code false} when there was not enough */
    public boolean spend(LivingEntity entity, float amount) {
        // A spend larger than the current value fails without changing anything; a negative amount
        // always passes and raises the gauge through setValue's clamp.
        if (this.value < amount) {
            return false;
        }

        this.setValue(entity, this.value - amount);
        return true;
    }

    /** Fills the gauge to its maximum. */
    public void fill(LivingEntity entity) {
        this.setValue(entity, this.max);
    }

    /** Empties the gauge to {@code 0}, returning the value it held before. */
    public float drain(LivingEntity entity) {
        // The value is read before setValue, so the result is what was held, e.g. 37.6 returns
        // 37.6 and leaves 0.
        float old = this.value;
        this.setValue(entity, 0.0F);
        return old;
    }

    /**
     * Fired whenever the gauge value changes, after it has been clamped and stored. Override to
     * react to fills/drains. Called on the logical side the change happened on; keep it
     * side-agnostic. Default: does nothing.
     */
    protected void onValueChanged(LivingEntity entity, float oldValue, float newValue) {
    }

    /**
     * Text drawn inside the gauge overlay. Default: the whole-number gauge value.
     */
    protected String gaugeText() {
        // "#0" rounds to the nearest whole number, so 37.6 shows as 38 and 0.4 as 0.
        return WHOLE.format(this.value);
    }

    /**
     * Tint of the gauge fill. Default: white. Override to recolour it.
     */
    protected int gaugeColour() {
        return Color.WHITE.getRGB();
    }

    /**
     * Whether the gauge overlay should be rendered for {@code player}. Default: always. Override to
     * only show the gauge in a certain context.
     */
    protected boolean shouldRenderGauge(Player player) {
        return true;
    }

    @Override
    public void saveAdditional(CompoundTag tag) {
        tag.m_128350_(this.saveKey, this.value);
    }

    @Override
    public void loadAdditional(CompoundTag tag) {
        // A stored value outside [0, max] is clamped on load; loading does not fire onValueChanged
        // or send a packet.
        this.value = tag.m_128441_(this.saveKey) ? Mth.m_14036_(tag.m_128457_(this.saveKey), 0.0F, this.max) : this.initial;
    }

    @OnlyIn(Dist.CLIENT)
    protected void drawGauge(Player player, GuiGraphics guiGraphics, int x, int y) {
        AkumaGauge.draw(this, guiGraphics, x, y, this.gaugeText(), this.gaugeColour());
    }

    @OnlyIn(Dist.CLIENT)
    private void renderGauge(Player player, GuiGraphics guiGraphics, int x, int y, GaugePassiveAbility ability) {
        if (this.shouldRenderGauge(player)) {
            this.drawGauge(player, guiGraphics, x, y);
        }
    }
}
