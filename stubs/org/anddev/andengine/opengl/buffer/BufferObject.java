/*
 * Stand-in for AndEngine (GLES1) BufferObject: a vertex or texture buffer; holds no data here.
 */
package org.anddev.andengine.opengl.buffer;

public class BufferObject {
}
