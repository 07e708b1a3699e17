/*
 * Stand-in for the maker's bill code engine context. The engine here needs no settings file: the
 * rules and serial numbers live in the database, so the context only remembers which file was named.
 */
package com.galnovex.uap.billcode;

public final class BillCodeEngineContext {

	private static volatile BillCodeEngineContext instance;

	private final String settingFile;

	private BillCodeEngineContext(String settingFile) {
		this.settingFile = settingFile;
	}

	public static BillCodeEngineContext getInstance(String settingFile) {
		if (instance == null) {
			synchronized (BillCodeEngineContext.class) {
				if (instance == null) {
					instance = new BillCodeEngineContext(settingFile);
				}
			}
		}
		return instance;
	}

	public String getSettingFile() {
		return settingFile;
	}
}
