/*
 * Maps field type codes to enum constants through a case-insensitive lookup.
 */
package com.drabenor.app.utils;

/**
 * used to get dynamic field types
 */
public enum FiledTypes {
    LF("LF"), DL("DL"), CB("CB"), DD("DD"), DF("DF"), TF("TF"), SF("SF"), TV("TV"), ID("ID"), SID("SID"), LV("LV"),
    NF("NF"), DDR("DDR"), VRF("VRF"), DFR("DFR"), TFR("TFR"), NFR("NFR"), GCL("GCL"), EMPTY(""), IDR("IDR"), GAI("GAI");
    /**
     * For example, "ddr" returns DDR; null or any unmatched code returns EMPTY.
     */
    public static FiledTypes fromString(String param) {
        if (param != null) {
            for (FiledTypes types : FiledTypes.values()) {
                if (param.equalsIgnoreCase(types.filedType)) {
                    return types;
                }
            }
        }
        return FiledTypes.EMPTY;
    }

    private final String filedType;

    FiledTypes(String s) {
        filedType = s;
    }
}
