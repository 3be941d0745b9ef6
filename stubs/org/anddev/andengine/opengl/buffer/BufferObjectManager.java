/*
 * Stand-in for AndEngine (GLES1) BufferObjectManager: tracks the buffers asked to be unloaded.
 */
package org.anddev.andengine.opengl.buffer;

import java.util.HashSet;

public class BufferObjectManager {

	private static final BufferObjectManager ACTIVE_INSTANCE = new BufferObjectManager();

	private final HashSet<BufferObject> mBufferObjectsToBeUnloaded = new HashSet<BufferObject>();

	public static BufferObjectManager getActiveInstance() {
		return ACTIVE_INSTANCE;
	}

	public void unloadBufferObject(final BufferObject pBufferObject) {
		mBufferObjectsToBeUnloaded.add(pBufferObject);
	}
}
