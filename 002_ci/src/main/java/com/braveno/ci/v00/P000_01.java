package com.braveno.ci.v00;

import com.braveno.ci.std.PluginBase;
import com.braveno.util.StrUtil;

import java.util.Map;

public class P000_01 extends PluginBase {

	@Override
	public void setIdentify( String sqlHint, Map<String, String> map) {
		try {
			// Drops the comment delimiters; if a later part is missing, the exception is swallowed
			// and the entries already written stay.
			sqlHint = sqlHint.substring( 2, sqlHint.length() - 2).trim();
			map.put( "dbio", sqlHint);
			String[] arr = StrUtil.split( sqlHint, "\\|");
			map.put( "program_desc", arr[0].trim());
			String sub[] = StrUtil.split( arr[1], "\\(");
			map.put( "developer_nm", sub[0].trim());
			sub = StrUtil.split( sub[1], "\\)|\\,");
			map.put( "developer_id", sub[0].trim());
			sub = StrUtil.split( arr[2], "\\,");
			map.put( "wrkjob_cd", sub[0].trim());
		} catch ( Exception e) {
			// nothing
		}
	}

}
