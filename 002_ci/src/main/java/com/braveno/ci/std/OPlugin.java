package com.braveno.ci.std;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class OPlugin {

	private static Map<String, IStdPlugin> PLUGIN = new HashMap<>();

	/**
	 * Maps psCode to a class name, e.g. "01_001_01" gives com.braveno.ci.v01.P001_01; characters at
	 * index 2 and 6 are skipped. A code shorter than 7 characters or an unknown class yields null.
	 */
	private static IStdPlugin get( String psCode) {
		IStdPlugin plugin = PLUGIN.get( psCode);
		if ( plugin == null) {
			ClassLoader classLoader = OPlugin.class.getClassLoader();
			try {
				String cname = String.format( "com.braveno.ci.v%s.P%s_%s"
						, psCode.substring( 0, 2)
						, psCode.substring( 3, 6)
						, psCode.substring( 7));
				Class<?> clazz = classLoader.loadClass( cname);
				plugin = (IStdPlugin) clazz.newInstance();
				// Only successful loads are cached; a failed code is looked up again on every
				// call.
				PLUGIN.put( psCode, plugin);
			} catch ( Exception e) {
				// 플러그인을 찾지 못하면 null 반환
			}
		}
		return plugin;
	}

	/**
	 * STD_10_1 요구사항
	 * @param task StdTask
	 * @param sqlHint SQL Hint
	 * @return STD_10_1 작업 반영 여부
	 */
	public static boolean STD101( StdTask task, String sqlHint) {
		IStdPlugin plugin = get( task.PARSER_CODE);
		if ( plugin != null) {
			return plugin.STD101( task, sqlHint);
		}
		// With no plugin the requirement counts as met.
		return true;
	}

	/**
	 * STD_10_4 요구사항
	 * @param task StdTask
	 * @param stdSet STD_10_4 결과를 반영할 Set
	 * @param sqlHint SQL Hint
	 */
	public static void STD104( StdTask task, Set<String> stdSet, String sqlHint) {
		IStdPlugin plugin = get( task.PARSER_CODE);
		if ( plugin != null) {
			plugin.STD104( task, stdSet, sqlHint);
		}
	}

	/**
	 * STD_11_3 요구사항
	 * @param task StdTask
	 * @return STD_11_3 작업 반영 여부
	 */
	public static boolean STD113( StdTask task) {
		IStdPlugin plugin = get( task.PARSER_CODE);
		if ( plugin != null) {
			return plugin.STD113( task);
		}
		// With no plugin this check reports false, unlike STD101.
		return false;
	}

	/**
	 * SQL Hint에서 Identify 정보를 획득해서 Map으로 푼다.
	 * @param psCode PARSER_CODE
	 * @param sqlHint SQL Hint
	 * @return Identify 정보를 푼 Map
	 */
	public static Map<String, String> getIdentify( String psCode, String sqlHint) {
		// sqlHint must be non-null.
		Map<String, String> map = OPluginUtil.newIdentify();
		// 주석 검사
		if ( !( sqlHint.startsWith( "/*") && sqlHint.endsWith( "*/"))) {
			// These default empty values fail OPluginUtil.isIdentify.
			return map; // 최초 생성한 기본 Map 반환 (false가 됨)
		}

		// 버전 판단 후 해석함수 호출
		IStdPlugin plugin = get( psCode);
		if ( plugin != null) {
			plugin.setIdentify( sqlHint, map);
		}
		return map;
	}

}
