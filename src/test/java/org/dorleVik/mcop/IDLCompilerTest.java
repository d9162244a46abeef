/*
 * Drives IDLCompiler.parse on IDL written to a temporary demo.idl and compares the ModuleDef it
 * returns with one built by hand. The tests cover includes, comments, enum numbering, sequences,
 * inheritance, oneway methods and attributes. They also cover the smyle extensions that long long
 * needs, and error messages giving the line where parsing stopped.
 */
package org.dorleVik.mcop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.dorleVik.mcop.core.EnumComponent;
import org.dorleVik.mcop.core.EnumDef;
import org.dorleVik.mcop.core.InterfaceDef;
import org.dorleVik.mcop.core.MethodDef;
import org.dorleVik.mcop.core.ModuleDef;
import org.dorleVik.mcop.core.ParamDef;
import org.dorleVik.mcop.core.TypeComponent;
import org.dorleVik.mcop.core.TypeDef;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IDLCompilerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder ();

	/**
	 * Every call overwrites the same demo.idl, so each test writes its input just before parsing
	 * it.
	 */
	private String write (String text) throws Exception {
		File f = new File (tmp.getRoot (), "demo.idl");
		Files.write (f.toPath (), text.getBytes (Charset.forName ("UTF-8")));
		return f.getPath ();
	}

	@Test
	public void parsesAModule () throws Exception {
		// Parsing succeeds even though no base.idl is written to the folder.
		ModuleDef mod = new IDLCompiler ().parse (write ("#include \"base.idl\"\n"
			+ "/* block\n   comment */\n"
			+ "// line comment\n"
			+ "/** doc * comment */\n"
			+ "module demo {\n"
			+ "  enum Color { RED, GREEN = 5, BLUE = 0x10, CYAN };\n"
			+ "  struct Point { long x; };\n"
			+ "  struct Shape {\n"
			+ "    long longValue;\n"
			+ "    string name;\n"
			+ "    sequence<long> values;\n"
			+ "    sequence<string> tags;\n"
			+ "    Point origin;\n"
			+ "  };\n"
			+ "  interface Base { };\n"
			+ "  interface Painter : Base {\n"
			+ "    oneway void reset();\n"
			+ "    Shape draw(Shape shape, sequence<Point> points);\n"
			+ "    readonly attribute long count;\n"
			+ "  };\n"
			+ "};\n"));
		// An enum value without = follows the one before it: RED starts at 0, and CYAN after BLUE
		// = 0x10 becomes 17. Struct, enum and interface names gain the module prefix, and
		// sequence<T> becomes *T. A oneway method gets flag 1 and a two-way one flag 2. Field and
		// parameter types stay as written, while draw's return type is qualified as demo::Shape.
		ModuleDef expected = new ModuleDef ("demo")
			.enumsAdd (new EnumDef ("demo::Color").contentsAdd (new EnumComponent ("RED", 0))
				.contentsAdd (new EnumComponent ("GREEN", 5)).contentsAdd (new EnumComponent ("BLUE", 16))
				.contentsAdd (new EnumComponent ("CYAN", 17)))
			.typesAdd (new TypeDef ("demo::Point").contentsAdd (new TypeComponent ("long", "x")))
			.typesAdd (new TypeDef ("demo::Shape").contentsAdd (new TypeComponent ("long", "longValue"))
				.contentsAdd (new TypeComponent ("string", "name")).contentsAdd (new TypeComponent ("*long", "values"))
				.contentsAdd (new TypeComponent ("*string", "tags")).contentsAdd (new TypeComponent ("Point", "origin")))
			.interfacesAdd (new InterfaceDef ("demo::Base"))
			.interfacesAdd (new InterfaceDef ("demo::Painter").methodsAdd (new MethodDef ("reset", "void", 1))
				.methodsAdd (new MethodDef ("draw", "demo::Shape", 2).signatureAdd (new ParamDef ("Shape", "shape"))
					.signatureAdd (new ParamDef ("*Point", "points"))));
		assertEquals (expected, mod);
	}

	@Test
	public void longLongNeedsTheSmyleExtensions () throws Exception {
		// A plain compiler rejects long long with an MCOPException; after loadSmyleExtensions the
		// same file parses, keeping the two-word type name.
		String idl = write ("struct Big { long long size; };\n");
		try {
			new IDLCompiler ().parse (idl);
			fail ();
		} catch (MCOPException e) {
		}
		IDLCompiler compiler = new IDLCompiler ();
		compiler.loadSmyleExtensions ();
		assertEquals ("long long", compiler.parse (idl).types.get (0).contents.get (0).type);
	}

	@Test
	public void errorsNameTheLine () throws Exception {
		String[] broken = {"module demo {\n  struct S { long x }\n};\n", "module demo {\n\n  @\n};\n"};
		String[] expected = {"line 2: stopped at \"}\"", "line 3: stopped at \"@\""};
		for (int i = 0; i < broken.length; i++) {
			try {
				new IDLCompiler ().parse (write (broken[i]));
				fail ();
			} catch (MCOPException e) {
				assertTrue (e.getMessage (), e.getMessage ().endsWith (expected[i]));
			}
		}
	}
}
