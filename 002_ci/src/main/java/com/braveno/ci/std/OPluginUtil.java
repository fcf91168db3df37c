package com.braveno.ci.std;

import com.braveno.util.StrUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class OPluginUtil {

	/**
	 * SQL Hint를 분석해서 APPEND, PARALLEL을 기타로 설정한다.
	 * STD104 관련 요구사항
	 * @param stdSet STD_10_4 결과를 저장할 Set 객체
	 * @param sqlHint SQL Hint
	 */
	public static void STD104( Set<String> stdSet, String sqlHint) {
		// The two checks are independent, so one hint can add both entries.
		if ( StrUtil.findStr( sqlHint, new String[] { " APPEND"})) {
			stdSet.add( "APPEND"); // APPEND 구문 발견
		}
		if ( StrUtil.findStr( sqlHint, new String[] { " PARALLEL"})) {
			stdSet.add( "PARALLEL"); // PARALLEL 구문 발견
		}
	}

	/**
	 * 기타 요구사항 처리하기 위해 SQL Hint를 해석한 정보를 저장하는 Map을 새로 생성한다.
	 * @return 생성한 Map 객체
	 */
	public static Map<String, String> newIdentify() {
		// Every key starts empty, so isIdentify fails until a plugin fills the checked keys.
		Map<String, String> map = new HashMap<>();
		map.put( "dbio", "");
		map.put( "program_desc", "");
		map.put( "developer_nm", "");
		map.put( "developer_id", "");
		map.put( "wrkjob_cd", "");
		return map;
	}

	/**
	 * Identify의 무결성(법적주석에 모든 정보가 기록되었는지?) 확인
	 * @param map Identify 정보를 담고 있는 Map
	 * @return 검사 결과 boolean
	 */
	public static boolean isIdentify( Map<String, String> map) {
		// A missing key gives null, which does not equal "", so it passes.
		if ( "".equals( map.get( "dbio"))) {
			return false; // 주석 형식이 전혀 이상함
		}
		if ( "".equals( map.get( "program_desc"))) {
			return false; // 시스템 명칭 정보 누락
		}
		if ( "".equals( map.get( "developer_nm"))) {
			return false; // 입력자 성명 정보 누락
		}
		if ( "".equals( map.get( "developer_id"))) {
			return false; // 입력자 사번 정보 누락
		}
		// wrkjob_cd는 검사하지 않음
		return true;
	}
}
