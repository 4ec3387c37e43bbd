// Stand-in for Brigadier's com.mojang.brigadier.ParseResults: how far the input matched the command tree, with what it parsed.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.List;
import java.util.Map;

public class ParseResults<S> {
    private final S source;
    private final StringReader reader;
    private final Map<String, Object> arguments;
    private final List<CommandNode<S>> nodes;
    private final Map<CommandNode<S>, CommandSyntaxException> exceptions;

    public ParseResults(S source, StringReader reader, Map<String, Object> arguments, List<CommandNode<S>> nodes,
            Map<CommandNode<S>, CommandSyntaxException> exceptions) {
        this.source = source;
        this.reader = reader;
        this.arguments = arguments;
        this.nodes = nodes;
        this.exceptions = exceptions;
    }

    public S getSource() {
        return source;
    }

    public StringReader getReader() {
        return reader;
    }

    public Map<String, Object> getArguments() {
        return arguments;
    }

    /** The matched nodes, from the first word to the last. */
    public List<CommandNode<S>> getNodes() {
        return nodes;
    }

    public Map<CommandNode<S>, CommandSyntaxException> getExceptions() {
        return exceptions;
    }
}
