/*
 * Gives plugins their default checks. STD101 fills a fresh default identify map through the
 * subclass's setIdentify and passes only if isIdentify accepts the map. STD104 hands hint scanning
 * to OPluginUtil, and STD113 always passes.
 */
package com.braveno.ci.std;

import java.util.Map;
import java.util.Set;

public abstract class PluginBase implements IStdPlugin {

	@Override
	public boolean STD101( StdTask task, String sqlHint) {
		if ( sqlHint == null) return false; // SQL Hint 누락

		Map<String, String> map = OPluginUtil.newIdentify();
		setIdentify( sqlHint, map);

		// 무결성 확인
		return OPluginUtil.isIdentify( map);
	}

	@Override
	public void STD104( StdTask task, Set<String> stdSet, String sqlHint) {
		OPluginUtil.STD104( stdSet, sqlHint);
	}

	@Override
	public boolean STD113( StdTask task) {
		return true;
	}

	@Override
	public abstract void setIdentify( String sqlHint, Map<String, String> map);

}
