// Stand-in for Minecraft 1.20.1's net.minecraft.CrashReportCategory: one named section of a crash report with its detail lines.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class CrashReportCategory {
    private final String title;
    private final Map<String, String> entries = new LinkedHashMap<>();

    public CrashReportCategory(String title) {
        this.title = title;
    }

    /** setDetail */
    public CrashReportCategory m_128159_(String name, Object value) {
        this.entries.put(name, String.valueOf(value));
        return this;
    }

    /** populateBlockDetails */
    public static void m_178950_(CrashReportCategory category, LevelReader level, BlockPos pos, BlockState state) {
        if (state != null) {
            category.m_128159_("Block", state);
        }
        // Minecraft formats the location with chunk and region details, while this stub stores
        // only the position's string form.
        category.m_128159_("Block location", pos);
    }
}
