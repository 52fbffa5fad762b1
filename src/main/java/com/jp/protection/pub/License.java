package com.jp.protection.pub;

/**
 * What a delivery reads of a license.
 */
public interface License
  {
  /**
   * The file delivery names its file after this number.
   */
  String getLicenseNumber();

  int getLicenseType();
  }
