// Stand-in for Minecraft 1.20.1's net.minecraft.gametest.framework.GameTestInfo: one running game test (name, level, bounds, outcome).
package net.minecraft.gametest.framework;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;

public class GameTestInfo {
    private final String testName;
    /** level */
    private final ServerLevel f_127600_;
    private final AABB bounds;
    private Throwable error;
    private boolean succeeded;

    public GameTestInfo(String testName, ServerLevel level, AABB bounds) {
        this.testName = testName;
        this.f_127600_ = level;
        this.bounds = bounds;
    }

    /** getTestName */
    public String m_127633_() {
        return testName;
    }

    /** structureBlockPos */
    @javax.annotation.Nullable
    private net.minecraft.core.BlockPos f_127599_;
    /** startTick: the game time the test starts at, set when its structure block is placed */
    private long f_127605_;
    /** started */
    private boolean f_127607_;

    /** getStructureBlockPos: where the test's structure block stands, or null before it is placed */
    @javax.annotation.Nullable
    public net.minecraft.core.BlockPos m_127636_() {
        return f_127599_;
    }

    /** setStructureBlockPos: the structure is in place, so the test starts on the next tick */
    public void m_127617_(net.minecraft.core.BlockPos pos) {
        this.f_127599_ = pos;
        this.f_127605_ = f_127600_.m_46467_() + 1L;
    }

    /** tick (SRG id a guess): advances the test until it is done */
    public void m_127628_() {
        if (!m_127641_()) m_127629_();
    }

    /** tickInternal (SRG id a guess): the test starts once the game time reaches its start tick (the test body is not kept here) */
    private void m_127629_() {
        if (f_127599_ != null && f_127600_.m_46467_() >= f_127605_) f_127607_ = true;
    }

    /** getLevel */
    public ServerLevel m_127637_() {
        return f_127600_;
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
