package com.jp.protection.priv.pro.integration;

import com.jp.protection.pub.License;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.entities.Customer;

/**
 * Hands an issued license to the customer in one way, chosen by delivery type.
 */
public interface LicensingFacadeDelivery
  {
  /**
   * Gives result 1 on success, or 2 with a message.
   */
  LicensingFacadeResult deliver(LicensingFacadeSession aSession, License aLicense, Customer aCustomer);
  }
