/*
 * Stand-in for AndEngine (GLES1) IResolutionPolicy. Nothing is rendered, so it only marks the choice.
 */
package org.anddev.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
