/*
 * Wraps a Matrix and mirrors its cumulative scale and translation in fields, so callers can read
 * them or set absolute values. Relative calls post onto the matrix and update the fields;
 * resetMatrix rebuilds the matrix from minScale and the pivot.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.graphics.Matrix;

/**
 * 封装矩阵的缩放与平移操作
 */
public final class ZoomMatrixHelper {

	private Matrix matrix;
	private float scale;
	private float translateX;
	private float translateY;
	private float pivotX;
	private float pivotY;
	private float minScale;

	private ZoomMatrixHelper(Matrix mat) {
		scale = 1.0F;
		translateX = 0.0F;
		translateY = 0.0F;
		pivotX = 0.0F;
		pivotY = 0.0F;
		minScale = 1.0F;
		matrix = mat;
	}

	public final Matrix getMatrix() {
		return matrix;
	}

	public final void scaleBy(float ratio) {
		scale *= ratio;
		matrix.postScale(ratio, ratio);
	}

	public final void setScaleAt(float xValue, float yValue, float minScale) {
		pivotX = xValue;
		pivotY = yValue;
		// minScale is multiplied rather than replaced, so repeated calls compound.
		this.minScale *= minScale;
		getScale();
	}

	public final boolean translateBy(float addx, float addy) {
		translateX = translateX + addx;
		translateY = translateY + addy;
		return matrix.postTranslate(addx, addy);
	}

	/**
	 * Rebuilds from scratch: scale by minScale, then translate to the pivot point.
	 */
	public final void resetMatrix() {
		Matrix m = matrix;
		float xValue = pivotX;
		translateX = xValue;
		float yValue = pivotY;
		translateY = yValue;
		float scale = minScale;
		this.scale = scale;
		m.reset();
		m.postScale(this.scale, this.scale);
		m.postTranslate(translateX, translateY);
	}

	/**
	 * Scaling about a point moves the matrix, but translateX and translateY record only explicit
	 * translations.
	 */
	public final void scaleAround(float scale, float xValue, float yValue) {
		this.scale *= scale;
		matrix.postScale(scale, scale, xValue, yValue);
	}

	public final boolean translateTo(float xValue, float yValue) {
		// Posts only the difference: current 10, target 30 posts +20.
		boolean flag = matrix.postTranslate(xValue - translateX, yValue - translateY);
		translateX = xValue;
		translateY = yValue;
		return flag;
	}

	public final float getScale() {
		return scale;
	}

	public final void scaleTo(float attr, float xValue, float yValue) {
		// Relative factor needed to reach attr: scale 2 and attr 3 post 1.5.
		float f = attr / scale;
		matrix.postScale(f, f, xValue, yValue);
		scale = attr;
	}

	public final float getRelativeScale() {
		return scale / minScale;
	}

	public final float getMinScale() {
		return minScale;
	}

	public final float getTranslateYValue() {
		return translateY;
	}

	public final float getTranslateXValue() {
		return translateX;
	}

	public final float getPivotYValue() {
		return pivotY;
	}

	public final float getPivotXValue() {
		return pivotX;
	}

}
