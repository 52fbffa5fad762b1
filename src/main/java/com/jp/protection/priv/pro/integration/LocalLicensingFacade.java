package com.jp.protection.priv.pro.integration;

import com.jp.protection.pub.LicenseBase;
import com.jp.protection.utils.ProtectionLogger;

import java.io.File;
import java.util.Properties;

/**
 * The facade an extension works through; each decision comes from its settings.
 */
public class LocalLicensingFacade
  {
  private static final ProtectionLogger fLogger = new ProtectionLogger(LocalLicensingFacade.class.getName());

  /**
   * Held by reference, so changes to the caller's Properties take effect at once.
   */
  protected Properties fSettings;

  public LocalLicensingFacade(Properties aSettings)
    {
    fSettings = aSettings;
    }

  public static ProtectionLogger getLogger()
    {
    return fLogger;
    }

  /**
   * The password must equal the setting login.<login>.
   */
  public boolean isLoginEnabled(LicenseBase aLicenseInfo, String aLogin, String aPassword)
    {
    String password = fSettings.getProperty("login." + aLogin);
    // An unknown login or a null password is refused.
    return password != null && password.equals(aPassword);
    }

  public String getSerialNumber(LicenseBase aLicenseInfo)
    {
    return aLicenseInfo.getLicenseNumber();
    }

  public boolean isGetLicenseEnabled(LicensingFacadeSession aSession, LicenseBase aLicenseInfo)
    {
    // A null license number throws NullPointerException.
    return isEnabled("getLicenseEnabled") && getSerialNumber(aLicenseInfo).equals(aSession.getSerialNumber());
    }

  public boolean isActivateLicenseEnabled()
    {
    return isEnabled("activateLicenseEnabled");
    }

  public boolean isDeactivateLicenseEnabled()
    {
    return isEnabled("deactivateLicenseEnabled");
    }

  /**
   * A flag is true unless set to false.
   */
  protected boolean isEnabled(String aName)
    {
    // A missing setting or any other value, e.g. "no" or "FALSE", counts as enabled.
    return !"false".equals(fSettings.getProperty(aName));
    }

  public int getDefaultDeliveryType()
    {
    // A non-numeric value throws NumberFormatException.
    return Integer.parseInt(fSettings.getProperty("defaultDeliveryType", "1"));
    }

  /**
   * The file delivery into deliveryFolder for type 1; null for a type the facade does not know.
   */
  public LicensingFacadeDelivery getDelivery(int aDeliveryType)
    {
    // A new delivery is made on each call, so a changed deliveryFolder applies next time. An unset
    // deliveryFolder throws NullPointerException.
    return aDeliveryType == 1 ? new FileLicensingFacadeDelivery(new File(fSettings.getProperty("deliveryFolder"))) : null;
    }
  }
