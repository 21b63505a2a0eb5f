package com.sap.maf.uicontrols;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.Typeface;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MAFColorPaletteTest {

	@Before
	public void resetPalette() {
		MAFColorPalette.reset();
	}

	private static MAFColorPalette load(String text) throws Exception {
		MAFColorPalette cp = MAFColorPalette.getInstance();
		cp.loadStyleSettings(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
		return cp;
	}

	@Test
	public void styleDefinitionsAnswerPerPaletteNameAndFallBackToDefault() throws Exception {
		int defaultPressed = MAFColorPalette.getInstance().getButtonColor_pressed_start("Default");
		MAFColorPalette cp = load("# comment\n"
				+ "[button.Emphasized]\n"
				+ "pressed.background = #ff112233\n"
				+ "independent.fontsize = 18\n"
				+ "independent.fonttype = serif\n"
				+ "[textview]\n"
				+ "independent.foreground=#FF445566\n"
				+ "independent.fontstyle = italic\n");

		assertEquals(0xff112233, cp.getButtonColor_pressed_start("Emphasized"));
		assertEquals(18f, cp.getButton_FontSize("Emphasized"), 0f);
		assertEquals(Typeface.create("serif", Typeface.NORMAL), cp.getButton_FontType("Emphasized"));
		// A name without its own entry answers the "Default" one, which the section left alone.
		assertEquals(defaultPressed, cp.getButtonColor_pressed_start("Other"));
		// An unqualified section writes the "Default" entries.
		assertEquals(0xff445566, cp.getTextView_FontColor("AnyName"));
		assertEquals("italic", cp.getTextView_FontStyle("Default"));
	}

	@Test
	public void malformedLinesAreSkippedAndBadColorsBecomeTransparent() throws Exception {
		MAFColorPalette cp = load("pressed.background = #ff000001\n"
				+ "[button.B]\n"
				+ "no equals sign here\n"
				+ "nostate = #ff000002\n"
				+ "pressed.background = not-a-color\n"
				+ "focused_enabled.foreground = #ff000003\n");

		assertEquals(Color.TRANSPARENT, cp.getButtonColor_pressed_start("B"));
		assertEquals(0xff000003, cp.getButton_TextColor_focused_enabled("B"));
	}

	@Test
	public void rawStyleDefinitionsLoadFromTheResourcesApk() {
		int before = MAFColorPalette.getInstance().getButtonColor_pressed_start("Default");
		MAFColorPalette.getInstance().loadStyleSettings(org.robolectric.RuntimeEnvironment.getApplication());
		// The shipped file only documents the format, so the built-in styles stay.
		assertEquals(before, MAFColorPalette.getInstance().getButtonColor_pressed_start("Default"));
		assertEquals(0x7f060000, com.sap.maf.uicontrols.res.R.raw.styles_def);
	}
}
