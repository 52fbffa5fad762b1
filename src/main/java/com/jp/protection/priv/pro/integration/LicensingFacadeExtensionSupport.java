/*
 * Base for licensing facade extensions: handles login, permission checks, license delivery and the
 * issue, activate and deactivate events by calling the LocalLicensingFacade stored by init, and
 * leaves "already done" checks and logging to abstract hooks. Each event method first calls
 * acquireConnection, then asks the matching hook whether the action was already done, and builds a
 * result with code 1 on success or 2 with a reason. On success it also sets the delivery type,
 * then logs and commits, and releaseConnection runs in a finally block. The connection and commit
 * hooks are empty here. init must run before any method that reads the facade field.
 */
package com.jp.protection.priv.pro.integration;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseBase;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.LicensingFacadeResultBase;
import com.jp.protection.utils.ProtectionLogger;

import dev.entities.Customer;

import java.util.Map;

public abstract class LicensingFacadeExtensionSupport
  implements LicensingFacadeExtension
  {

  /**
   * Set only by init and not checked for null, so methods that read it throw NullPointerException
   * if init was never called.
   */
  protected LocalLicensingFacade fLocalLicensingFacade;

  public LicensingFacadeExtensionSupport()
    {
    }

  public LocalLicensingFacade getLocalLicensingFacade()
    {
    return fLocalLicensingFacade;
    }

  public void init(LocalLicensingFacade aLicensingFacade)
    {
    fLocalLicensingFacade = aLicensingFacade;
    }

  /**
   * Returns null when the facade rejects the credentials, so callers must treat null as a failed
   * login. A session carries the login, the serial number the facade reports for the license, and
   * the arguments and operation code as passed.
   */
  public LicensingFacadeSession login(LicenseBase aLicenseInfo,
                                      String aLogin,
                                      String aPassword,
                                      Map anArguments,
                                      int anOperation)
    {
    getLogger().entering(getClass().getName(), "login()");

    LocalLicensingFacade facade = getLocalLicensingFacade();

    LicensingFacadeSession session = null;

    if (facade.isLoginEnabled(aLicenseInfo, aLogin, aPassword))
      {
      session = new LicensingFacadeSession(aLogin,
                                           facade.getSerialNumber(aLicenseInfo),
                                           anArguments,
                                           anOperation);
      }
    getLogger().exiting(getClass().getName(), "login()");
    return session;
    }

  /**
   * Comes from a static method on LocalLicensingFacade, so logging works even before init has set
   * the facade.
   */
  protected ProtectionLogger getLogger()
    {
    return LocalLicensingFacade.getLogger();
    }

  public boolean checkGetLicenseEnabled(LicensingFacadeSession aSession, LicenseBase aLicenseInfo)
    {
    return getLocalLicensingFacade().isGetLicenseEnabled(aSession, aLicenseInfo);
    }

  /**
   * The session and license are ignored; only the facade's flag decides, for every caller alike.
   */
  public boolean checkActivateLicenseEnabled(LicensingFacadeSession aSession, LicenseBase aLicenseInfo)
    {
    return getLocalLicensingFacade().isActivateLicenseEnabled();
    }

  /**
   * As with activation, the arguments play no part in the answer.
   */
  public boolean checkDeactivateLicenseEnabled(LicensingFacadeSession aSession, LicenseBase aLicenseInfo)
    {
    return getLocalLicensingFacade().isDeactivateLicenseEnabled();
    }

  public LicensingFacadeResult deliver(LicensingFacadeSession aSession,
                                       int aDeliveryType,
                                       License aLicense,
                                       Customer aCustomer)
    {
    LicensingFacadeResult result = null;
    // Called before the outer try, so releaseConnection runs only when acquiring did not throw.
    acquireConnection();
    try
      {
      LicensingFacadeDelivery delivery = null;
      boolean deliverySuccess = false;

      try
        {
        delivery = fLocalLicensingFacade.getDelivery(aDeliveryType);

        if (delivery == null)
          {
          // An unknown delivery type fails here, but the inner finally still logs this attempt
          // with a null result and commits.
          throw new IllegalStateException("Unable to obtain delivery for delivery type: " + aDeliveryType);
          }

        // If deliver throws, result stays null and deliverySuccess stays false, so the logger
        // must accept a null result.
        result = delivery.deliver(aSession, aLicense, aCustomer);
        // result code 1 means success
        deliverySuccess = (result.getResult() == 1);
        }
      finally
        {
        // In a finally block, so a delivery that throws is still logged, with whatever result was
        // set and deliverySuccess false, before the exception propagates. For example, a result
        // with code 2 is logged as unsuccessful and is still returned to the caller.
        logLicenseDelivery(aSession, aDeliveryType, aLicense, aCustomer, result, deliverySuccess);
        commit(aSession);
        }
      }
    finally
      {
      releaseConnection();
      }

    return result;
    }

  /**
   * Called from deliver's finally block, where aResult may be null and aDeliverySuccess false if
   * the lookup or the delivery threw.
   */
  public abstract void logLicenseDelivery(LicensingFacadeSession aSession,
                                          int aDeliveryType,
                                          License aLicense,
                                          Customer aCustomer,
                                          LicensingFacadeResult aResult,
                                          boolean aDeliverySuccess);

  public abstract void logIssuedLicense(LicensingFacadeSession aSession,
                                        LicenseImpl aLicense,
                                        Customer aCustomer,
                                        boolean aDeliverySuccess,
                                        LicensingFacadeResultBase aResult);

  public abstract void logActivatedLicense(LicensingFacadeSession aSession,
                                           LicenseImpl aLicense,
                                           Customer aCustomer,
                                           String anActivationKey,
                                           boolean aDeliverySuccess,
                                           LicensingFacadeResultBase aResult);

  public abstract void logDeactivatedLicense(LicensingFacadeSession aSession,
                                             LicenseImpl aLicense,
                                             String aDeactivationKey,
                                             boolean aDeactivatedSuccessfully,
                                             LicensingFacadeResultBase aResult);

  /**
   * Returning true rejects the issue; any text appended to aReason becomes the error message,
   * otherwise onGetLicense uses its own default text.
   */
  public abstract boolean isLicenseAlreadyIssued(LicensingFacadeSession aSession,
                                                 LicenseImpl aLicense,
                                                 Customer aCustomer,
                                                 StringBuffer aReason);

  public abstract boolean isLicenseAlreadyActivated(LicensingFacadeSession aSession,
                                                    LicenseImpl aLicense,
                                                    Customer aCustomer,
                                                    String anActivationKey,
                                                    StringBuffer aReason);


  /**
   * If a hook throws, the logging and the commit are skipped, but the connection is still released
   * and the exception reaches the caller.
   */
  public LicensingFacadeResultBase onActivateLicense(LicensingFacadeSession aSession,
                                             LicenseImpl aLicense,
                                             Customer aCustomer,
                                             String anActivationKey)
    {
    getLogger().entering(getClass().getName(), "onActivateLicense()");
    acquireConnection();
    LicensingFacadeResultBase result;
    try
      {
      StringBuffer reason = new StringBuffer();
      // result codes: 1 = success, 2 = error
      if (isLicenseAlreadyActivated(aSession, aLicense, aCustomer, anActivationKey, reason))
        {
        // An empty buffer means the hook gave no explanation, so the fixed text is used instead.
        result = new LicensingFacadeResultBase(2,
                                               (reason.length() > 0 ? reason.toString() : "The requested license has already been activated"));
        }
      else
        {
        result = new LicensingFacadeResultBase(1);
        }

      if (result.getResult() == 1)
        {
        // Only successful results get a delivery type; getDeliveryType can be overridden to pick
        // one per license or customer.
        result.setDeliveryType(getDeliveryType(aSession, aLicense, aCustomer));
        }

      logActivatedLicense(aSession,
                aLicense,
                aCustomer,
                anActivationKey,
                (result.getResult() == 1),
                result);
      // The commit follows the log call, so a log hook that throws prevents the commit.
      commit(aSession);
      }
    finally
      {
      releaseConnection();
      }
    getLogger().exiting(getClass().getName(), "onActivateLicense()");
    return result;
    }

  /**
   * Same flow as onActivateLicense, but rejection comes from isLicenseAlreadyIssued and no
   * activation key is involved.
   */
  public LicensingFacadeResultBase onGetLicense(LicensingFacadeSession aSession,
                                        LicenseImpl aLicense,
                                        Customer aCustomer)
    {
    getLogger().entering(getClass().getName(), "onGetLicense()");
    acquireConnection();
    LicensingFacadeResultBase result;
    try
      {
      StringBuffer reason = new StringBuffer();
      // result codes: 1 = success, 2 = error; license type 3 limits the number of copies
      if (isLicenseAlreadyIssued(aSession, aLicense, aCustomer, reason))
        {
        // With no reason from the hook, a license of type 3 gets the copies-exceeded text and any
        // other type gets the already-issued text.
        result = new LicensingFacadeResultBase(2,
                                               (reason.length() > 0 ? reason.toString() :
                (aLicense.getLicenseType() == 3 ? "The number of allowed copies has been exceeded" : "The requested license has already been issued")));
        }
      else
        {
        result = new LicensingFacadeResultBase(1);
        }

      if (result.getResult() == 1)
        {
        result.setDeliveryType(getDeliveryType(aSession, aLicense, aCustomer));
        }

      logIssuedLicense(aSession,
                aLicense,
                aCustomer,
                (result.getResult() == 1),
                result);
      commit(aSession);
      }
    finally
      {
      releaseConnection();
      }
    getLogger().exiting(getClass().getName(), "onGetLicense()");
    return result;
    }

  /**
   * The default ignores all three arguments and returns the facade's default delivery type.
   */
  public int getDeliveryType(LicensingFacadeSession aSession, LicenseImpl aLicense, Customer aCustomer)
    {
    return getLocalLicensingFacade().getDefaultDeliveryType();
    }

  public abstract boolean isLicenseAlreadyDeactivated(LicensingFacadeSession aSession,
                                                    LicenseImpl aLicense,
                                                    StringBuffer aReason);

  /**
   * Fails in two ways: the hook reports the license as already deactivated, or the caller passes
   * false for aDeactivatedSuccessfully.
   */
  public LicensingFacadeResultBase onDeactivateLicense(LicensingFacadeSession aSession,
                                               LicenseImpl aLicense,
                                               String aDeactivationKey,
                                               boolean aDeactivatedSuccessfully)
    {
    getLogger().entering(getClass().getName(), "onDeactivateLicense()");
    acquireConnection();
    LicensingFacadeResultBase result;
    try
      {
      StringBuffer reason = new StringBuffer();
      // result codes: 1 = success, 2 = error
      if (isLicenseAlreadyDeactivated(aSession, aLicense, reason))
        {
        result = new LicensingFacadeResultBase(2,
                                               (reason.length() > 0 ? reason.toString() : "The requested license has already been deactivated"));
        }
      else
        {
        // Checked only when the hook did not reject, so an already-deactivated license keeps the
        // hook's reason even if this flag is false.
        if (!aDeactivatedSuccessfully)
          {
          result = new LicensingFacadeResultBase(2,
                                                 "The license was not properly deactivated");
          }
        else
          {
          result = new LicensingFacadeResultBase(1);
          }

        if (result.getResult() == 1)
          {
          // Reads the facade default directly rather than through getDeliveryType, so overriding
          // that method does not change deactivation results.
          result.setDeliveryType(getLocalLicensingFacade().getDefaultDeliveryType());
          }
        }

      // Passes the caller's flag rather than the result code; the two differ when the flag is true
      // but the hook reported the license as already deactivated.
      logDeactivatedLicense(aSession,
                aLicense,
                aDeactivationKey,
                aDeactivatedSuccessfully,
                result);

      commit(aSession);
      }
    finally
      {
      releaseConnection();
      }
    getLogger().exiting(getClass().getName(), "onDeactivateLicense()");
    return result;
    }

  /**
   * Empty hook; every method that calls it pairs it with releaseConnection in a finally block.
   */
  public void acquireConnection()
    {
    }

  public void releaseConnection()
    {
    }

  /**
   * Forwards to the no-argument commit, so overriding commit() changes every commit, while
   * overriding this method can make use of the session.
   */
  public void commit(LicensingFacadeSession aSession)
    {
    commit();
    }

  public void commit()
    {

    }

  }
