/*
 * Contract every parser-code plugin meets: the checks STD101, STD104 and STD113, plus filling an
 * identify map from a hint.
 */
package com.braveno.ci.std;

import java.util.Map;
import java.util.Set;

public interface IStdPlugin {

	public abstract boolean STD101( StdTask task, String sqlHint);

	public abstract void STD104( StdTask task, Set<String> stdSet, String sqlHint);

	public abstract boolean STD113( StdTask task);

	public abstract void setIdentify( String sqlHint, Map<String, String> map);

}
