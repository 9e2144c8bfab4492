package app.concurrent;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory whose threads all carry the given name
 **/
public final class NamedThreadFactory implements ThreadFactory {

    private final String name;

    public NamedThreadFactory(final String name) {
        this.name = name;
    }

    @Override
    public final Thread newThread(final Runnable runnable) {
        return new Thread(runnable, name);
    }
}
