// Stand-in for Forge's net.minecraftforge.fluids.FluidType: the properties shared by a kind of fluid.
package net.minecraftforge.fluids;

public class FluidType {
    private final Properties properties;

    public FluidType(Properties properties) {
        this.properties = properties;
    }

    public Properties getProperties() {
        return properties;
    }

    public static final class Properties {
        public static Properties create() {
            return new Properties();
        }
    }
}
