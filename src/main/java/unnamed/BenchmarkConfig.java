package unnamed;

/**
 * One benchmark of a suite: the class to load, its display name, the resource names and
 * arguments handed to its setup, and the scale its score is multiplied by.
 */
public final class BenchmarkConfig
{
    public String className;
    public String name;
    public String[] resources;
    public String[] args;
    /**
     * RunResult.score gets this when the runner prints this benchmark's result.
     */
    public int scale;

    public BenchmarkConfig(String className, String name, String[] resources, String[] args,
                           int scale)
    {
        this.className = className;
        this.name = name;
        this.resources = resources;
        this.args = args;
        this.scale = scale;
    }
}
