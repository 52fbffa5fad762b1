/*
 * Tests the shared extension logic through Recording, a subclass whose already-done checks answer
 * from two fields and whose log, commit and release calls append to one list. Each test starts
 * from a logged-in session for license L-1 on a facade that reads the same Properties object the
 * test keeps changing, so a setting changed mid-test takes effect on the next call. The recorded
 * list fixes both what is logged and the order: the log entry first, then commit, then release.
 */
package com.jp.protection.priv.pro.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.LicensingFacadeResultBase;

import dev.entities.Customer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicensingFacadeExtensionSupportTest
  {
  /**
   * Gives each test a fresh, empty folder that serves as the delivery folder.
   */
  @Rule
  public TemporaryFolder fFolder = new TemporaryFolder();

  /**
   * The facade keeps this same object and reads it on every call, which is what lets tests change
   * flags and folders after init.
   */
  private final Properties fSettings = new Properties();
  private final Recording fExtension = new Recording();
  /**
   * Type 1 avoids the copy-limit message that type 3 triggers.
   */
  private final LicenseImpl fLicense = license("L-1", 1);
  private final Customer fCustomer = new Customer();
  private LicensingFacadeSession fSession;

  @Before
  public void setUp()
    {
    fSettings.setProperty("login.demo", "secret");
    fSettings.setProperty("deliveryFolder", fFolder.getRoot().getPath());
    fExtension.init(new LocalLicensingFacade(fSettings));
    // Logs in for L-1 with the configured password, so the session's serial number is L-1.
    fSession = fExtension.login(fLicense, "demo", "secret", new HashMap(), 0);
    }

  @Test
  public void loginAcceptsOnlyTheConfiguredPassword()
    {
    assertEquals("demo", fSession.getLogin());
    assertEquals("L-1", fSession.getSerialNumber());
    assertNull(fExtension.login(fLicense, "demo", "wrong", new HashMap(), 0));
    // nobody has no login.nobody setting, so the lookup is null and login fails even with a null
    // password.
    assertNull(fExtension.login(fLicense, "nobody", null, new HashMap(), 0));
    }

  @Test
  public void checksFollowTheSettingsAndTheSerialNumber()
    {
    assertTrue(fExtension.checkGetLicenseEnabled(fSession, fLicense));
    assertTrue(fExtension.checkActivateLicenseEnabled(fSession, fLicense));
    assertTrue(fExtension.checkDeactivateLicenseEnabled(fSession, fLicense));
    // L-2 differs from the session serial L-1, so get is refused while the settings still allow
    // it.
    assertFalse(fExtension.checkGetLicenseEnabled(fSession, license("L-2", 1)));

    // Only the exact text false turns a flag off; an unset flag counts as enabled.
    fSettings.setProperty("getLicenseEnabled", "false");
    fSettings.setProperty("activateLicenseEnabled", "false");
    fSettings.setProperty("deactivateLicenseEnabled", "false");
    assertFalse(fExtension.checkGetLicenseEnabled(fSession, fLicense));
    assertFalse(fExtension.checkActivateLicenseEnabled(fSession, fLicense));
    assertFalse(fExtension.checkDeactivateLicenseEnabled(fSession, fLicense));
    }

  @Test
  public void onGetLicenseSucceedsWithTheDefaultDeliveryType()
    {
    // Type 4 has no known delivery, yet onGetLicense still succeeds: it only reports the type and
    // leaves delivering to the caller.
    fSettings.setProperty("defaultDeliveryType", "4");
    LicensingFacadeResultBase result = fExtension.onGetLicense(fSession, fLicense, fCustomer);
    assertEquals(1, result.getResult());
    assertEquals(4, result.getDeliveryType());
    // The issue is logged with true, then committed, then released.
    assertEquals("[issued true, commit, release]", fExtension.fLog.toString());
    }

  @Test
  public void onGetLicenseRefusalGivesTheReason()
    {
    fExtension.fAlready = true;
    // With fAlready true and fReason empty, the refusal uses the standard message and is still
    // logged as issued false, committed and released.
    LicensingFacadeResultBase result = fExtension.onGetLicense(fSession, fLicense, fCustomer);
    assertEquals(2, result.getResult());
    assertEquals("The requested license has already been issued", result.getMessage());
    assertEquals("[issued false, commit, release]", fExtension.fLog.toString());
    // The same refusal for a type 3 license gives the copy-limit message instead.
    assertEquals("The number of allowed copies has been exceeded",
                 fExtension.onGetLicense(fSession, license("L-1", 3), fCustomer).getMessage());
    // A non-empty reason written into the buffer replaces the standard message.
    fExtension.fReason = "taken";
    assertEquals("taken", fExtension.onGetLicense(fSession, fLicense, fCustomer).getMessage());
    }

  @Test
  public void onActivateLicenseRefusedWhenAlreadyActivated()
    {
    fExtension.fAlready = true;
    LicensingFacadeResultBase result = fExtension.onActivateLicense(fSession, fLicense, fCustomer, "key");
    assertEquals(2, result.getResult());
    assertEquals("The requested license has already been activated", result.getMessage());
    assertEquals("[activated false, commit, release]", fExtension.fLog.toString());
    }

  @Test
  public void onDeactivateLicenseOutcomes()
    {
    // With defaultDeliveryType unset, the successful result reports delivery type 1.
    LicensingFacadeResultBase result = fExtension.onDeactivateLicense(fSession, fLicense, "key", true);
    assertEquals(1, result.getResult());
    assertEquals(1, result.getDeliveryType());

    // The client's false flag alone turns the result into code 2.
    result = fExtension.onDeactivateLicense(fSession, fLicense, "key", false);
    assertEquals(2, result.getResult());
    assertEquals("The license was not properly deactivated", result.getMessage());

    fExtension.fAlready = true;
    result = fExtension.onDeactivateLicense(fSession, fLicense, "key", true);
    assertEquals("The requested license has already been deactivated", result.getMessage());
    // Each call adds three entries: indexes 0 to 2 come from the first call, 3 to 5 from the
    // second, and 6 is the third call's log. It shows a refused deactivation is still logged with
    // the caller's true flag.
    assertEquals("deactivated true", fExtension.fLog.get(6));
    }

  @Test
  public void deliverWritesTheLicenseFile() throws Exception
    {
    // Delivery type 1 writes L-3.license into the temporary folder and logs delivered 1 true.
    assertEquals(1, fExtension.deliver(fSession, 1, license("L-3", 3), fCustomer).getResult());
    Properties written = new Properties();
    try (InputStream in = new FileInputStream(new File(fFolder.getRoot(), "L-3.license")))
      {
      written.load(in);
      }
    assertEquals("L-3", written.getProperty("licenseNumber"));
    assertEquals("3", written.getProperty("licenseType"));
    assertEquals("[delivered 1 true, commit, release]", fExtension.fLog.toString());

    // The facade builds its file delivery from the current setting on each call, so pointing it at
    // a folder that does not exist makes this delivery fail.
    fSettings.setProperty("deliveryFolder", new File(fFolder.getRoot(), "missing").getPath());
    LicensingFacadeResult result = fExtension.deliver(fSession, 1, fLicense, fCustomer);
    assertEquals(2, result.getResult());
    assertTrue(result.getMessage(), result.getMessage().contains("L-1.license"));
    }

  @Test
  public void deliverOfAnUnknownTypeThrowsAfterLoggingAndCommitting()
    {
    // fail() throws AssertionError, which the catch below does not take, so the test fails if
    // deliver returns normally.
    try
      {
      fExtension.deliver(fSession, 7, fLicense, fCustomer);
      fail();
      }
    catch (IllegalStateException e)
      {
      // A null result and false are logged for type 7, and commit and release still run before the
      // exception leaves deliver.
      assertEquals("[delivered 7 false null, commit, release]", fExtension.fLog.toString());
      }
    }

  private static LicenseImpl license(String aNumber, int aType)
    {
    LicenseImpl license = new LicenseImpl();
    license.setLicenseNumber(aNumber);
    license.setLicenseType(aType);
    return license;
    }

  /**
   * Answers each already-done check with fAlready and fReason; records logs, commits and releases.
   */
  private static class Recording extends LicensingFacadeExtensionSupport
    {
    /**
     * One answer for all three already-done checks, because issued and activated delegate to the
     * deactivated check.
     */
    boolean fAlready;
    /**
     * Appended to the reason buffer on every check; an empty value leaves the standard refusal
     * messages in place.
     */
    String fReason = "";
    /**
     * Log, commit and release calls in the order they happen.
     */
    final List<String> fLog = new ArrayList<>();

    public boolean isLicenseAlreadyIssued(LicensingFacadeSession aSession, LicenseImpl aLicense, Customer aCustomer,
                                          StringBuffer aReason)
      {
      return isLicenseAlreadyDeactivated(aSession, aLicense, aReason);
      }

    public boolean isLicenseAlreadyActivated(LicensingFacadeSession aSession, LicenseImpl aLicense,
                                             Customer aCustomer, String anActivationKey, StringBuffer aReason)
      {
      return isLicenseAlreadyDeactivated(aSession, aLicense, aReason);
      }

    public boolean isLicenseAlreadyDeactivated(LicensingFacadeSession aSession, LicenseImpl aLicense,
                                               StringBuffer aReason)
      {
      aReason.append(fReason);
      return fAlready;
      }

    public void logIssuedLicense(LicensingFacadeSession aSession, LicenseImpl aLicense, Customer aCustomer,
                                 boolean aDeliverySuccess, LicensingFacadeResultBase aResult)
      {
      fLog.add("issued " + aDeliverySuccess);
      }

    public void logActivatedLicense(LicensingFacadeSession aSession, LicenseImpl aLicense, Customer aCustomer,
                                    String anActivationKey, boolean aDeliverySuccess, LicensingFacadeResultBase aResult)
      {
      fLog.add("activated " + aDeliverySuccess);
      }

    public void logDeactivatedLicense(LicensingFacadeSession aSession, LicenseImpl aLicense, String aDeactivationKey,
                                      boolean aDeactivatedSuccessfully, LicensingFacadeResultBase aResult)
      {
      fLog.add("deactivated " + aDeactivatedSuccessfully);
      }

    public void logLicenseDelivery(LicensingFacadeSession aSession, int aDeliveryType, License aLicense,
                                   Customer aCustomer, LicensingFacadeResult aResult, boolean deliverySuccess)
      {
      // Marks a null result with " null", as when no delivery exists for the type.
      fLog.add("delivered " + aDeliveryType + " " + deliverySuccess + (aResult == null ? " null" : ""));
      }

    public void commit()
      {
      fLog.add("commit");
      }

    public void releaseConnection()
      {
      fLog.add("release");
      }
    }
  }
