/*
 * Declares the calls a licensing server makes on an extension: init binds the extension to its
 * facade, and login opens the session that each later check and operation takes. For each
 * operation the server first asks the matching check, then the on... method, and after a
 * successful issue asks deliver with the result's delivery type.
 */
package com.jp.protection.priv.pro.integration;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseBase;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.LicensingFacadeResultBase;

import dev.entities.Customer;

import java.util.Map;

/**
 * What a licensing server calls on an extension of its LocalLicensingFacade.
 */
public interface LicensingFacadeExtension
  {
  /**
   * Must be called once before login; the facade's settings decide logins, enabled flags and
   * delivery.
   */
  void init(LocalLicensingFacade aLicensingFacade);

  /**
   * Returns null when the login is refused. The arguments and operation are passed on to the
   * session, which does not read them.
   */
  LicensingFacadeSession login(LicenseBase aLicenseInfo,
                               String aLogin,
                               String aPassword,
                               Map anArguments,
                               int anOperation);

  /**
   * False when getLicenseEnabled is set to false or when the license number differs from the
   * session's serial number.
   */
  boolean checkGetLicenseEnabled(LicensingFacadeSession aSession, LicenseBase aLicenseInfo);

  boolean checkActivateLicenseEnabled(LicensingFacadeSession aSession, LicenseBase aLicenseInfo);

  boolean checkDeactivateLicenseEnabled(LicensingFacadeSession aSession, LicenseBase aLicenseInfo);

  /**
   * An unknown delivery type has no delivery; the support test expects IllegalStateException after
   * logging and committing.
   */
  LicensingFacadeResult deliver(LicensingFacadeSession aSession,
                                int aDeliveryType,
                                License aLicense,
                                Customer aCustomer);

  /**
   * On success the result carries code 1 and the delivery type later passed to deliver; a refusal
   * gives code 2 with a reason.
   */
  LicensingFacadeResultBase onGetLicense(LicensingFacadeSession aSession,
                                         LicenseImpl aLicense,
                                         Customer aCustomer);

  LicensingFacadeResultBase onActivateLicense(LicensingFacadeSession aSession,
                                              LicenseImpl aLicense,
                                              Customer aCustomer,
                                              String anActivationKey);

  /**
   * aDeactivatedSuccessfully is the client's report; false gives code 2 even when the license was
   * not deactivated before.
   */
  LicensingFacadeResultBase onDeactivateLicense(LicensingFacadeSession aSession,
                                                LicenseImpl aLicense,
                                                String aDeactivationKey,
                                                boolean aDeactivatedSuccessfully);
  }
