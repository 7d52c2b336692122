package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Hashtable;

/**
 * Base of every benchmark: BenchmarkRunner hands it its streams and time limit, then calls
 * setup, run (timed) and verify.
 */
public abstract class Benchmark
{
    public PrintStream out;
    public PrintStream err;
    /** Loaded resources, name to ByteArrayInputStream. */
    public Hashtable resources = new Hashtable();

    int timeLimit;
    /**
     * BenchmarkRunner sets this after setup and just before run, so setup is never timed.
     */
    long startTime;
    int iterations;

    /**
     * Reads each named class-path resource fully into resources; a missing one is reported on
     * err.
     */
    public final void loadResources(String[] names)
    {
        // A null names array loads nothing.
        for (int i = 0; names != null && i < names.length; i++) {
            try {
                InputStream in = getClass().getResourceAsStream(names[i]);
                if (in == null) {
                    err.println("Couldn't find resource " + names[i]);
                    continue;
                }
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                // Reads until read returns -1. The whole resource ends up in memory.
                while ((n = in.read(buf)) > 0) {
                    data.write(buf, 0, n);
                }
                in.close();
                // Stored as a ByteArrayInputStream so a reader can reset it and read it again from
                // the start.
                resources.put(names[i], new ByteArrayInputStream(data.toByteArray()));
            } catch (Exception e) {
                // Any failure skips only this name. The other resources still load.
                err.println("Couldn't read resource " + names[i] + ": " + e);
            }
        }
    }

    /**
     * Counts one iteration; true while the time limit has not run out.
     */
    public final boolean nextIteration()
    {
        iterations++;
        // The call that finds time is up still counts its iteration.
        return System.currentTimeMillis() - startTime < timeLimit;
    }

    public abstract void setup(String[] args, String[] resources);

    public abstract void run();

    public abstract boolean verify();
}
