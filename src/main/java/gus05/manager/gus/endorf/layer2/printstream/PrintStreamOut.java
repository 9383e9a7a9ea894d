/*
 * A PrintStream meant to stand in for System.out. Its Gate passes bytes to a PrintStream1 only
 * while EndorfSystem.systemOutEnabled() is true. PrintStreamErr reuses the same Gate.
 */
package gus05.manager.gus.endorf.layer2.printstream;

import gus05.manager.gus.endorf.layer2.EndorfSystem;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Replaces System.out: forwards to the application output while EndorfSystem.systemOutEnabled().
 */
public class PrintStreamOut extends PrintStream
{
  /**
   * Package-private so that PrintStream1 can reach the real console behind an installed
   * PrintStreamOut.
   */
  PrintStream1 appOut;

  public PrintStreamOut(PrintStream1 appOut)
  {
    super(new Gate(appOut), true);
    this.appOut = appOut;
  }

  static class Gate extends OutputStream
  {
    private PrintStream1 appOut;

    Gate(PrintStream1 appOut) { this.appOut = appOut; }

    /**
     * While output is disabled, bytes are dropped rather than buffered.
     */
    public void write(int b) { if(EndorfSystem.systemOutEnabled()) appOut.write(b); }
    public void write(byte[] b, int off, int len) { if(EndorfSystem.systemOutEnabled()) appOut.write(b, off, len); }
    /**
     * flush is not gated and always reaches the application output.
     */
    public void flush() { appOut.flush(); }
  }
}
