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
      return matrix(7, 3, 19);
   }

   public final int[][] getMatrixB() {
      return matrix(5, 11, 17);
   }

   /** Small values of both signs, (i * rowStep + j * columnStep) % modulus less half the modulus. */
   private static int[][] matrix(int rowStep, int columnStep, int modulus) {
      int[][] m = new int[SIZE][SIZE];
      for (int i = 0; i < SIZE; i++)
         for (int j = 0; j < SIZE; j++)
            m[i][j] = (i * rowStep + j * columnStep) % modulus - modulus / 2;
      return m;
   }
}
