// Stand-in for Mojang's Brigadier, written for this project's build/tests; only the members the mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public CommandDispatcher() {
    }

    /**
     * When the name is already registered, this returns the merged node already in the tree,
     * unlike Brigadier, which returns the node it just built.
     */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        // addChild may have merged into an existing node of the same name; return the node in the tree.
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Matches the whole input against the tree, then runs the command of the node it ends on. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Match<S> match = match(root, input, 0, new LinkedHashMap<>(), source);
        return match.node().getCommand().run(new CommandContext<>(source, input, match.arguments()));
    }

    private record Match<S>(CommandNode<S> node, Map<String, Object> arguments) {
    }

    /**
     * Matches input[cursor..] below {@code node}. Literal children are tried before argument children;
     * if every candidate fails, the first candidate's error is thrown (or "unknown" if none matched).
     */
    private Match<S> match(CommandNode<S> node, String input, int cursor, Map<String, Object> arguments,
                           S source) throws CommandSyntaxException {
        if (cursor == input.length()) {
            if (node.getCommand() == null) {
                throw new CommandSyntaxException(UNKNOWN);
            }
            return new Match<>(node, arguments);
        }
        if (node != root) {
            cursor++; // the single space separating this node's text from the next token
        }
        CommandNode<S> from = node.getRedirect() != null ? node.getRedirect() : node;
        int end = input.indexOf(' ', cursor);
        String word = input.substring(cursor, end < 0 ? input.length() : end);

        CommandSyntaxException error = null;
        for (CommandNode<S> child : from.getChildren()) {
            if (child instanceof LiteralCommandNode && child.canUse(source) && child.getName().equals(word)) {
                try {
                    return match(child, input, cursor + word.length(), arguments, source);
                } catch (CommandSyntaxException e) {
                    error = error == null ? e : error;
                }
            }
        }
        // Argument children are still tried here after a matching literal's subtree has failed,
        // and the first argument that parses wins; Brigadier considers only the matching literal
        // when one exists, and it ranks all successful parses.
        for (CommandNode<S> child : from.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?> argument && child.canUse(source)) {
                try {
                    StringReader reader = new StringReader(input.substring(cursor));
                    Object value = argument.getType().parse(reader);
                    if (reader.canRead() && reader.peek() != ' ') {
                        throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                    }
                    Map<String, Object> next = new LinkedHashMap<>(arguments);
                    next.put(argument.getName(), value);
                    return match(child, input, cursor + reader.getCursor(), next, source);
                } catch (CommandSyntaxException e) {
                    error = error == null ? e : error;
                }
            }
        }
        throw error != null ? error : new CommandSyntaxException(UNKNOWN);
    }
}
