package com.motorola.bench.parallel;

/**
 * Input matrices of the parallel multiply: two square int matrices, loaded by name from the
 * benchmark's arguments.
 */
public final class data02 {
   private static final int SIZE = 20;

   public final int size() {
      return SIZE;
   }

   public final int[][] getMatrixA() {
      int[][] a = new int[SIZE][SIZE];
      for (int i = 0; i < SIZE; i++)
         for (int j = 0; j < SIZE; j++)
            a[i][j] = (i * 7 + j * 3) % 19 - 9;
      return a;
   }

   public final int[][] getMatrixB() {
      int[][] b = new int[SIZE][SIZE];
      for (int i = 0; i < SIZE; i++)
         for (int j = 0; j < SIZE; j++)
            b[i][j] = (i * 5 + j * 11) % 17 - 8;
      return b;
   }
}
