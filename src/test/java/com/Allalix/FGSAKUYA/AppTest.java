/*
 * Checks, under Robolectric, that the app's manifest and resources fit together. It checks that
 * the launcher intent opens UnityPlayerActivity with the expected title, theme, icon and Play
 * services metadata, and that string, dimension, colour, style and ad attribute resources hold
 * their values. It also checks that the second R class in the resources package mirrors every ID
 * and array of the main R.
 */
package com.Allalix.FGSAKUYA;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.content.pm.*;
import android.content.res.*;
import com.unity3d.player.UnityPlayerActivity;
import java.lang.reflect.Field;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private final String name = "com.Allalix.FGSAKUYA";
	private final Application app = RuntimeEnvironment.getApplication();
	private final Resources res = app.getResources();

	@Test
	public void startOpensLauncher() throws Exception {
		PackageManager pm = app.getPackageManager();
		Intent launch = pm.getLaunchIntentForPackage(name);
		assertEquals(UnityPlayerActivity.class.getName(), launch.getComponent().getClassName());
		// setup() drives the activity through create, start and resume, so the title and theme
		// read below are the ones applied at launch.
		UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup().get();
		assertEquals(res.getText(R.string.app_name), activity.getTitle());
		assertEquals(R.style.UnityThemeSelector, activity.getThemeResId());
		ApplicationInfo info = pm.getApplicationInfo(name, PackageManager.GET_META_DATA);
		assertEquals(R.drawable.app_icon, info.icon);
		assertEquals(res.getInteger(R.integer.google_play_services_version), info.metaData.getInt("com.google.android.gms.version"));
	}

	@Test
	public void textsAreEachTheirOwn() throws Exception {
		Set<String> texts = new HashSet<>();
		for (Field f : R.string.class.getFields()) texts.add(res.getString(f.getInt(null)));
		// The set collapses repeated text, so this fails if two string resources share a value or
		// the count of distinct texts differs from 10.
		assertEquals(10, texts.size());
	}

	@Test
	public void lookLoadsAndThemesApply() throws Exception {
		// getDimension returns pixels, so every dimen must be exactly 16dp; for example, density 2
		// needs 32.0, with zero tolerance.
		for (Field f : R.dimen.class.getFields()) assertEquals(16 * res.getDisplayMetrics().density, res.getDimension(f.getInt(null)), 0);
		// The unsigned shift isolates the alpha byte, which must be 0xff for fully opaque colours.
		for (Field f : R.color.class.getFields()) assertEquals(0xff, res.getColor(f.getInt(null), null) >>> 24);
		assertNotNull(res.getDrawable(R.drawable.app_icon, null));
		assertTrue(themed(R.style.Theme_IAPTheme, android.R.attr.windowIsTranslucent));
		assertTrue(themed(R.style.UnityThemeSelector, android.R.attr.windowFullscreen));
	}

	private boolean themed(int style, int attr) {
		// With no attribute set, the value comes only from the given style, and the result is
		// false where the style leaves the attribute unset.
		return res.newTheme().obtainStyledAttributes(null, new int[] {attr}, 0, style).getBoolean(0, false);
	}

	@Test
	public void adAttributesReadAtTheirOffsets() {
		TypedArray a = app.obtainStyledAttributes(Robolectric.buildAttributeSet()
			.addAttribute(R.attr.adSize, "BANNER").addAttribute(R.attr.adUnitId, "unit-1").build(), R.styleable.AdsAttrs);
		assertEquals("BANNER", a.getString(R.styleable.AdsAttrs_adSize));
		assertEquals("unit-1", a.getString(R.styleable.AdsAttrs_adUnitId));
		assertFalse(a.hasValue(R.styleable.AdsAttrs_adSizes));
	}

	@Test
	public void copyNamesTheSameResources() throws Exception {
		for (Class<?> kind : com.Allalix.FGSAKUYA.resources.R.class.getClasses()) {
			String type = kind.getSimpleName();
			for (Field f : kind.getFields()) {
				// deepEquals also compares the int arrays of styleable fields; forName throws if
				// the main R lacks that type.
				assertTrue(f.getName(), Objects.deepEquals(f.get(null), Class.forName(name + ".R$" + type).getField(f.getName()).get(null)));
				if (!type.equals("styleable")) assertEquals(type, res.getResourceTypeName(f.getInt(null)));
			}
		}
	}
}
