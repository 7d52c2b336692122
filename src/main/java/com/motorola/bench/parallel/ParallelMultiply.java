/*
 * Task record for part of the square product result = left × right: a worker fills rows startRow,
 * startRow+rowStep and so on below size, so tasks with distinct startRow values write disjoint
 * rows.
 */
package com.motorola.bench.parallel;

import unnamed.Task;

public final class ParallelMultiply extends Task {
   public int[][] left;
   public int[][] right;
   public int[][] result;
   public int startRow;
   public int rowStep;
   public int size;

   public ParallelMultiply(ParallelBench bench, int[][] left, int[][] right, int[][] result,
                        int startRow, int rowStep, int size) {
      this.left = left;
      this.right = right;
      this.result = result;
      this.startRow = startRow;
      this.rowStep = rowStep;
      this.size = size;
   }
}
