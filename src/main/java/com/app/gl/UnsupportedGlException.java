/*
 * Checked exception that GameActivity wraps when the device lacks OpenGL ES 2.0.
 */
package com.app.gl;

public final class UnsupportedGlException extends Exception {

    public UnsupportedGlException() {
        super("Open GL ES 2.0 was not found on device");
    }
}
