/*
 * Task record naming one block, values[start, start+length), that a worker bubble-sorts in place.
 */
package com.motorola.bench.parallel;

import unnamed.Task;

public final class ParallelMergeSort extends Task {
   public int[] values;
   public int start;
   public int length;

   public ParallelMergeSort(ParallelBench bench, int[] values, int start, int length) {
     this.values = values;
     this.start = start;
     this.length = length;
   }
}
