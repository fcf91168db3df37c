/*
 * Its empty setIdentify keeps every default, so STD101 always returns false.
 */
package com.braveno.ci.v01;

import com.braveno.ci.std.PluginBase;

import java.util.Map;

public class P000_00 extends PluginBase {

	@Override
	public void setIdentify( String sqlHint, Map<String, String> map) {
		// empty
	}
	
}
