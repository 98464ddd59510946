/*
 * Nine image placements forming a three-by-three grid, listed row by row from top-left.
 */
package br.com.galdalin.api.posts;

public enum ImagePosition {

	/**
	 * Posts stores these by name, so renaming a constant breaks rows already saved with the old
	 * name.
	 */
	UP_LEFT, UP, UP_RIGHT,
	MIDLE_LEFT, MIDDLE, MIDDLE_RIGHT,
	DOWN_LEFT, DOWM, DOWN_RIGHT;
}
