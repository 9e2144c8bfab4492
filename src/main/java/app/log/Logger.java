/*
 * Static log calls go through TREE, which passes each message and its arguments to every tree in
 * forest in array order; forest starts empty, so logging does nothing until code assigns it a new
 * array.
 */
package app.log;

/**
 * Dispatches log calls to every {@link Tree} in {@link #forest}.
 */
public final class Logger {
    public static void log(String message, Object... args) {
        TREE.log(message, args);
    }

    public static final Tree TREE = new Tree() {
        @Override
        public void logWarning(String message, Object... args) {
            // The loop reads forest once, so it finishes over the array it started with even if
            // another thread assigns forest meanwhile.
            for (Tree tree : forest) {
                tree.logWarning(message, args);
            }
        }

        @Override
        public void log(String message, Object... args) {
            for (Tree tree : forest) {
                tree.log(message, args);
            }
        }
    };

    public static final Tree[] TREE_ARRAY_EMPTY = new Tree[0];

    public static volatile Tree[] forest = TREE_ARRAY_EMPTY;

    /**
     * Receiver of the messages passed to {@link Logger}.
     */
    public static abstract class Tree {
        public abstract void log(String message, Object... args);

        public abstract void logWarning(String message, Object... args);
    }
}
