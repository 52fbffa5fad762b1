/*
 * Writes an issued license to disk as a properties file holding its number and type, named
 * <licenseNumber>.license inside the given folder. The result carries code 1 once the file is
 * stored, or code 2 with the exception's message when the file cannot be opened or written.
 */
package com.jp.protection.priv.pro.integration;

import com.jp.protection.pub.License;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.LicensingFacadeResultBase;

import dev.entities.Customer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Delivery type 1: writes the license as a properties file <licenseNumber>.license into a folder.
 */
public class FileLicensingFacadeDelivery
  implements LicensingFacadeDelivery
  {
  /**
   * The folder is not created here; if it is missing, opening the file fails and deliver returns
   * code 2.
   */
  protected File fFolder;

  public FileLicensingFacadeDelivery(File aFolder)
    {
    fFolder = aFolder;
    }

  public LicensingFacadeResult deliver(LicensingFacadeSession aSession, License aLicense, Customer aCustomer)
    {
    // A null license number makes setProperty throw NullPointerException before any file is
    // opened.
    Properties p = new Properties();
    p.setProperty("licenseNumber", aLicense.getLicenseNumber());
    p.setProperty("licenseType", String.valueOf(aLicense.getLicenseType()));
    // FileOutputStream truncates an existing file, so delivering the same number twice overwrites
    // the earlier copy.
    try (OutputStream out = new FileOutputStream(new File(fFolder, aLicense.getLicenseNumber() + ".license")))
      {
      p.store(out, null);
      return new LicensingFacadeResultBase(1);
      }
    catch (IOException e)
      {
      // For a missing folder the message names the file path, e.g. one ending in L-1.license, as
      // the support test checks.
      return new LicensingFacadeResultBase(2, e.getMessage());
      }
    }
  }
