package unnamed;

public final class BenchmarkInfo {
	/**
	 * Holds static text only; the private constructor stops instances.
	 */
	private BenchmarkInfo() {
	}

	public static String benchmarkName = "ExampleCorp Suite\u00a9 1.0";
	public static String copyrightNotice = "Copyright (c) 2003-2005, ExampleCorp.";
	public static String scoreNote = "Go to www.suite.example for details on score calculations.";
}
