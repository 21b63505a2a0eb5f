/*
 * Fixed ARGB colour constants: one teal shade and a gray default light palette with a translucent
 * black highlight.
 */
package com.drabenor.app.utils;

public class MaterialColor {

    public static final int material_deep_teal_500 = 0xff009688;

    public static final class DefaultLight {
        public static final int colorPrimary = 0xffbdbdbd;
        public static final int colorPrimaryDark = 0xff757575;
        public static final int colorAccent = 0xff009688;
        public static final int colorControlHighlight = 0x40000000;
    }
}
