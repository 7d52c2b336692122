/*
 * Replays a script of text commands against a table of named XML documents. setup loads resources,
 * remembers the script's resource name and builds the database. Each run iteration starts a fresh
 * table, rewinds the script and executes one command per line. verify prints the table's size and
 * each root's child count. Commands reach this state through static accessors, so setup must
 * precede run.
 */
package com.hp.kXML;

import java.io.ByteArrayInputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.Benchmark;
import unnamed.XmlDatabase;
import unnamed.XmlDocument;
import unnamed.XmlElement;

/*
 * test database access and update
 */

public class kxmlBenchmark extends Benchmark {
    private XmlDatabase database;
  
  /**
   * Recreated at the start of each iteration so documents never carry over between iterations.
   */
  private Hashtable documents;
  private ByteArrayInputStream input;
  private String results = null;
  private String inputName;
  
  public kxmlBenchmark() {}
  
      public final void setup(String args[], String resources[]) {
	      loadResources(resources);
	      inputName =  args[0];
	      database = new XmlDatabase(
							  this.resources, 
							  this.err, 
							  this.out);
	      results = "";
      }
  
      public final void run() {
		  do {
			  command cmd;
			  documents = new Hashtable();
			  input = (ByteArrayInputStream)this.resources.get(inputName);
			  // Rewinds the shared stream so every iteration replays the same script from the
			  // start.
			  input.reset();
			  while ( (cmd = readCommand()) != null) {
				  cmd.execute();
			  }
		  } while (nextIteration());

      }
      


  /**
   * Only reports; it returns true whatever the table holds.
   */
  public final boolean verify() {
      out.println("Hashtable has " + documents.size() + " elements.");

      for (Enumeration e = documents.elements();e.hasMoreElements();) {
        XmlDocument el = (XmlDocument)e.nextElement();
		out.println("document with "+el.getRootElement().getChildCount()+" children");
      }
      

      out.println("\nResults String: " + results);

      return true;
    }
  
  /**
   * Reads up to '\n', dropping '\r', so LF and CRLF lines both work; a blank line or end of stream
   * returns null, which ends run's loop.
   */
  private command readCommand() {
      int read;
      StringBuffer inString = new StringBuffer (70);
      while ( (read = input.read()) >=0) {
          if (read == '\r')
              continue;
          if (read == '\n')
              break;
          inString.append ((char) read);
      }
      if (inString.length()==0) return null;

      return new command (this, inString.toString());
  }

  
  /**
   * Only path[0] is used, as the child index on the root; the document must already be stored
   * under dFile.
   */
  public final void insertNode(String dFile, XmlElement record, int[] path) {
    XmlDocument document = (XmlDocument)documents.get(dFile);
    document.getRootElement().addChild(path[0], XmlElement.ELEMENT, record);
  }
  public final void removeNode(String dFile, int[] path) {
    XmlDocument document = (XmlDocument)documents.get(dFile);
    // Like insertNode, removes just the root child at path[0].
    document.getRootElement().removeChild(path[0]);
  }
  public static XmlDatabase getDatabase(kxmlBenchmark bench){return bench.database;}
  public static Hashtable getDocuments(kxmlBenchmark bench){return bench.documents;}
  public static PrintStream getErrorStream(kxmlBenchmark bench){return bench.err;}
  
}
