package com.jp.protection.pub.pro.integration;

/**
 * Outcome of a facade operation: result 1 is success, 2 an error described by the message.
 */
public interface LicensingFacadeResult
  {
  int getResult();

  String getMessage();

  /**
   * Stays 0 when never set.
   */
  int getDeliveryType();
  }
