/*
 * Stand-in for the lexicon of the gi grammar interpreter, which no registry serves. Written
 * from IDLCompiler's calls: token patterns, named token kinds and a longest-match scanner.
 */
package gi;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Lexicon {

	/** A token pattern; match adds the end of every match that starts at a position. */
	public static abstract class Pattern {
		abstract void match (String text, int at, BitSet ends);
	}

	/** That exact text. */
	public static class Singleton extends Pattern {
		private final String string;
		public Singleton (String string) {
			this.string = string;
		}
		void match (String text, int at, BitSet ends) {
			if (text.startsWith (string, at))
				ends.set (at + string.length ());
		}
	}

	/** One character that accepts takes. */
	static abstract class OneChar extends Pattern {
		abstract boolean accepts (char c);
		void match (String text, int at, BitSet ends) {
			if (at < text.length () && accepts (text.charAt (at)))
				ends.set (at + 1);
		}
	}

	/** One character among those given. */
	public static class Match extends OneChar {
		private final String chars;
		public Match (String chars) {
			this.chars = chars;
		}
		boolean accepts (char c) {
			return chars.indexOf (c) >= 0;
		}
	}

	/** One character not among those given. */
	public static class NonMatch extends OneChar {
		private final String chars;
		public NonMatch (String chars) {
			this.chars = chars;
		}
		boolean accepts (char c) {
			return chars.indexOf (c) < 0;
		}
	}

	/** One character from first to last. */
	public static class Range extends OneChar {
		private final char first, last;
		public Range (char first, char last) {
			this.first = first;
			this.last = last;
		}
		boolean accepts (char c) {
			return c >= first && c <= last;
		}
	}

	/** The ASCII character classes. */
	public static class PosixClass extends Match {
		private static final String DIGIT = "0123456789";
		private static final String ALPHA = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
		private PosixClass (String chars) {
			super (chars);
		}
		public static PosixClass space () {
			return new PosixClass (" \t\n\r\f\u000B");
		}
		public static PosixClass alpha () {
			return new PosixClass (ALPHA);
		}
		public static PosixClass alnum () {
			return new PosixClass (ALPHA + DIGIT);
		}
		public static PosixClass digit () {
			return new PosixClass (DIGIT);
		}
		public static PosixClass xdigit () {
			return new PosixClass (DIGIT + "ABCDEFabcdef");
		}
	}

	/** Either pattern. */
	public static class Union extends Pattern {
		private final Pattern a, b;
		public Union (Pattern a, Pattern b) {
			this.a = a;
			this.b = b;
		}
		void match (String text, int at, BitSet ends) {
			a.match (text, at, ends);
			b.match (text, at, ends);
		}
	}

	/** The first pattern, then the second. */
	public static class Concatenation extends Pattern {
		private final Pattern a, b;
		public Concatenation (Pattern a, Pattern b) {
			this.a = a;
			this.b = b;
		}
		void match (String text, int at, BitSet ends) {
			BitSet middles = new BitSet ();
			a.match (text, at, middles);
			for (int i = middles.nextSetBit (0); i >= 0; i = middles.nextSetBit (i + 1))
				b.match (text, i, ends);
		}
	}

	/** The pattern from min to max times; max -1 sets no bound. */
	public static class Repetition extends Pattern {
		private final Pattern e;
		private final int min, max;
		public Repetition (Pattern e, int min, int max) {
			this.e = e;
			this.min = min;
			this.max = max;
		}
		void match (String text, int at, BitSet ends) {
			BitSet current = new BitSet ();
			current.set (at);
			BitSet seen = new BitSet ();
			for (int n = 0; ; n++) {
				if (n >= min) {
					// a position reached again can lead nowhere new
					current.andNot (seen);
					seen.or (current);
					ends.or (current);
				}
				if (current.isEmpty () || n == max)
					return;
				BitSet next = new BitSet ();
				for (int i = current.nextSetBit (0); i >= 0; i = current.nextSetBit (i + 1))
					e.match (text, i, next);
				current = next;
			}
		}
	}

	/** Input that cannot be scanned or parsed. */
	@SuppressWarnings("serial")
	public static class Exception extends java.lang.Exception {
		public Exception (String file, int line, String where) {
			super (file + ", line " + line + ": stopped at " + where);
		}
	}

	static class Token {
		final String kind, text;
		final int line;
		Token (String kind, String text, int line) {
			this.kind = kind;
			this.text = text;
			this.line = line;
		}
	}

	final Map<String,Pattern> patterns = new LinkedHashMap<String,Pattern> ();

	public void put (String name, Pattern pattern) {
		patterns.put (name, pattern);
	}

	/**
	 * Splits text into tokens by longest match; on equal length a literal beats a token kind.
	 * WHITE_SPACE and COMMENT tokens are dropped.
	 */
	List<Token> scan (String file, String text, Set<String> literals) throws Exception {
		List<Token> tokens = new ArrayList<Token> ();
		int line = 1;
		for (int at = 0; at < text.length (); ) {
			String kind = null;
			int end = at;
			for (Map.Entry<String,Pattern> p : patterns.entrySet ()) {
				BitSet ends = new BitSet ();
				p.getValue ().match (text, at, ends);
				if (ends.length () - 1 > end) {
					end = ends.length () - 1;
					kind = p.getKey ();
				}
			}
			for (String literal : literals) {
				if (at + literal.length () >= end && text.startsWith (literal, at)) {
					end = at + literal.length ();
					kind = literal;
				}
			}
			String matched = text.substring (at, end);
			if (kind == null) {
				int eol = text.indexOf ('\n', at);
				throw new Exception (file, line, "\"" + text.substring (at, eol < 0 ? text.length () : eol) + "\"");
			}
			if (!kind.equals ("WHITE_SPACE") && !kind.equals ("COMMENT"))
				tokens.add (new Token (kind, matched, line));
			for (int i = 0; i < matched.length (); i++)
				if (matched.charAt (i) == '\n')
					line++;
			at = end;
		}
		return tokens;
	}
}
