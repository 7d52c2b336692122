/*
 * A queued marker that makes the worker thread taking it leave its loop.
 */
package com.motorola.bench.parallel;

import unnamed.Task;

public final class FinishWorkerTask extends Task {
   public FinishWorkerTask(ParallelBench bench) {
   }
}
