// Stand-in for Minecraft 1.20.1's net.minecraft.gametest.framework.TestFunction: a registered game test (batch, name and structure; the test body is not kept here).
package net.minecraft.gametest.framework;

public class TestFunction {
    private final String batchName;
    private final String testName;
    private final String structureName;

    public TestFunction(String batchName, String testName, String structureName) {
        this.batchName = batchName;
        this.testName = testName;
        this.structureName = structureName;
    }

    /** getTestName */
    public String m_128075_() {
        return this.testName;
    }

    /** getBatchName */
    public String m_128076_() {
        return this.batchName;
    }

    /** getStructureName */
    public String m_128077_() {
        return this.structureName;
    }
}
