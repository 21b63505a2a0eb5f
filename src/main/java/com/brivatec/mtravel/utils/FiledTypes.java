/*
 * Each constant wraps a code string. fromString matches ignoring case, gives EMPTY for "" and
 * returns null for null or unknown text.
 */
package com.brivatec.mtravel.utils;

// UI field input type codes
public enum FiledTypes {
	
	LF("LF"),
	DL("DL"),
	CB("CB"),
	DD("DD"),
	DF("DF"),
	TF("TF"),
	SF("SF"),
	TV("TV"),
	ID("ID"),
	SID("SID"),
	LV("LV"),
	NF("NF"),
	DDR("DDR"),
	DFR("DFR"),
	TFR("TFR"),
	NFR("NFR"),
	CL("CL"),
	EMPTY(""),
	IDR("IDR");

	private final String filedType;

	private FiledTypes(String filedType){
		this.filedType = filedType;
	}
	public static FiledTypes fromString(String text){
		if(text != null){
			for(FiledTypes filed : FiledTypes.values()){
				if(text.equalsIgnoreCase(filed.filedType)){
					return filed;
				}
			}
		}
		return null;
	}
}
