package com.jp.protection.priv.pro.integration;

import java.util.Map;

/**
 * A logged-in caller and the serial number it logged in for.
 */
public class LicensingFacadeSession
  {
  protected String fLogin;
  protected String fSerialNumber;

  /**
   * The arguments and the operation are taken for the caller's sake; nothing reads them yet.
   */
  public LicensingFacadeSession(String aLogin, String aSerialNumber, Map anArguments, int anOperation)
    {
    fLogin = aLogin;
    // Both fields are set only here. isGetLicenseEnabled compares against the serial number, so a
    // session serves only its own license.
    fSerialNumber = aSerialNumber;
    }

  public String getLogin()
    {
    return fLogin;
    }

  public String getSerialNumber()
    {
    return fSerialNumber;
    }
  }
