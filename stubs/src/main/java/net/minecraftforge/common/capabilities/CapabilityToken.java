// Stand-in for Forge's net.minecraftforge.common.capabilities.CapabilityToken: made as an anonymous subclass
// (new CapabilityToken<>() {}) so the captured type argument names the capability.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CapabilityToken<T> {
    /** The captured type's name, e.g. com.example.MyData. */
    protected final String getType() {
        Type sup = getClass().getGenericSuperclass();
        if (!(sup instanceof ParameterizedType p)) throw new IllegalStateException("CapabilityToken must be subclassed with a type argument");
        Type arg = p.getActualTypeArguments()[0];
        if (arg instanceof ParameterizedType pt) arg = pt.getRawType();
        return arg.getTypeName();
    }

    @Override
    public String toString() {
        return "CapabilityToken[" + getType() + "]";
    }
}
