/*
 * Holds a single package-private string constant, TAG, for shared use.
 */
package com.lannonia.gl;

final class ErrorTag {
    static final String TAG = "ShaderProgram";
}
