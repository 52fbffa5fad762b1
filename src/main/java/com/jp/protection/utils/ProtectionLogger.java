package com.jp.protection.utils;

import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * The library's logger; registered with the LogManager so its records reach the usual handlers.
 */
public class ProtectionLogger extends Logger
  {
  public ProtectionLogger(String aName)
    {
    // No resource bundle, so messages are logged untranslated.
    super(aName, null);
    LogManager.getLogManager().addLogger(this);
    }
  }
