/*
 * Compiles a vertex and a fragment shader, links them into a GL program and stores the program id,
 * which stays 0 if any step fails. Uniform and attribute lookups run against that id. use() skips
 * glUseProgram when GlStateCache already records this program as active.
 */
package com.lannonia.gl;

import android.opengl.GLES20;
import android.util.Log;

import com.a.f.texture.GlStateCache;

/**
 * Compiles and links a GL shader program.
 */
public class ShaderProgram {
	private int program;

	public ShaderProgram(String vertexShader, String fragmentShader) {
		// Because pgm starts at 0, a failure in either compile or in glCreateProgram leaves
		// program at 0, and isLinked then returns false.
		int pgm = 0;
		final int vs = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
		if (vs != 0) {
			final int fs = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
			if (fs != 0) {
				pgm = GLES20.glCreateProgram();
				if (pgm != 0) {
					GLES20.glAttachShader(pgm, vs);
					GLES20.glAttachShader(pgm, fs);
					GLES20.glLinkProgram(pgm);
					final int[] linkStatus = new int[1];
					GLES20.glGetProgramiv(pgm, GLES20.GL_LINK_STATUS, linkStatus, 0);
					// On a failed link the info log is printed, the program is deleted and the id
					// is reset to 0.
					if (linkStatus[0] != GLES20.GL_TRUE) {
						Log.e(ErrorTag.TAG, "Could not link program: ");
						Log.e(ErrorTag.TAG, GLES20.glGetProgramInfoLog(pgm));
						GLES20.glDeleteProgram(pgm);
						pgm = 0;
					}
				}
				// Shaders are deleted whether or not linking succeeded. GL only flags attached
				// shaders for deletion, so a linked program keeps working.
				GLES20.glDeleteShader(fs);
			}
			GLES20.glDeleteShader(vs);
		}
		program = pgm;
	}

	private static int compileShader(int shaderType, String shaderCode) {
		int shader = GLES20.glCreateShader(shaderType);

		// add the source code to the shader and compile it
		if (shader != 0) {
			GLES20.glShaderSource(shader, shaderCode);
			GLES20.glCompileShader(shader);

			final int[] compiled = new int[1];
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
			// A failed compile logs the shader type and info log, deletes the shader and returns
			// 0, which stops the constructor from going further.
			if (compiled[0] == 0) {
				final String infoLog = GLES20.glGetShaderInfoLog(shader);
				Log.e(ErrorTag.TAG, "Could not compile shader " + shaderType + ":" + infoLog);
				GLES20.glDeleteShader(shader);
				shader = 0;
			}
		}

		return shader;
	}

	public final int getUniformLocation(String location) {
		return GLES20.glGetUniformLocation(this.program, location);
	}

	public final int getAttribLocationWithFallback(String location, String defaultName) {
		final int value = GLES20.glGetAttribLocation(this.program, location);
		// -1 means the name is not an active attribute, so the default name is tried next; the
		// result can still be -1 if neither name exists.
		return value == -1
				? GLES20.glGetAttribLocation(this.program, defaultName)
				: value;
	}

	public final int getUniformLocationWithFallback(String location, String defaultName) {
		final int value = GLES20.glGetUniformLocation(this.program, location);
		return value == -1
				? GLES20.glGetUniformLocation(this.program, defaultName)
				: value;
	}

	public final void use() {
		if (this.program >= 0) {
			final GlStateCache cache = GlStateCache.instance;
			// The cached activeId avoids a redundant glUseProgram call, but only if other code
			// that switches programs also updates the cache.
			if (cache.activeId != this.program) {
				GLES20.glUseProgram(this.program);
				cache.activeId = this.program;
			}
		}
	}

	public final boolean isLinked() {
		// Only a positive id counts as linked, since 0 marks a failed build.
		return this.program > 0;
	}
}
