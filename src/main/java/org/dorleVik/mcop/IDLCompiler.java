/*
 * Parses an IDL file into a ModuleDef. The constructor registers grammar rules and token patterns
 * with the inherited Grammar, and parse then runs interpret on the file. Semantic actions on the
 * rules fill the current enum, struct, interface and method builders held in fields. When a
 * construct's closing rule fires, its builder is named with the namespace prefix, added to the
 * module and replaced by a fresh one, so the parts of a construct must be reduced before the
 * construct itself. parse resets only mod, so namespace, names and enumValue carry over between
 * calls on one instance.
 */
package org.dorleVik.mcop;

import gi.Grammar;
import gi.Lexicon;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

import org.dorleVik.mcop.core.CoreConstants;
import org.dorleVik.mcop.core.EnumComponent;
import org.dorleVik.mcop.core.EnumDef;
import org.dorleVik.mcop.core.InterfaceDef;
import org.dorleVik.mcop.core.MethodDef;
import org.dorleVik.mcop.core.ModuleDef;
import org.dorleVik.mcop.core.ParamDef;
import org.dorleVik.mcop.core.TypeComponent;
import org.dorleVik.mcop.core.TypeDef;

public class IDLCompiler extends Grammar implements CoreConstants {

	/**
	 * The module name is the file name up to its first dot, so "foo.idl" gives "foo". A name with
	 * no dot makes indexOf return -1, and substring then throws.
	 */
	public ModuleDef parse (String idlFile) throws IOException, MCOPException {
		File f = new File (idlFile);
		String moduleName = f.getName ().substring (0,f.getName ().indexOf ('.'));
		mod = new ModuleDef ();
		mod.moduleName = moduleName;
		try {
			// The semantic actions fill mod while the file is interpreted. A lexer failure is
			// rethrown as the unchecked MCOPException.
			interpret (f);
		} catch (Lexicon.Exception e) {
			throw new MCOPException (e);
		}
		return mod;
	}
	
	/**
	 * Holds "Name::" once a ModuleName is reduced, and stays empty for elements outside any
	 * module. It relies on ModuleName's action running before the actions of the module's own
	 * elements.
	 */
	String namespace = "";
	
	ModuleDef mod;
	EnumDef enu = new EnumDef ();
	public	TypeDef type = new TypeDef ();
	InterfaceDef inter = new InterfaceDef ();
	MethodDef method = new MethodDef ();
	
	/**
	 * Holds the plain, unprefixed names of every enum, struct and interface declared so far.
	 * getType uses it to decide whether a type name gets the namespace prefix.
	 */
	HashSet<String> names = new HashSet<String> ();
	
	/**
	 * The empty, optional and list rules carry no meaning of their own, because the element rules
	 * do all the building.
	 */
	Semantics optSemantics = new Semantics () {
		public void evaluate (ParseTree tree) {}
	};
	Semantics pluralSemantics = new Semantics () {
		public void evaluate (ParseTree tree) {}
	};
	/**
	 * Passes the first child's attribute up unchanged, so Type over NonSequenceType over "long"
	 * ends with the attribute "long".
	 */
	Semantics copyFirst = new Semantics () {
		public void evaluate (ParseTree tree) {
			tree.attribute = tree.phrase[0].attribute;
		}
	};
	/**
	 * The value the next enum constant without "=" receives. It is reset to 0 after each enum.
	 */
	int enumValue = 0;
	
