/*
 * Checks that Version.main begins its output with the version line, by catching everything printed
 * to standard output.
 */
package com.jp.protection.priv;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class VersionTest
  {
  @Test
  public void mainPrintsTheVersion()
    {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // The finally block restores the real stream, so a throw from main cannot leave later tests
    // printing into this buffer.
    System.setOut(new PrintStream(printed));
    try
      {
      Version.main(new String[0]);
      }
    finally
      {
      System.setOut(out);
      }
    // The line separator right after the version means no sub-version was appended, since
    // printVersion adds one only after a space when it is non-empty.
    assertTrue(printed.toString(), printed.toString().startsWith("Version:      4.5.1" + System.lineSeparator()));
    }
  }
