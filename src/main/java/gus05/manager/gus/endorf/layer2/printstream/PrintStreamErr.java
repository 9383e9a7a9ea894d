package gus05.manager.gus.endorf.layer2.printstream;

import java.io.PrintStream;

/**
 * Replaces System.err: forwards to the application output while EndorfSystem.systemOutEnabled().
 */
public class PrintStreamErr extends PrintStream
{
  public PrintStreamErr(PrintStream1 appOut)
  {
    super(new PrintStreamOut.Gate(appOut), true);
  }
}
