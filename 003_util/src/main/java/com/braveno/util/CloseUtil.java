package com.braveno.util;

public class CloseUtil {

	/**
	 * 자원 닫기: null은 건너뛰고 닫기 오류는 무시한다.
	 * 
	 * @param closeables
	 */
	public static void close(AutoCloseable... closeables) {
		for (AutoCloseable closeable : closeables) {
			try {
				if (closeable != null) {
					closeable.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
