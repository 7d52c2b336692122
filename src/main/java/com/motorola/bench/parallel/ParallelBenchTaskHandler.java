/*
 * Runs the worker loop on each thread ParallelBench starts. It takes tasks from the shared queue
 * and dispatches on type: row products, block bubble sorts or run merges. After each task it
 * decrements the bench's pending count under the shared array's monitor and wakes the waiting
 * thread once the count hits zero. A FinishWorkerTask ends the loop. Any other Task type is taken
 * and dropped.
 */
package com.motorola.bench.parallel;

import unnamed.Task;
import unnamed.BlockingQueue;

public final class ParallelBenchTaskHandler implements Runnable {
   private BlockingQueue taskQueue = null;
   private final ParallelBench bench;

   public ParallelBenchTaskHandler(ParallelBench bench, BlockingQueue q) {
     this.bench = bench;
     taskQueue = q;
   }

   public final void run() {
       int i;

       for (;;) {
           Task task = (Task) taskQueue.take();

           if (task instanceof ParallelMultiply) {
               ParallelMultiply multiplyTask = (ParallelMultiply) task;

               // With rowStep 3, startRow 1 and size 8 this covers rows 1, 4 and 7; no other task
               // writes those rows, so no lock is needed while computing.
               for (i = multiplyTask.startRow; i < multiplyTask.size; i += multiplyTask.rowStep) {
                   for(int j = 0; j < multiplyTask.size; j++) {
                      int localSum = 0;
                      for(int k=0; k < multiplyTask.size;k++) {
                         localSum += multiplyTask.left[i][k] * multiplyTask.right[k][j];
                      }
                      multiplyTask.result[i][j] = localSum;
                   }
               }

               // Decrement and test share one lock on the object the main thread waits on, so only
               // the last finisher sees zero and notifies.
               synchronized(multiplyTask.result){
                   ParallelBench.decrementPending(bench);

                   if( ParallelBench.getPending(bench) == 0 ) {
                       multiplyTask.result.notifyAll();
                   }
               }
           }
           else if (task instanceof ParallelMergeSort) {
               ParallelMergeSort sortTask = (ParallelMergeSort) task;

               bubbleSort(sortTask.values, sortTask.start, sortTask.length);

               synchronized(sortTask.values) {
                   ParallelBench.decrementPending(bench);

                   if( ParallelBench.getPending(bench) == 0 ) {
                     sortTask.values.notifyAll();
                   }
               }
             }
            else if (task instanceof ParallelMergeSort1) {
              ParallelMergeSort1 mergeTask = (ParallelMergeSort1) task;

              mergeRuns(mergeTask.values, mergeTask.start, mergeTask.end, mergeTask.length);

              synchronized(mergeTask.values) {
                 ParallelBench.decrementPending(bench);

                 if( ParallelBench.getPending(bench) == 0 ) {
                   mergeTask.values.notifyAll();
                 }
              }
            }
          else if (task instanceof FinishWorkerTask) {
             break;
          }
       }
    }

   private static void bubbleSort(int[] a, int start, int length) {
     int tmp;

     boolean swapped = true;

     // swapped starts true and is cleared on any swap, so a pass with no swaps breaks early. Each
     // pass bubbles the largest remaining value to the end of the shrinking range. Lengths 0 and 1
     // make no comparisons.
     for( int i = length; i >= 0; i-- ) {
       for( int j = start; j < start+(i-1); j++ ) {
          if( a[j] > a[j+1] ) {
            tmp = a[j];
            a[j] = a[j+1];
            a[j+1] = tmp;
            swapped = false;
          }
        }
        if (swapped) break;
       swapped = true;
     }
   }

   /**
    * Merges the adjacent sorted runs v[p1..p2) and v[p2..p1+length) in place
    */
   private static void mergeRuns(int[] v, int p1, int p2, int length) {
       // v1 is a scratch buffer the size of both runs; equal values are taken from the second run
       // first.
       int i = 0;
       int[] v1 = new int[length];
       int p1_max = p2;
       int p2_max = p1 + length;

       /* Merge 2 arrays. */
       int p = p1;
       int q = p2;

       for( i = 0; i < length; i++ ) {
           if( p == p1_max ) {
               // Once the first run is exhausted, everything left lies contiguously in the second
               // run, so one copy fills the rest.
               System.arraycopy(v, q, v1, i, (length-i));
               break;
           }
           else if( q == p2_max ) {
               System.arraycopy(v,p, v1, i, (length-i));
               break;
           }
           else if( v[p] < v[q] ) {
               v1[i] = v[p];
               p++;
           }
           else {
               v1[i] = v[q];
               q++;
           }
       }
       /* Move sorted array to orignal one */
       System.arraycopy(v1,0,v,p1,length);
   }
}
