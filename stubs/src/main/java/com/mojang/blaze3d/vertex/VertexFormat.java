// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.vertex.VertexFormat: a named list of element names plus the primitive modes.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class VertexFormat {
    private final List<String> elements;

    public VertexFormat(List<String> elements) {
        this.elements = List.copyOf(elements);
    }

    public List<String> getElementAttributeNames() {
        return elements;
    }

    /** getVertexSize: bytes per vertex of the elements. */
    public int m_86020_() {
        // Each size comes only from the element's name, unlike Minecraft, where each element
        // carries its own byte size; a name not listed counts as 4 bytes.
        int size = 0;
        for (String element : elements) {
            size += switch (element) {
                case "Position" -> 12;
                case "UV0" -> 8;
                case "Normal" -> 3;
                case "Padding" -> 1;
                default -> 4;
            };
        }
        return size;
    }

    public enum Mode {
        LINES(2), LINE_STRIP(2), DEBUG_LINES(2), DEBUG_LINE_STRIP(2), TRIANGLES(3), TRIANGLE_STRIP(3), TRIANGLE_FAN(3), QUADS(4);

        public final int primitiveLength;

        Mode(int primitiveLength) {
            this.primitiveLength = primitiveLength;
        }
    }

    @Override
    public String toString() {
        return "format: " + elements;
    }
}
