/*
 * Stand-in for DrJava's gjutil Pair, which no registry serves: holds the two values that
 * MCOP.tokenize returns, with only the members a caller of tokenize reads.
 */
package drjava.gjutil;

public class Pair<T,U> {
	private final T first;
	private final U second;

	public Pair (T first, U second) {
		this.first = first;
		this.second = second;
	}

	public T getFirst () {
		return first;
	}

	public U getSecond () {
		return second;
	}
}
