/*
 * Declares one native method that takes a board layout as an int array and returns an int array.
 */
package net.teltatro.klotski.jni;

public class BoardJNI {
	public native int[] SolveTheBoard(int[] layout);
}