	public IDLCompiler () {
		//
		// Goal
		//
		put ("Goal", new Object[][] {
			{"CompilationUnit"},
		});

		// Registers the token patterns (whitespace, comments, identifiers and literals) that the
		// rules below refer to.
		lexicalRules ();
		
		//
		// Compilation unit
		//
		
		put ("CompilationUnit", new Object[][] {
			{"Includes_opt","TopLevel"},
		});

		// A file holds either one module block or bare module elements that get no namespace.
		put ("TopLevel", new Object[][] {
			{"Module"},
			{"ModuleElements_opt"},
		});
		
		// Accepts a closing brace with or without a trailing semicolon.
		put ("ClosingBracket", new Object[][] {
			{"}", ";"},
			{"}"},
		});
		
		//
		// Modules
		//
		
		putWithOptAndPlural ("Module", new Object[][] {
			{"module","ModuleName","{","ModuleElements_opt","ClosingBracket"},
		});
		
		put ("ModuleName", new Object[][] {
			{"IDENTIFIER", new Semantics () {
				public void evaluate (ParseTree tree) {
					namespace = tree.phrase[0].attribute+"::";
				}
			}},
		});
		
		putWithOptAndPlural ("ModuleElement", new Object[][] {
			{"Struct"},
		});
		
		//
		// Enums
		//
		
		if (allowEnums()) {
			put ("ModuleElement", new Object[][] {
				{"Enum"},
			});
			// The body's constants are added to enu first, then this action names the enum, stores
			// it, starts a fresh builder and restarts numbering at 0.
			put ("Enum", new Object[][] {
				{"enum","IDENTIFIER","{","EnumElements_opt","ClosingBracket", new Semantics () {
					public void evaluate (ParseTree tree) {
						enu.name = namespace + tree.phrase[1].attribute;
						names.add ((String)tree.phrase[1].attribute);
						mod.enums.add (enu);
						enu = new EnumDef ();
						enumValue = 0;
					}
				}},
			});
			
			// A comma-separated list in which an explicit value also moves the counter, so "A, B =
			// 5, C" gives A=0, B=5, C=6.
			putWithOptAndPlural ("EnumElement", ",", new Object[][] {
				{"IDENTIFIER", new Semantics () {
					public void evaluate (ParseTree tree) {
						enu.contents.add (new EnumComponent((String)tree.phrase[0].attribute,enumValue++));
					}
				}},
				{"IDENTIFIER","=","INTEGER_LITERAL", new Semantics () {
					public void evaluate (ParseTree tree) {
						// getInt handles decimal, octal, hex and an l/L suffix.
						enumValue = getInt (tree.phrase[2]);
						enu.contents.add (new EnumComponent((String)tree.phrase[0].attribute,enumValue++));
					}
				}},
			});
		}
		
		//
		// Structs
		//
		
		put ("Struct", new Object[][] {
			{"struct","IDENTIFIER","{","StructElements_opt","ClosingBracket", new Semantics () {
				public void evaluate (ParseTree tree) {
					// The fields have already been added to type by the Field action, so only the
					// name and registration remain before the builder is swapped.
					type.name = namespace + tree.phrase[1].attribute;
					names.add ((String)tree.phrase[1].attribute);
					mod.types.add (type);
					type = new TypeDef ();
				}
			}},
		});
		
		putWithOptAndPlural ("StructElement", new Object[][] {
			{"Field"},
		});
		
		put ("Field", new Object[][] {
			{"Type","IDENTIFIER", ";", new Semantics () {
				public void evaluate (ParseTree tree) {
					// The first part is the type string from Type (for example "*long" for a
					// sequence), and the second is the field name.
					type.contents.add (new TypeComponent((String)tree.phrase[0].attribute,(String)tree.phrase[1].attribute));
				}
			}},
		});
		
		//
		// Types
		//
		
		put ("NonSequenceType", new Object[][] {
			{"IDENTIFIER",copyFirst},
			{"long",copyFirst},
			{"string",copyFirst},
		});
		// A sequence is marked by a leading "*" on its element type, so sequence<string> becomes
		// "*string". Sequences cannot nest, because the inner type must be a NonSequenceType.
		put ("Type", new Object[][] {
			{"NonSequenceType",copyFirst},
			{"sequence","<","NonSequenceType",">",new Semantics () {
				public void evaluate (ParseTree tree) {
					tree.attribute = "*"+tree.phrase[2].attribute;
				}
			}},
		});
		
		//
		// Interfaces
		//
		
		if (allowInterfaces ()) {
			put ("ModuleElement", new Object[][] {
				{"Interface"},
			});
			// The methods are added to inter by the Method action before this action names and
			// stores the interface.
			put ("Interface", new Object[][] {
				{"interface","IDENTIFIER","SuperInterfaces_opt","{","InterfaceElements_opt","ClosingBracket", new Semantics () {
					public void evaluate (ParseTree tree) {
						inter.name = namespace + tree.phrase[1].attribute;
						names.add ((String)tree.phrase[1].attribute);
						mod.interfaces.add (inter);
						inter = new InterfaceDef ();
					}
				}}, // todo: super types
			});

			putWithOpt ("SuperInterfaces", new Object[][] {
				{":","IDENTIFIER"},
			});

			putWithOptAndPlural ("InterfaceElement", new Object[][] {
				{"Method"},
				{"Attribute"},
			});
			
			// The modifier and parameter actions run before this one and write into the same
			// method builder, which this action completes and replaces.
			put ("Method", new Object[][] {
				{"MethodModifiers_opt","Type","IDENTIFIER","(","ParamDecls_opt",")",";", new Semantics () {
					public void evaluate (ParseTree tree) {
						// A method with no oneway modifier is marked twoway, so every stored
						// method has one of the two flags.
						if ((method.flags&methodOneway)==0) method.flags |= methodTwoway;
						method.name = (String)tree.phrase[2].attribute;
						// The return type goes through getType, so a name declared earlier in this
						// file gets the namespace prefix.
						method.type = getType (tree.phrase[1]);
						inter.methods.add (method);
						method = new MethodDef ();
					}
				}},
			});
			
			putWithOptAndPlural ("MethodModifier", new Object[][] {
				{"oneway", new Semantics () {
					public void evaluate (ParseTree tree) {
						method.flags |= methodOneway;
					}
				}},
			});
			
			// Parameters are appended to the signature in source order, separated by commas.
			putWithOptAndPlural ("ParamDecl", ",", new Object[][] {
				{"Type","IDENTIFIER",new Semantics () {
					public void evaluate (ParseTree tree) {
						method.signature.add (new ParamDef((String)tree.phrase[0].attribute,(String)tree.phrase[1].attribute));
					}
				}},
			});
			
			put ("Attribute", new Object[][] {
				{"AttributeModifiers_opt","attribute","Type","IDENTIFIER",";"},
			});

			putWithOptAndPlural ("AttributeModifier", new Object[][] {
				{"readonly"},
			});
		}
		
		//
		// Includes
		//
		putWithOptAndPlural ("Include", new Object[][] {
			{"#include", "STRING_LITERAL"},
		});
	}
	
