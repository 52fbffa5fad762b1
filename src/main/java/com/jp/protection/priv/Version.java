package com.jp.protection.priv;

import dev.util.VersionSupport;

import java.net.InetAddress;

/**
 * Version provides information about the version of Licensing Framework
 * that this jar file corresponds to.
 *
 */
public class Version extends VersionSupport
	{

	/**
	 * Version string. Format is:
	 *     [MAJOR].[MINOR].[MICRO]
     * where MAJOR, MINOR, and MICRO are all numeric codes indicating
	 * the current version.
	 */
	public static final String VERSION = "4.5.1";

	/**
	 * Sub-version, where applicable.
	 */
    public static final String SUB_VERSION = "";

    /**
	 * Default constructor.
	 */
	public Version()
		{
		// Passes the version constants to the base class, which owns formatting and printing.
		super(VERSION, SUB_VERSION);
		}

	public static void main(String[] args)
		{
		(new Version()).printVersion();
		// Host lookup can fail; any exception is swallowed so the version line printed above still
		// stands.
		try
			{
			System.out.println("---------------------------");
			System.out.println("Host Name:    " + InetAddress.getLocalHost().getHostName());
			System.out.println("IP Address:   " + InetAddress.getLocalHost().getHostAddress());
			}
		catch (Exception e)
			{
			}
		}
	}
