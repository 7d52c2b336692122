/*
 * Runs a parallel merge sort and a parallel integer matrix multiply by putting tasks on one
 * blocking queue shared by threadCount worker threads, which setup starts. Each phase sets pending
 * to the number of tasks it queues. It then waits on the array being filled, either sortedArray or
 * matrixC. Workers decrement pending while holding that same array's monitor and notify when it
 * reaches zero. setup must run before run. verify queues one FinishWorkerTask per worker and
 * prints the input, the sorted output and the product.
 */
package com.motorola.bench.parallel;

import java.util.Random;

import unnamed.Benchmark;
import unnamed.BlockingQueue;

public class ParallelBench extends Benchmark {

  /**
   * threadCount is both the worker count and the number of tasks, blocks or row stripes each phase
   * starts with; seed makes every generated array identical.
   */
  private int threadCount, arraySize, seed;
  private data02 matrices;
  private BlockingQueue taskQueue = null;
  public int inputArray[], sortedArray[], matrixA[][], matrixB[][], matrixC[][];
  /**
   * Count of tasks in the current phase still running; the main thread waits on the shared array
   * until workers bring it to zero.
   */
  private int pending;

  public ParallelBench() {
  }

  public final void setup(String args[], String resources[]) {

    // Arguments are, in order, thread count, array size, seed and matrices class name; a
    // non-numeric value throws NumberFormatException.
    threadCount = Integer.parseInt(args[0]);
    arraySize   = Integer.parseInt(args[1]);
    seed        = Integer.parseInt(args[2]);
    matrices    = null;

    try {
      // The class named by the fourth argument is loaded reflectively; if that fails, setup fails.
      Class c = Class.forName(args[3]);
      matrices = (data02)c.newInstance();
    }
    catch(Exception e) {
      err.println("Invalid matrices class name:"+e.toString());
      throw new RuntimeException("Invalid matrices class name:"+e.toString());
    }

    taskQueue = new BlockingQueue();

    /* Set up threads to execute tasks */
    for (int i = 0; i < threadCount; i++) {
      // Workers are not joined; each runs until it takes a FinishWorkerTask.
      Thread thread = new Thread(new ParallelBenchTaskHandler(this, taskQueue));
      thread.start();
    }

  }

  public final void run() {
    // Both phases run at least once and repeat while nextIteration returns true.
    do {
        runSortBenchmark();
        runMatrixMultiply();
    } while (nextIteration());
  }

  public final boolean verify() {

    /* Finish up worker threads */
    for (int i = 0; i < threadCount; i++) {
      // Each worker exits after one finish task, so exactly threadCount are queued to stop them
      // all.
      taskQueue.put(new FinishWorkerTask(this));
    }

    /* Print out the result */
    out.println("Merge sort input array:");
    for (int i = 0; i < arraySize; i++) {
      if( i % 10 == 0 )
        out.print("\n");
      out.print(" " + inputArray[i]);
    }

    out.println("\nMerge sort output array:");
    for (int i = 0; i < arraySize; i++) {
      if( i % 10 == 0 )
        out.print("\n");
      out.print(" " + sortedArray[i]);
    }

    out.println("\nOutput from matrix multiplication:");
    int size = matrices.size();
    for(int i=0;i<size;i++) {
      for(int j=0;j<size;j++) {
        // The line break follows the row-major index, so with size 4 the element at (2,2), index
        // 10, starts a new line.
        if( (i*size+j) % 10 == 0 )
          out.print("\n");
        out.print( " "+matrixC[i][j]);
      }
    }
    out.println();
    return true;
  }

  private void runMatrixMultiply() {
    int size = matrices.size();

    /* Prepare input matrices */
    matrixA = matrices.getMatrixA();
    matrixB = matrices.getMatrixB();
    matrixC = new int[size][size];

    // threadCount is the row stride, so task i computes rows i, i+threadCount and so on.
    multiplyParallel(matrixA, matrixB, matrixC, size, threadCount);
  }

