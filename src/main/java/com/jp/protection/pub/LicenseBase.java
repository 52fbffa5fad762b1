package com.jp.protection.pub;

/**
 * License information known before a license is issued; the facade takes its serial number from it.
 */
public class LicenseBase
  {
  protected String fLicenseNumber;

  public String getLicenseNumber()
    {
    return fLicenseNumber;
    }

  /**
   * Null is accepted here but makes the facade's serial-number checks throw.
   */
  public void setLicenseNumber(String aLicenseNumber)
    {
    fLicenseNumber = aLicenseNumber;
    }
  }
