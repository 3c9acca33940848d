package com.mivelor.av.jvse;

/**
 * A value that the engine reads as a plain int.
 */
public interface IValue {
	int valueOf();
}