  private void runSortBenchmark() {
    // The fixed seed gives every iteration the same input.
    inputArray = createRandomArray();
    sortedArray = new int[arraySize];
    // Sorting a copy keeps inputArray unsorted for verify to print.
    System.arraycopy(inputArray, 0, sortedArray, 0, arraySize);
    parallelMergeSort(sortedArray, threadCount);
    /* Verify result */
    for (int i = 0; i < arraySize - 1; i++) {
      if (sortedArray[i] > sortedArray[i + 1]) {
        throw new RuntimeException("Verification Failed");
      }
    }
  }

  private int[] createRandomArray() {
    int[] array = new int[arraySize];
    Random rand = new Random(seed);
    for (int i = 0; i < arraySize; i++) {
      array[i] = rand.nextInt();
    }
    return array;
  }

  private void multiplyParallel(int[][] a, int[][] b, int[][] c,
                                    int n, int stride) {
    // pending is set before any task is queued so a fast worker cannot drive it to zero early.
    pending = stride;

    for(int i=0;i<stride;i++) {
      taskQueue.put(new ParallelMultiply(this, a, b, c, i, stride, n));
    }

    synchronized(c) {
      try {
        // The check runs under the same lock the workers use to decrement, so a notify cannot slip
        // in between the check and the wait.
        if( pending != 0 )
          c.wait();
      }
      catch(Exception e) {
        throw new RuntimeException("Wait failed on multiple matrices"+e.getMessage());
      }
    }
  }

  private void parallelMergeSort(int[] a, int stride) {

    // With length 10 and stride 3, blockSize is 3 and lastLength 4, giving blocks at 0, 3 and 6
    // with the last holding 4 elements.
    int   blockSize = a.length / stride,
          lastLength = blockSize + (a.length % stride);

    pending = stride;

    for(int i=0;i<stride-1;i++) {
      ParallelMergeSort task = new ParallelMergeSort(this,a,blockSize*i,blockSize);
      taskQueue.put(task);
    }

    taskQueue.put(new ParallelMergeSort(this,a,blockSize*(stride-1),lastLength));

    /* Wait for the sort tasks to finish */
    synchronized (a) {
      try {
        if (pending != 0) {
          a.wait();
        }
      }
      catch(Exception e) {
        throw new RuntimeException("Wait Failed on BubbleSort: "+e.getMessage());
      }
    }

    /* Now do Merge Sort */
    while(stride > 1) {
      // Trace with blockSize 3 and lastLength 4: the first pass merges [0,3) with [3,6) and leaves
      // the tail. The second pass merges [0,6) with the tail over 10 elements, and stride reaches
      // 1.
      int half = stride/2;
      int odd = (stride % 2);

      int start = 0;
      // The final merge in each pass takes the tail block, which carries lastLength instead of
      // blockSize; with an odd count of blocks the tail waits for the next pass.
      pending = half;
      // This loop plus the tail merge queue exactly half tasks in either case, matching pending.
      for(int i=0;i<half-1+odd;i++) {
        ParallelMergeSort1 task = new ParallelMergeSort1(this,a,start,blockSize+
            start,blockSize*2);
        taskQueue.put(task);
        start += blockSize*2;
      }
      if (odd == 0) {
        taskQueue.put(new ParallelMergeSort1(this,a,start,blockSize+start,
            lastLength+blockSize));

        // The merged tail grows by one block, e.g. 4 becomes 7 when blocks are 3.
        lastLength = blockSize+lastLength;
      }

      synchronized (a) {
        try {
          if (pending != 0) {
            a.wait();
          }
        }
        catch(Exception e) {
          throw new RuntimeException("Wait failed on MergeSort: "+e.getMessage());
        }

        // Each pass leaves half+odd blocks, each twice as long except the tail.
        stride = half+odd;
        blockSize = blockSize * 2;
      }

    }
  }

  /* Decrements the pending task count and returns its previous value */
  public static int decrementPending(ParallelBench bench) {
    // Post-decrement returns the old value; callers read the new one through getPending.
    return bench.pending--;
  }
  /**
   * The handler calls this inside the same synchronized block as decrementPending, so it sees its
   * own decrement.
   */
  public static int getPending(ParallelBench bench) {
    return bench.pending;
  }

  }
