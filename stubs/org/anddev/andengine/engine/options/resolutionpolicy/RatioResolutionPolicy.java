/*
 * Stand-in for AndEngine (GLES1) RatioResolutionPolicy. Nothing is rendered, so it keeps no state.
 */
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
