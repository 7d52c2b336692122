/*
 * Task record for one merge step; a worker merges through a scratch buffer and writes back over
 * values[start, start+length).
 */
package com.motorola.bench.parallel;

import unnamed.Task;

public final class ParallelMergeSort1 extends Task {
   /**
    * Two sorted runs to merge: values[start..end) and values[end..start+length).
    */
   public int values[];
   public int start;
   public int end;
   /**
    * Covers both runs, so the first run has end-start elements; for example, start 0, end 3,
    * length 6.
    */
   public int length;

   public ParallelMergeSort1(ParallelBench bench, int[] values, int start, int end, int length) {
      this.values = values;
      this.start = start;
      this.end = end;
      this.length = length;
   }
}
