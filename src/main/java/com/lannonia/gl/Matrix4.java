package com.lannonia.gl;

import android.opengl.Matrix;

/**
 * Small wrapper for android matrix (float array) stuff.
 */
public final class Matrix4 {
	/**
	 * Identity matrix.
	 */
	public static final Matrix4 IDENTITY;

	static {
		IDENTITY = new Matrix4();
		// The values array is public and shared, so writing into it changes the identity for every
		// user.
		Matrix.setIdentityM(IDENTITY.values, 0);
	}
	/**
	 * Reusable matrix working-memory.
	 */
	private static final ThreadLocalFloatArray scratch = new ThreadLocalFloatArray();

	public static Matrix4 lookAt() {
		Matrix4 result = new Matrix4();
		// A new matrix is returned on every call.
		Matrix.setLookAtM(result.values, 0,
				// The position of your eye
				0.0f, 0.0f, 2.0f,
				// The position to focus on.
				// This is a relative position.
				0f, 0f, 0f,
				// The up vector
				0.0f, 1.0f, 0.0f);
		return result;
	}

	/**
	 * Fills result with the transposed rotation part of the given matrix, the given translation at indices 3, 7 and
	 * 11, and 0, 0, 0, 1 at indices 12 to 15.
	 */
	public static void invertRigid(float[] rotation, float[] translation, float[] result) {
		// Only the upper 3x3 block is transposed. The fourth elements of the first three rotation
		// rows are ignored.
		result[0] = rotation[0];
		result[1] = rotation[4];
		result[4] = rotation[1];
		result[2] = rotation[8];
		result[8] = rotation[2];
		result[5] = rotation[5];
		result[6] = rotation[9];
		result[9] = rotation[6];
		result[10] = rotation[10];
		// The translation is copied unchanged, so the caller must pass the already inverted
		// translation for the result to be an inverse.
		result[3] = translation[0];
		result[7] = translation[1];
		result[11] = translation[2];

		result[12] = 0.0f;
		result[13] = 0.0f;
		result[14] = 0.0f;
		result[15] = 1.0f;
	}

	public final float[] values;

	public Matrix4() {
		values = new float[16];
	}

	/**
	 * Returns a new matrix formed by a matrix multiplication of this matrix values and those of the other matrix.
	 */
	public final Matrix4 multiply(Matrix4 other) {
		final float[] otherMatrix = other.values;
		Matrix4 result = new Matrix4();
		// This computes this × other into a fresh matrix, and neither operand is modified.
		Matrix.multiplyMM(result.values, 0, values, 0, otherMatrix, 0);
		return result;
	}
}
