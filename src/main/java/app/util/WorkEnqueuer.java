/*
 * Enqueues a single work request by wrapping it in a list and handing it to an EnqueueJob. That
 * job is launched through the configuration journal unless it reports the work as already
 * enqueued.
 */
package app.util;

import android.text.TextUtils;

import java.util.List;
import java.util.UUID;

import app.work.EnqueueJob;
import app.work.WorkService;
import app.dispatch2.WorkerDispatcher;

public abstract class WorkEnqueuer {
    public final void enqueue(WorkRequest workRequest) {
        List requests = app.common.CollectionUtils.listOf(workRequest);
        // Because of this cast, every concrete subclass must be a WorkService, or enqueue fails
        // with ClassCastException.
        WorkService workContinuation = (WorkService) this;
        if (requests.isEmpty()) {
            throw new IllegalArgumentException("enqueue needs at least one WorkRequest.");
        }
        EnqueueJob runnable = new EnqueueJob(workContinuation, requests);
        // When the job reports its ids as already enqueued, nothing is launched and only a warning
        // listing those ids is logged.
        if (!runnable.enqueued) {
            WorkerDispatcher workerDispatcher = new WorkerDispatcher(runnable, 2);
            app.operations.OperationLauncher.launch(workContinuation.configuration.journal, "EnqueueRunnable_KEEP",
                    (app.eventstore.EventStore) ((app.consent.util.ConsentStore) workContinuation.taskExecutor).primary,
                    workerDispatcher);
        } else {
            WorkLogger.get().warning(EnqueueJob.TAG, "Already enqueued work ids (" + TextUtils.join(", ", runnable.ids) + ")");
        }
    }


    public abstract androidx.lifecycle.H_2 getWorkInfoLiveData(UUID id);
}
