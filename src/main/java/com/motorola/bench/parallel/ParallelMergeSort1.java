package com.motorola.bench.parallel;

import unnamed.Task;

public final class ParallelMergeSort1 extends Task {
   /**
    * Two sorted runs to merge: values[start..end) and values[end..start+stride); stride is the
    * combined length.
    */
   public int values[];
   public int start;
   public int end;
   public int stride;

   public ParallelMergeSort1(ParallelBench bench, int[] values, int start, int end, int stride) {
      this.values = values;
      this.start = start;
      this.end = end;
      this.stride = stride;
   }
}
