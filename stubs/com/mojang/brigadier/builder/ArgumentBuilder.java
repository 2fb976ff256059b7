// Stand-in for Mojang's Brigadier, written for this project's build/tests; only the members the mod calls.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    // Package-private so the two builders in this package can read them in build().
    final List<CommandNode<S>> children = new ArrayList<>();
    Command<S> command;
    Predicate<S> requirement = s -> true;
    CommandNode<S> redirect;

    public T then(ArgumentBuilder<S, ?> argument) {
        children.add(argument.build());
        return self();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return self();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return self();
    }

    /**
     * Neither then nor redirect rejects the other here, whereas Brigadier throws
     * IllegalStateException when a builder is given both children and a redirect.
     */
    public T redirect(CommandNode<S> target) {
        this.redirect = target;
        return self();
    }

    public abstract CommandNode<S> build();

    /** Gives the built node this builder's children. */
    <N extends CommandNode<S>> N withChildren(N node) {
        for (CommandNode<S> child : children) {
            node.addChild(child);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
