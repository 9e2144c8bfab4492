/*
 * Exercises the app.tasks dispatchers and ContinuationRelay directly, with no Android involved.
 * TaskSource builds a finished task, and each dispatcher gets one onComplete call with it. The
 * executor passed in decides whether a callback runs at once or waits in a list. A dispatcher
 * whose listener is set to null before its queued runnable runs must call nothing.
 * ContinuationRelay turns a finished task into the result, exception or cancellation of another
 * TaskSource.
 */
package net.drarimex.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.tasks.CanceledDispatcher;
import app.tasks.ContinuationRelay;
import app.tasks.FailureDispatcher;
import app.tasks.OnCompleteDispatcher;
import app.tasks.SuccessDispatcher;
import app.tasks.Task;
import app.tasks.TaskListener;
import app.tasks.TaskSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class TasksTest {
    /**
     * A record of callbacks, fresh for each test because JUnit builds a new instance per method.
     */
    private final List<String> heard = new ArrayList<>();

    private List<Object> dispatch(Executor executor, Task<String> task) {
        // The fixed order means that, across three outcomes, index 4k to 4k+3 holds the success,
        // failure, cancel and complete dispatchers for outcome k.
        List<Object> dispatchers = List.of(
                new SuccessDispatcher<String>(executor, r -> heard.add("success " + r)),
                new FailureDispatcher<String>(executor, e -> heard.add("failure " + e.getMessage())),
                new CanceledDispatcher<String>(executor, () -> heard.add("cancel")),
                new OnCompleteDispatcher<String>(executor, t -> heard.add("complete")));
        for (Object dispatcher : dispatchers) {
            ((TaskListener<String>) dispatcher).onComplete(task);
        }
        return dispatchers;
    }

    /**
     * how 0 gives result "r", how 1 an exception "x", and any other value a cancellation.
     */
    private static TaskSource<String> done(int how) {
        TaskSource<String> source = new TaskSource<>();
        if (how == 0) {
            source.setResult("r");
        } else if (how == 1) {
            source.setException(new Exception("x"));
        } else {
            source.setCanceled();
        }
        return source;
    }

    @Test
    public void eachOutcomeReachesOnlyItsListeners() {
        for (int how = 0; how < 3; how++) {
            // Runnable::run calls back on the spot, so heard fills in dispatch order.
            dispatch(Runnable::run, done(how).task);
        }
        // Each outcome reaches its own dispatcher plus the complete one, in list order.
        assertEquals(List.of("success r", "complete", "failure x", "complete", "cancel", "complete"), heard);
    }

    @Test
    public void aListenerClearedBeforeTheExecutorRunsIsSkipped() {
        // queued::add holds each runnable instead of running it.
        List<Runnable> queued = new ArrayList<>();
        List<Object> all = new ArrayList<>();
        for (int how = 0; how < 3; how++) {
            all.addAll(dispatch(queued::add, done(how).task));
        }
        ((SuccessDispatcher<?>) all.get(0)).listener = null;
        ((OnCompleteDispatcher<?>) all.get(3)).listener = null;
        ((FailureDispatcher<?>) all.get(5)).listener = null;
        ((OnCompleteDispatcher<?>) all.get(7)).listener = null;
        ((CanceledDispatcher<?>) all.get(10)).listener = null;
        ((OnCompleteDispatcher<?>) all.get(11)).listener = null;
        // Six runnables were queued, one per matching dispatcher: indexes 0 and 3 for the result,
        // 5 and 7 for the failure, 10 and 11 for the cancellation. Those are exactly the ones
        // cleared, so running them reaches no listener.
        assertEquals(6, queued.size());
        queued.forEach(Runnable::run);
        assertTrue(heard.isEmpty());
    }

    @Test
    public void theContinuationEndsTheTaskSource() {
        TaskSource<Integer> length = new TaskSource<>();
        // Result "r" has length 1, so the continuation's value 1 becomes the new task's result.
        new ContinuationRelay<String, Integer>(Runnable::run, t -> t.getResult().length(), length).onComplete(done(0).task);
        assertEquals(Integer.valueOf(1), length.task.getResult());

        Exception boom = new Exception("boom");
        TaskSource<Integer> failed = new TaskSource<>();
        // An exception thrown by the continuation lands on the target task as the very same
        // object.
        new ContinuationRelay<String, Integer>(Runnable::run, t -> { throw boom; }, failed).onComplete(done(0).task);
        assertSame(boom, failed.task.getException());

        TaskSource<Integer> canceled = new TaskSource<>();
        // A canceled source ends in a canceled target rather than in the continuation's 0.
        new ContinuationRelay<String, Integer>(Runnable::run, t -> 0, canceled).onComplete(done(2).task);
        assertTrue(canceled.task.isCanceled());
    }
}