	/**
	 * Uses the shared do-nothing actions for the optional and list rules.
	 */
	protected void putWithOptAndPlural (String singular, Object[][] definitions) {
		putWithOptAndPlural (singular,definitions,optSemantics,pluralSemantics);
	}
	
	/**
	 * For "Struct" this defines Structs_opt as empty or Structs, Structs as one or more Struct
	 * (left-recursive), and Struct as the given alternatives.
	 */
	protected void putWithOptAndPlural (String singular, Object[][] definitions, Semantics optSemantics, Semantics pluralSemantics) {
		String plural = (singular+"s").intern ();
		String opt = (singular+"s_opt").intern ();
		put (opt, new Object[][] {
			{optSemantics},
			{plural,optSemantics},
		});
		put (plural, new Object[][] {
			{singular,pluralSemantics},
			{plural,singular,pluralSemantics},
		});
		put (singular, definitions);
	}
	
	/**
	 * Like the form above, except that list items are joined by the separator: Xs is X or Xs sep
	 * X, which accepts "a, b, c".
	 */
	protected void putWithOptAndPlural (String singular, String separator, Object[][] definitions) {
		String plural = (singular+"s").intern ();
		String opt = (singular+"s_opt").intern ();
		put (opt, new Object[][] {
			{optSemantics},
			{plural, optSemantics},
		});
		put (plural, new Object[][] {
			{singular, pluralSemantics},
			{plural,separator,singular, pluralSemantics},
		});
		put (singular, definitions);
	}
	
	/**
	 * Defines X_opt as empty or a single X, without a list form.
	 */
	protected void putWithOpt (String singular, Object[][] definitions) {
		String opt = (singular+"_opt").intern ();
		put (opt, new Object[][] {
			{optSemantics},
			{singular,optSemantics},
		});
		put (singular, definitions);
	}
	
