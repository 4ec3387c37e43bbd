// Stand-in for the base mod's AttributeHelper: the fixed UUIDs of the attribute modifiers that morphs add.
package xyz.pixelatedw.mineminenomi.api.helpers;

import java.util.UUID;

/**
 * Seventeen fixed UUID constants, one for each attribute a morph modifier touches, each parsed
 * from its string once when the class loads.
 */
public class AttributeHelper {
    public static final UUID MORPH_HEALTH_UUID = UUID.fromString("2b6f1a70-4c1e-4f0a-9d5e-000000000001");
    public static final UUID MORPH_MOVEMENT_SPEED_UUID = UUID.fromString("2b6f1a70-4c1e-4f0a-9d5e-000000000002");
    public static final UUID MORPH_ARMOR_UUID = UUID.fromString("2b6f1a70-4c1e-4f0a-9d5e-000000000003");
    public static final UUID MORPH_ARMOR_TOUGHNESS_UUID = UUID.fromString("2b6f1a70-4c1e-4f0a-9d5e-000000000004");
    public static final UUID MORPH_STRENGTH_UUID = UUID.fromString("2b6f1a70-4c1e-4f0a-9d5e-000000000005");
    public static final UUID MORPH_ATTACK_SPEED_UUID = UUID.fromString("2b6f1a70-4c1e-4f0a-9d5e-000000000006");
    public static final UUID MORPH_ATTACK_REACH_UUID = UUID.fromString("2b6f1a70-4c1e-4f0a-9d5e-000000000007");
    public static final UUID MORPH_STEP_HEIGHT_UUID = UUID.fromString("2b6f1a70-4c1e-4f0a-9d5e-000000000008");
    public static final UUID MORPH_KNOCKBACK_RESISTANCE_UUID = UUID.fromString("2b6f1a70-4c1e-4f0a-9d5e-000000000009");
    public static final UUID MORPH_FALL_RESISTANCE_UUID = UUID.fromString("2b6f1a70-4c1e-4f0a-9d5e-00000000000a");
    public static final UUID MORPH_TOUGHNESS_UUID = UUID.fromString("2b6f1a70-4c1e-4f0a-9d5e-00000000000b");
    public static final UUID MORPH_JUMP_BOOST_UUID = UUID.fromString("2b6f1a70-4c1e-4f0a-9d5e-00000000000c");
    public static final UUID MORPH_REGEN_RATE_UUID = UUID.fromString("2b6f1a70-4c1e-4f0a-9d5e-00000000000d");
    public static final UUID MORPH_SWIM_SPEED_UUID = UUID.fromString("2b6f1a70-4c1e-4f0a-9d5e-00000000000e");
    public static final UUID MORPH_MINING_SPEED_UUID = UUID.fromString("2b6f1a70-4c1e-4f0a-9d5e-00000000000f");
    public static final UUID MORPH_FRICTION_UUID = UUID.fromString("2b6f1a70-4c1e-4f0a-9d5e-000000000010");
    public static final UUID MORPH_GRAVITY_UUID = UUID.fromString("2b6f1a70-4c1e-4f0a-9d5e-000000000011");
}
