/*
 * An auto-flushing PrintStream whose bytes pass through a private Relay to a swappable target
 * stream. The starting target is the current console. initPrintStream can later redirect all
 * output, for example into a buffer in tests.
 */
package gus05.manager.gus.endorf.layer2.printstream;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * The application output. It writes to the console it found at its creation until initPrintStream
 * points it elsewhere.
 */
public class PrintStream1 extends PrintStream
{
  private PrintStream target;

  public PrintStream1()
  {
    super(new Relay(), true);
    ((Relay) out).owner = this;
    PrintStream console = System.out;
    // When System.out is already a PrintStreamOut, the console behind its application output is
    // taken, so writes do not run back through the gate into this chain.
    if(console instanceof PrintStreamOut) console = ((PrintStreamOut) console).appOut.target;
    target = console;
  }

  public void initPrintStream(PrintStream target)
  {
    this.target = target;
  }

  private static class Relay extends OutputStream
  {
    private PrintStream1 owner;

    public void write(int b) throws IOException { owner.target.write(b); }
    public void write(byte[] b, int off, int len) throws IOException { owner.target.write(b, off, len); }
    public void flush() throws IOException { owner.target.flush(); }
  }
}
