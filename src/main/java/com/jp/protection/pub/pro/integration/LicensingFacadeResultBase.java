/*
 * Holds the outcome of one facade operation: a result code, an optional message and a delivery
 * type that only setDeliveryType changes.
 */
package com.jp.protection.pub.pro.integration;

public class LicensingFacadeResultBase
  implements LicensingFacadeResult
  {
  protected int fResult;
  protected String fMessage;
  /**
   * Stays 0 until setDeliveryType is called; neither constructor sets it.
   */
  protected int fDeliveryType;

  public LicensingFacadeResultBase(int aResult)
    {
    // Leaves the message null, which callers such as print treat as no message.
    this(aResult, null);
    }

  public LicensingFacadeResultBase(int aResult, String aMessage)
    {
    fResult = aResult;
    fMessage = aMessage;
    }

  public int getResult()
    {
    return fResult;
    }

  public String getMessage()
    {
    return fMessage;
    }

  public int getDeliveryType()
    {
    return fDeliveryType;
    }

  public void setDeliveryType(int aDeliveryType)
    {
    fDeliveryType = aDeliveryType;
    }
  }
