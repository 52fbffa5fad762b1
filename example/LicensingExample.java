/*
 * Drives one licensing run from the command line against an extension whose already-done checks
 * are three in-memory sets of license numbers. main loads the settings file, hands it to a
 * LocalLicensingFacade through init, builds the license from the arguments and logs in; the
 * session keeps the license number as its serial number. It then tries get, activate and
 * deactivate in that order, each only when its check passes, and prints every result. The log
 * methods fill the sets on success, so a later request for the same number in the same run counts
 * as already done; nothing outlives the process.
 */
import com.jp.protection.priv.pro.integration.LicensingFacadeExtensionSupport;
import com.jp.protection.priv.pro.integration.LicensingFacadeSession;
import com.jp.protection.priv.pro.integration.LocalLicensingFacade;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.LicensingFacadeResultBase;

import dev.entities.Customer;

import java.io.FileReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Runs each job of an in-memory facade extension:
 * java -cp target/classes example/LicensingExample.java SETTINGS LOGIN PASSWORD LICENSE_NUMBER LICENSE_TYPE
 */
public class LicensingExample extends LicensingFacadeExtensionSupport
  {
  /**
   * License numbers whose issue, activation or deactivation was logged as successful; each set is
   * read by its matching isLicenseAlready... check and filled only by log.
   */
  private final Set<String> fIssued = new HashSet<>();
  private final Set<String> fActivated = new HashSet<>();
  private final Set<String> fDeactivated = new HashSet<>();

  /**
   * Arguments are the settings file, login, password, license number and license type; fewer than
   * five throws ArrayIndexOutOfBoundsException before any work.
   */
  public static void main(String[] args) throws Exception
    {
    Properties settings = new Properties();
    try (Reader in = new FileReader(args[0]))
      {
      settings.load(in);
      }
    LicensingExample extension = new LicensingExample();
    // init must come before login, since the facade supplies the password and flag settings every
    // later call reads.
    extension.init(new LocalLicensingFacade(settings));

    LicenseImpl license = new LicenseImpl();
    license.setLicenseNumber(args[3]);
    // A non-numeric type throws NumberFormatException; type 3 is the one the refusal message
    // treats as copy-limited.
    license.setLicenseType(Integer.parseInt(args[4]));
    Customer customer = new Customer();

    // The facade accepts only a password equal to the setting login.<login>; any other pair,
    // including a login with no such setting, gives null.
    LicensingFacadeSession session = extension.login(license, args[1], args[2], new HashMap(), 0);
    if (session == null)
      {
      System.out.println("login refused for " + args[1]);
      return;
      }
    // The get check also needs the license number to equal the session's serial number, which
    // holds here because both come from args[3].
    if (enabled("get license", extension.checkGetLicenseEnabled(session, license)))
      {
      LicensingFacadeResultBase result = print("get license", extension.onGetLicense(session, license, customer));
      // Only a successful issue is delivered. The delivery type comes from defaultDeliveryType (1
      // when unset); the facade knows only type 1, so any other type makes deliver throw
      // IllegalStateException, as the support test shows.
      if (result.getResult() == 1)
        {
        print("deliver", extension.deliver(session, result.getDeliveryType(), license, customer));
        }
      // The first successful issue put the number into fIssued, so this repeat should be refused
      // with result 2 and an already-issued message.
      print("get license again", extension.onGetLicense(session, license, customer));
      }
    if (enabled("activate", extension.checkActivateLicenseEnabled(session, license)))
      {
      // The activation key is built from the license number, so every run with the same number
      // sends the same key.
      print("activate", extension.onActivateLicense(session, license, customer, "activation-" + args[3]));
      }
    if (enabled("deactivate", extension.checkDeactivateLicenseEnabled(session, license)))
      {
      // true reports the client side as deactivated; passing false would give result 2 with a
      // not-properly-deactivated message.
      print("deactivate", extension.onDeactivateLicense(session, license, "deactivation-" + args[3], true));
      }
    }

  /**
   * Returns the flag unchanged so it can sit inside an if, printing a note only when the operation
   * is refused.
   */
  private static boolean enabled(String anOperation, boolean anEnabled)
    {
    if (!anEnabled)
      {
      System.out.println(anOperation + " is not enabled");
      }
    return anEnabled;
    }

  /**
   * Generic so the caller keeps the concrete result type (main reads getDeliveryType from it); a
   * null message prints nothing after the result code.
   */
  private static <R extends LicensingFacadeResult> R print(String anOperation, R aResult)
    {
    System.out.println(anOperation + ": result " + aResult.getResult()
                       + (aResult.getMessage() == null ? "" : " (" + aResult.getMessage() + ")"));
    return aResult;
    }

  public boolean isLicenseAlreadyIssued(LicensingFacadeSession aSession, LicenseImpl aLicense, Customer aCustomer,
                                        StringBuffer aReason)
    {
    // The reason buffer is left empty, so a refusal falls back to the standard already-issued
    // message.
    return fIssued.contains(aLicense.getLicenseNumber());
    }

  public boolean isLicenseAlreadyActivated(LicensingFacadeSession aSession, LicenseImpl aLicense,
                                           Customer aCustomer, String anActivationKey, StringBuffer aReason)
    {
    return fActivated.contains(aLicense.getLicenseNumber());
    }

  public boolean isLicenseAlreadyDeactivated(LicensingFacadeSession aSession, LicenseImpl aLicense,
                                             StringBuffer aReason)
    {
    return fDeactivated.contains(aLicense.getLicenseNumber());
    }

  public void logIssuedLicense(LicensingFacadeSession aSession, LicenseImpl aLicense, Customer aCustomer,
                               boolean aDeliverySuccess, LicensingFacadeResultBase aResult)
    {
    log("issued", fIssued, aLicense, aDeliverySuccess);
    }

  public void logActivatedLicense(LicensingFacadeSession aSession, LicenseImpl aLicense, Customer aCustomer,
                                  String anActivationKey, boolean aDeliverySuccess, LicensingFacadeResultBase aResult)
    {
    log("activated", fActivated, aLicense, aDeliverySuccess);
    }

  public void logDeactivatedLicense(LicensingFacadeSession aSession, LicenseImpl aLicense, String aDeactivationKey,
                                    boolean aDeactivatedSuccessfully, LicensingFacadeResultBase aResult)
    {
    // Records the number only when the result code is 1, not according to the client's
    // deactivation flag, so a deactivation refused with result 2 leaves fDeactivated unchanged.
    log("deactivated", fDeactivated, aLicense, aResult.getResult() == 1);
    }

  /**
   * A failed step is printed but not added, so the same license can be tried again in this run.
   */
  private static void log(String anEvent, Set<String> aDone, License aLicense, boolean aSuccess)
    {
    if (aSuccess)
      {
      aDone.add(aLicense.getLicenseNumber());
      }
    System.out.println("  log: " + anEvent + " " + aLicense.getLicenseNumber() + " " + aSuccess);
    }

  public void logLicenseDelivery(LicensingFacadeSession aSession, int aDeliveryType, License aLicense,
                                 Customer aCustomer, LicensingFacadeResult aResult, boolean deliverySuccess)
    {
    System.out.println("  log: delivered " + aLicense.getLicenseNumber() + " by type " + aDeliveryType + " " + deliverySuccess);
    }
  }