	void lexicalRules () {
		
		// Passed as the upper bound of a Repetition to mean no limit.
		final int INFINITY = -1;
		
		//
		// Whitespace.
		//
		put ("WHITE_SPACE", Lexicon.PosixClass.space ());
		put ("COMMENT", new Lexicon.Union (
				new Lexicon.Concatenation (
					new Lexicon.Singleton ("/*"),
					new Lexicon.Concatenation (
						new Lexicon.Repetition (
								new Lexicon.NonMatch ("*"), 1, INFINITY),
						new Lexicon.Concatenation (
							new Lexicon.Repetition (
								new Lexicon.Concatenation (
									new Lexicon.Singleton ("*"),
									new Lexicon.Repetition (
										new Lexicon.Concatenation (
											new Lexicon.NonMatch ("*/"),
											new Lexicon.Repetition (
												new Lexicon.NonMatch ("*"),
												0, INFINITY)),
										0, 1)),
									0, INFINITY),
									new Lexicon.Singleton ("*/")))),

				new Lexicon.Union (
					new Lexicon.Concatenation (
						new Lexicon.Singleton ("//"),
						new Lexicon.Concatenation (
							new Lexicon.Repetition (
								new Lexicon.NonMatch ("\n"),
								0, INFINITY),
							new Lexicon.Singleton ("\n"))),

					new Lexicon.Concatenation (
						new Lexicon.Singleton ("/**"),
						new Lexicon.Concatenation (
							new Lexicon.Repetition (
								new Lexicon.Concatenation (
									new Lexicon.Repetition (
										new Lexicon.Concatenation (
											new Lexicon.NonMatch ("*/"),
											new Lexicon.Repetition (
												new Lexicon.NonMatch ("*"),
												0, INFINITY)),
												0, 1),
										new Lexicon.Singleton ("*")),
								0, INFINITY),
								new Lexicon.Singleton ("/"))))
									));

		//
		// Identifier.
		//
		put ("IDENTIFIER_opt", new Object[][] { new Object[0], {"IDENTIFIER"} });
		
		// An identifier starts with a letter, '_' or '$', followed by any number of letters,
		// digits, '_' or '$'.
		put ("IDENTIFIER", new Lexicon.Concatenation (
				new Lexicon.Union (
						Lexicon.PosixClass.alpha (),
						new Lexicon.Match ("_$")),
				new Lexicon.Repetition (
					new Lexicon.Union (
							Lexicon.PosixClass.alnum (),
							new Lexicon.Match ("_$")),
							0, INFINITY)
		));

		//
		// Integer literal syntaxes.
		//

		put ("INTEGER_LITERAL", new Lexicon.Concatenation (
				new Lexicon.Union (
						new Lexicon.Singleton ("0"),
						new Lexicon.Union (
							new Lexicon.Concatenation (
									new Lexicon.Range ('1', '9'),
									new Lexicon.Repetition (
											Lexicon.PosixClass.digit (),
											0, INFINITY)),
							new Lexicon.Union (
									new Lexicon.Concatenation (
											new Lexicon.Singleton ("0"),
											new Lexicon.Concatenation (
													new Lexicon.Match ("xX"),
													new Lexicon.Repetition (Lexicon.PosixClass.xdigit (),
															1, INFINITY))),
									new Lexicon.Concatenation (
											new Lexicon.Singleton ("0"),
											new Lexicon.Repetition (
													new Lexicon.Range ('0', '7'),
													1, INFINITY))))),
				new Lexicon.Repetition (
						new Lexicon.Match ("lL"),
						0, 1)));

		//
		// String literal.
		//
		put ("STRING_LITERAL", new Lexicon.Concatenation (
				new Lexicon.Singleton ("\""),
				new Lexicon.Concatenation (
						new Lexicon.Repetition (
								new Lexicon.Union (
										new Lexicon.NonMatch ("\r\n\"\\"),
										new Lexicon.Concatenation (
												new Lexicon.Singleton ("\\"),
												new Lexicon.Union (
														new Lexicon.Match ("btnfr\"'\\"),
														new Lexicon.Concatenation (
																new Lexicon.Repetition (
																		new Lexicon.Range ('0','3'), 0, 1),
																new Lexicon.Repetition (
																		new Lexicon.Range ('0','7'), 1, 2))))),
						0, INFINITY),
						new Lexicon.Singleton ("\""))));
	}
	
	/**
	 * An attribute that is already a Number is returned as an int. Otherwise an l/L suffix is
	 * dropped. A hex text loses its "0x" and is left-padded to eight digits ("0x1F" becomes
	 * "0000001F") before Buffer.readLong reads it. A text with a leading 0 and more than one digit
	 * is read in base 8 ("017" gives 15), and "0" or any other text is read in base 10.
	 */
	static int getInt (ParseTree tree) {
		if (tree.attribute instanceof Number)
			return ((Number)tree.attribute).intValue ();
		String s = (String)tree.attribute;
		if (Character.toLowerCase (s.charAt (s.length () - 1)) == 'l')
			s = s.substring (0, s.length () - 1);
		if (s.length () > 2 && Character.toLowerCase (s.charAt (1)) == 'x') {
			s = s.substring (2);
			while (s.length () < 8)
				s = "0"+s;
			return new Buffer (s).readLong ();
		}
		return Integer.parseInt (s, s.length () > 1 && s.charAt (0) == '0' ? 8 : 10);
	}
	
	String getType (ParseTree tree) {
		return getType ((String)tree.attribute);
	}
	
	/**
	 * Strips the sequence marker, resolves the rest and puts the marker back, so "*Foo" with Foo
	 * declared becomes "*" + namespace + "Foo". Names declared later in the file than the use are
	 * not yet in names and stay unprefixed.
	 */
	String getType (String s) {
		if (s.startsWith ("*"))
			return "*" + getType (s.substring (1));
		if (isDefined (s))
			return namespace + s;
		return s;
	}
	
	boolean isDefined (String name) {
		return names.contains (name);
	}
	
	/**
	 * Adds "long long" as a NonSequenceType. It must be called before parse to affect parsing.
	 */
	public void loadSmyleExtensions () {
		put ("NonSequenceType", new Object [] [] {
			{"long","long",new Semantics () {
				public void evaluate (ParseTree tree) {
					tree.attribute = "long long";
				}
			}}
		});
	}
	
	/**
	 * Called from the constructor, so an override runs before the subclass's own fields are
	 * initialized and must not depend on them.
	 */
	protected boolean allowEnums () {
		return true;
	}
	
	protected boolean allowInterfaces () {
		return true;
	}
}
