/*
 * Stand-in for the grammar of the gi grammar interpreter, which no registry serves. Written
 * from IDLCompiler's calls: rules with semantics, an Earley parser for left-recursive and
 * empty alternatives, and the semantics run bottom-up, left to right, on the parse tree.
 */
package gi;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Grammar extends Lexicon {

	public interface Semantics {
		void evaluate (ParseTree tree);
	}

	/** A token's attribute is its text; a rule's is what its semantics set. */
	public static class ParseTree {
		public Object attribute;
		public ParseTree[] phrase;
	}

	private final Map<String,List<Object[]>> rules = new HashMap<String,List<Object[]>> ();

	/**
	 * Adds alternatives to name. An alternative holds symbols, optionally a Semantics last;
	 * a symbol is a rule, a token kind or else a literal.
	 */
	public void put (String name, Object[][] alternatives) {
		List<Object[]> list = rules.get (name);
		if (list == null)
			rules.put (name, list = new ArrayList<Object[]> ());
		list.addAll (Arrays.asList (alternatives));
	}

	/** An Earley item: how far an alternative of rule is matched since origin, and by what. */
	private static class Item {
		final String rule;
		final Object[] alternative;
		final int dot, origin;
		final Item previous;	// this item one symbol back
		final Object child;	// the Token or completed Item matched by that symbol

		Item (String rule, Object[] alternative, int dot, int origin, Item previous, Object child) {
			this.rule = rule;
			this.alternative = alternative;
			this.dot = dot;
			this.origin = origin;
			this.previous = previous;
			this.child = child;
		}

		int length () {
			int n = alternative.length;
			return n > 0 && alternative[n-1] instanceof Semantics ? n-1 : n;
		}

		String next () {
			return dot < length () ? (String) alternative[dot] : null;
		}

		Item advance (Object child) {
			return new Item (rule, alternative, dot+1, origin, this, child);
		}

		public boolean equals (Object o) {
			Item i = (Item) o;
			return alternative == i.alternative && rule.equals (i.rule) && dot == i.dot && origin == i.origin;
		}

		public int hashCode () {
			return (System.identityHashCode (alternative) * 31 + dot) * 31 + origin;
		}
	}

	/** The items of one position; the first derivation of an item is kept. */
	@SuppressWarnings("serial")
	private static class ItemSet extends ArrayList<Item> {
		private final Set<Item> seen = new HashSet<Item> ();

		void offer (Item item) {
			if (seen.add (item))
				add (item);
		}
	}

	/** Scans and parses file from "Goal", then runs the semantics of the parse tree. */
	public void interpret (File file) throws IOException, Lexicon.Exception {
		Set<String> literals = new HashSet<String> ();
		for (List<Object[]> alternatives : rules.values ())
			for (Object[] alternative : alternatives)
				for (Object symbol : alternative)
					if (symbol instanceof String && !rules.containsKey (symbol) && !patterns.containsKey (symbol))
						literals.add ((String) symbol);
		String text = new String (Files.readAllBytes (file.toPath ()), Charset.forName ("UTF-8"));
		List<Token> tokens = scan (file.getPath (), text, literals);

		int n = tokens.size ();
		List<ItemSet> sets = new ArrayList<ItemSet> ();
		for (int j = 0; j <= n; j++)
			sets.add (new ItemSet ());
		for (Object[] alternative : rules.get ("Goal"))
			sets.get (0).offer (new Item ("Goal", alternative, 0, 0, null, null));
		for (int j = 0; j <= n; j++) {
			ItemSet set = sets.get (j);
			if (set.isEmpty ())
				throw new Lexicon.Exception (file.getPath (), tokens.get (j-1).line, "\"" + tokens.get (j-1).text + "\"");
			// rules that matched nothing here, for items that ask for them later
			Map<String,List<Item>> empty = new HashMap<String,List<Item>> ();
			for (int k = 0; k < set.size (); k++) {
				Item item = set.get (k);
				String next = item.next ();
				if (next == null) {
					if (item.origin == j) {
						if (!empty.containsKey (item.rule))
							empty.put (item.rule, new ArrayList<Item> ());
						empty.get (item.rule).add (item);
					}
					ItemSet origin = sets.get (item.origin);
					for (int i = 0; i < origin.size (); i++)
						if (item.rule.equals (origin.get (i).next ()))
							set.offer (origin.get (i).advance (item));
				} else if (rules.containsKey (next)) {
					for (Object[] alternative : rules.get (next))
						set.offer (new Item (next, alternative, 0, j, null, null));
					if (empty.containsKey (next))
						for (Item e : empty.get (next))
							set.offer (item.advance (e));
				} else if (j < n && tokens.get (j).kind.equals (next)) {
					sets.get (j+1).offer (item.advance (tokens.get (j)));
				}
			}
		}
		for (Item item : sets.get (n))
			if (item.rule.equals ("Goal") && item.origin == 0 && item.next () == null) {
				evaluate (item);
				return;
			}
		throw new Lexicon.Exception (file.getPath (), n == 0 ? 1 : tokens.get (n-1).line, "the end");
	}

	/** Builds the tree of a completed item, running each child's semantics before its own. */
	private ParseTree evaluate (Item item) {
		Object[] children = new Object[item.dot];
		for (Item i = item; i.dot > 0; i = i.previous)
			children[i.dot-1] = i.child;
		ParseTree tree = new ParseTree ();
		tree.phrase = new ParseTree[children.length];
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Token) {
				tree.phrase[i] = new ParseTree ();
				tree.phrase[i].attribute = ((Token) children[i]).text;
				tree.phrase[i].phrase = new ParseTree[0];
			} else {
				tree.phrase[i] = evaluate ((Item) children[i]);
			}
		}
		if (item.length () < item.alternative.length)
			((Semantics) item.alternative[item.length ()]).evaluate (tree);
		return tree;
	}
}
