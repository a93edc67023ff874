package com.youth.banner;

/**
 * Stand-in for the banner library's 1.x style constants (1.x is not served).
 */
public class BannerConfig {
	public static final int NUM_INDICATOR = 2;
}
