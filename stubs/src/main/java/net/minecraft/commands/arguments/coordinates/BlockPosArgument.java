// Stand-in for Minecraft 1.20.1's net.minecraft.commands.arguments.coordinates.BlockPosArgument: three block coordinates, whole or ~relative to the source (no ^).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

/**
 * Parses three space-separated coordinates, each an int or ~ with an optional double offset, and
 * resolves the relative ones against the source's position only when the command runs.
 */
public class BlockPosArgument implements ArgumentType<BlockPosArgument.Coordinates> {
    private static final SimpleCommandExceptionType INCOMPLETE = new SimpleCommandExceptionType(Component.m_237115_("argument.pos3d.incomplete"));

    /** blockPos() */
    public static BlockPosArgument m_118239_() {
        return new BlockPosArgument();
    }

    /** getLoadedBlockPos: every position of the stand-in world counts as loaded. */
    public static BlockPos m_118242_(CommandContext<CommandSourceStack> context, String name) {
        Coordinates c = context.getArgument(name, Coordinates.class);
        Vec3 at = context.getSource().m_81371_();
        // There is no bounds check either: Minecraft's getLoadedBlockPos also throws
        // argument.pos.outofworld for positions outside the world's bounds, which resolve normally
        // here.
        return BlockPos.m_274561_(c.x.resolve(at.f_82479_), c.y.resolve(at.f_82480_), c.z.resolve(at.f_82481_));
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        Part x = part(reader, start);
        expectSpace(reader, start);
        Part y = part(reader, start);
        expectSpace(reader, start);
        Part z = part(reader, start);
        return new Coordinates(x, y, z);
    }

    private static void expectSpace(StringReader reader, int start) throws CommandSyntaxException {
        if (!reader.canRead() || reader.peek() != ' ') {
            reader.setCursor(start);
            throw INCOMPLETE.createWithContext(reader);
        }
        reader.skip();
    }

    private static Part part(StringReader reader, int start) throws CommandSyntaxException {
        if (!reader.canRead()) {
            reader.setCursor(start);
            throw INCOMPLETE.createWithContext(reader);
        }
        if (reader.peek() == '~') {
            reader.skip();
            double offset = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
            return new Part(true, offset);
        }
        return new Part(false, reader.readInt());
    }

    /** One coordinate: absolute, or relative to the source's position. */
    record Part(boolean relative, double value) {
        double resolve(double origin) {
            return relative ? origin + value : value;
        }
    }

    /** The three parsed coordinates, resolved when the command runs. */
    public record Coordinates(Part x, Part y, Part z) {
    }
}
