// Stand-in for the maker's dev.util.VersionSupport, which no registry serves: only what Version calls.
package dev.util;

public class VersionSupport
  {
  private final String fVersion;
  private final String fSubVersion;

  public VersionSupport(String aVersion, String aSubVersion)
    {
    fVersion = aVersion;
    fSubVersion = aSubVersion;
    }

  /**
   * Prints the version line, label padded like the host lines Version prints after it.
   */
  public void printVersion()
    {
    System.out.println("Version:      " + fVersion + (fSubVersion.isEmpty() ? "" : " " + fSubVersion));
    }
  }
