package com.eldevo.xml.parser.util;

/**
 * Tells where the calling code stands, for the error logs of the parsers.
 */
public class XMLParserUtil {

	/** Index 0 is getStackTrace, 1 this method, 2 the getter below, 3 its caller. */
	private static StackTraceElement caller() {
		return Thread.currentThread().getStackTrace()[3];
	}

	public static String getMethodName() {
		return caller().getMethodName();
	}

	public static int getLineNumber() {
		return caller().getLineNumber();
	}
}
