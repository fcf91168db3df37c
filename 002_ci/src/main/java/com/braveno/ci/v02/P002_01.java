/*
 * Its no-op setIdentify leaves the defaults, so STD101 always returns false.
 */
package com.braveno.ci.v02;

import com.braveno.ci.std.PluginBase;

import java.util.Map;

public class P002_01 extends PluginBase {

	@Override
	public void setIdentify( String sqlHint, Map<String, String> map) {
		// empty
	}
	
}
