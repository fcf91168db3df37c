/*
 * Reads slash-separated hints into developer_id, wrkjob_cd and program_nm from fields one, two and
 * six; other keys keep their defaults.
 */
package com.braveno.ci.v03;

import com.braveno.ci.std.PluginBase;
import com.braveno.util.StrUtil;

import java.util.Map;

public class P002_01 extends PluginBase {

	@Override
	public void setIdentify( String sqlHint, Map<String, String> map) {
		try {
			sqlHint = sqlHint.substring( 2, sqlHint.length() - 2).trim();
			map.put( "dbio", sqlHint);
			String[] arr = StrUtil.split( sqlHint, "/");
			String str = arr[0].trim();
			// Drops one leading and two trailing characters, so "(E01):" gives "E01".
			map.put( "developer_id", str.substring( 1, str.length() - 2));
			map.put( "wrkjob_cd", arr[1].trim());
			map.put( "program_nm", arr[5].trim());
		} catch ( Exception e) {
			// nothing
		}
	}

}
