/*
 * Checked exception that only passes a caller-supplied message to Exception.
 */
package com.eldevo.xml.parser.util;

public class FormatException extends Exception {
	public FormatException (String msg) 
	{
		super(msg);
	}
}
