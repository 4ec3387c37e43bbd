// Stand-in for Minecraft 1.20.1's net.minecraft.gametest.framework.GameTestInfo: one running game test (name, level, bounds, outcome).
package net.minecraft.gametest.framework;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;

public class GameTestInfo {
    private final String testName;
    private final ServerLevel level;
    private final AABB bounds;
    private Throwable error;
    private boolean succeeded;

    public GameTestInfo(String testName, ServerLevel level, AABB bounds) {
        this.testName = testName;
        this.level = level;
        this.bounds = bounds;
    }

    /** getTestName */
    public String m_127633_() {
        return testName;
    }

    @javax.annotation.Nullable
    private net.minecraft.core.BlockPos structureBlockPos;

    /** getStructureBlockPos: where the test's structure block stands, or null before it is placed */
    @javax.annotation.Nullable
    public net.minecraft.core.BlockPos m_127636_() {
        return structureBlockPos;
    }

    /** setStructureBlockPos */
    public void m_127617_(net.minecraft.core.BlockPos pos) {
        this.structureBlockPos = pos;
    }

    /** getLevel */
    public ServerLevel m_127637_() {
        return level;
    }

    /** getStructureBounds: null when the structure is not placed */
    public AABB m_177484_() {
        return bounds;
    }

    /** fail(error): records the first failure */
    public void m_127622_(Throwable error) {
        if (this.error == null && !succeeded) this.error = error;
    }

    /** succeed */
    public void m_177486_() {
        if (error == null) succeeded = true;
    }

    /** isDone: failed or succeeded */
    public boolean m_127641_() {
        return error != null || succeeded;
    }

    /** getError: the failure, or null */
    public Throwable m_127642_() {
        return error;
    }
}
