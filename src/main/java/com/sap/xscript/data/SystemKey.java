package com.sap.xscript.data;

abstract class SystemKey {
    private static PropertyInfo part1Property_;

    private static PropertyInfo part2Property_;

    static {
        // column holds the double-quoted identifier; name holds the bare one.
        part1Property_ = createProperty("\"systemKey1\"", "systemKey1", DataType.forCode(DataType.INT));
        part2Property_ = createProperty("\"systemKey2\"", "systemKey2", DataType.forCode(DataType.SHORT));
    }

    private static PropertyInfo createProperty(String column, String name, DataType type) {
        final PropertyInfo p = new PropertyInfo();
        p.setColumn(column);
        p.setName(name);
        p.setType(type);
        return p;
    }

    /**
     * p1 * 65536 is computed as a long, so all of its bits are kept before
     * p2 is added. Example: build(3, 5) = 196613, and part1 and part2 give back 3 and 5.
     */
    public static long build(final int p1, final short p2) {
        return p1 * 65536L + p2;
    }

    public static PropertyInfo getPart1Property() {
        return part1Property_;
    }

    public static PropertyInfo getPart2Property() {
        return part2Property_;
    }

    public static int part1(long key) {
        return (int) (key / 65536);
    }

    public static short part2(long key) {
        return (short) (key % 65536);
    }
}
