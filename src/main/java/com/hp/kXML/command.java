/*
 * Turns one line of a benchmark script into a numeric command code plus up to four text fields,
 * then carries that command out on the owning benchmark. The constructor picks the code from the
 * first character and hands the rest of the line to FieldSplitter. execute switches on the code,
 * reaching the benchmark's document table, database and error stream through its static accessors.
 * Insert and delete commands first turn a field into the int array nums, whose first element is
 * used as a child index on the document's root.
 */
package com.hp.kXML;

import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

import unnamed.FieldSplitter;
import unnamed.XmlDatabase;
import unnamed.XmlDocument;
import unnamed.XmlElement;
import unnamed.XmlStreamParser;

// kXML Database benchmark

public final class command {
  /**
   * Owns the document table, database and error stream that every command reads or changes.
   */
  private final kxmlBenchmark benchmark;
  /**
   * An unrecognized letter leaves this at 0, which execute ignores through its default branch.
   */
  private int type;
  private int[] nums;
  /**
   * Fields taken from the text after the first two characters; which slot means what depends on
   * the command code.
   */
  public String[] par;


    public command (kxmlBenchmark benchmark, String cmd) {
    this.benchmark = benchmark;
    
	nums = null;
	par = new String[4];

    // Example: a line starting with 'I' gives code 3, so execute parses par[2] as numbers and then
    // inserts a record.
    switch (cmd.charAt(0)) {
	case ';': type = 20; break;
      case 'C': type=1; break;
      case 'E': type=2; break;
      case 'I': type=3; break;
      case 'D': type=4; break;
      case 'N': type=7; break;
      case 'T': type=8; break;
      case 'B': type=9; break;
      case 'O': type=10; break;
      case 'X': type=11; break;
      default: 
        benchmark.getErrorStream(benchmark).println("unrecognized command");
    }

    // comment lines carry no parameters
    if (type == 20)
     		  return;
    // substring(2) skips the letter and the one character after it, so any non-comment line must
    // be at least two characters long.
    FieldSplitter.split(cmd.substring(2), par);
  }
    /**
     * Parses XML from the reader the database opens for par[1] and stores the document under
     * par[0]; on failure the partly filled document is still stored, so later commands find an
     * entry under that name.
     */
    private void createDocument() {
    XmlDocument document = new XmlDocument();
    Reader r;
    r =benchmark.getDatabase(benchmark).openReader(par[1]);
    try {
      document.parse(new XmlStreamParser(r, 1024));
      r.close();
    }
    catch(Exception e) { 
        benchmark.getErrorStream(benchmark).println("execute CREATE: "+e.toString());
        try { r.close(); } catch (IOException ce) { }
        benchmark.getDocuments(benchmark).put(par[0], document);
      return;
    }
    benchmark.getDocuments(benchmark).put(par[0], document);
  }
    /**
     * Example: "3,12" yields nums = {3, 12}; an empty string yields a zero-length array.
     */
    private void parseNumbers(String from) {
    int i;
    Vector v = new Vector();
    while (from.length()>0) {
      if ( (i=from.indexOf(','))>0) {
        v.addElement(new Integer(Integer.parseInt(from.substring(0,i))));
        from = from.substring(i+1);
      } else {
        v.addElement(new Integer(Integer.parseInt(from)));
        from = "";
      }
    }
    nums = new int[v.size()];
    for (int j = 0; j < v.size(); j++) nums[j] = ((Integer)v.elementAt(j)).intValue();
  }
    /**
     * Parses one element from the parser named by par[1] and adds it to document par[0] at index
     * nums[0]; on an IOException the record is reported and inserted anyway.
     */
    private void insertRecord() {
    XmlStreamParser r = benchmark.getDatabase(benchmark).openParser(par[1]);
      XmlElement record = new XmlElement();
    try {
      record = record.createElement("", "dummyName");
      record.parse(r);
    }
    catch(IOException e) {
        benchmark.getErrorStream(benchmark).println("execute INSERT: "+record.toString());
        benchmark.insertNode(par[0], record, nums);
      return;
    }

    benchmark.insertNode(par[0], record, nums);
  }
    public final void execute() {
    switch (type) {
      case 1: 
         createDocument();
         break;
      case 2: 
        benchmark.getDocuments(benchmark).remove(par[0]);
        break;
      case 3: 
          // Must run before insertRecord, which passes nums on to the benchmark.
          parseNumbers(par[2]);
          insertRecord();
          break;
      case 4: 
          parseNumbers(par[1]);
          benchmark.removeNode(par[0], nums);
          break;
      case 7: 
          benchmark.getDatabase(benchmark).runCommandN(par[1], par[0]); 
          break;
      case 8: 
          benchmark.getDatabase(benchmark).runCommandT(par[1], par[0]); 
          break;
      case 9: 
          // start and amount come from par[1] and par[2]; the built document replaces any stored
          // under par[0].
          int start = Integer.parseInt(par[1]);
          int amount = Integer.parseInt(par[2]);
          XmlDocument document = benchmark.getDatabase(benchmark).buildDocument(start, amount);
	        benchmark.getDocuments(benchmark).put(par[0], document);
          break;
      case 10: 
          // If no document is stored under par[0], get returns null and that null is passed on.
          XmlDatabase.runCommandO((XmlDocument)benchmark.getDocuments(benchmark).get(par[0]));
          break;
      case 11: 
          benchmark.getDatabase(benchmark).runCommandX(par[0]);
      case 20: break;
      default:
        break;
    }
  }
}
