package com.jp.protection.pub;

/**
 * A license with its type; type 3 limits the number of copies.
 */
public class LicenseImpl extends LicenseBase
  implements License
  {
  /**
   * Defaults to 0. An already-issued license of type 3 gets the copies-exceeded message.
   */
  protected int fLicenseType;

  public int getLicenseType()
    {
    return fLicenseType;
    }

  public void setLicenseType(int aLicenseType)
    {
    fLicenseType = aLicenseType;
    }
  }
