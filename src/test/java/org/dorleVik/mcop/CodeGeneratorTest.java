/*
 * Runs CodeGenerator.main end to end on IDL written to a temporary folder and checks the Java
 * sources written under the package path. One test also feeds the same module marshalled to a
 * .mcoptype file and expects identical sources. It then checks that rerunning on unchanged input
 * keeps an output's timestamp. Another test compiles a generated struct, and the last runs without
 * a destination and reads the default folder.
 */
package org.dorleVik.mcop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CodeGeneratorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder ();

	/**
	 * The classes that both inputs must produce identically: the module's constants, the struct,
	 * the interface and its stub.
	 */
	private static final String[] FILES = {"DemoConstants", "Point", "Canvas", "Canvas_stub"};

	/**
	 * Writes text as UTF-8 into the temporary folder and returns the file.
	 */
	private File write (String name, String text) throws Exception {
		File f = new File (tmp.getRoot (), name);
		Files.write (f.toPath (), text.getBytes (Charset.forName ("UTF-8")));
		return f;
	}

	/**
	 * The package com.example maps to the directory path com/example under dir.
	 */
	private static String read (File dir, String className) throws Exception {
		return new String (Files.readAllBytes (new File (dir, "com/example/"+className+".java").toPath ()), Charset.forName ("UTF-8"));
	}

	@Test
	public void generatesTheSameSourcesFromIdlAndFromAMarshalledModule () throws Exception {
		File idl = write ("demo.idl", "module demo {\n"
			+ "  enum Color { RED, GREEN = 7 };\n"
			+ "  struct Point { long x; string label; };\n"
			+ "  interface Canvas { long draw(Point p, long times); };\n"
			+ "};\n");
		File out = tmp.newFolder ("out");
		// The arguments are the input file, the target package and the output directory.
		CodeGenerator.main (new String[] {idl.getPath (), "com.example", out.getPath ()});
		assertTrue (read (out, "DemoConstants").contains ("public static final int GREEN = 7;"));
		assertTrue (read (out, "Point").contains ("public String label;"));
		// IDL long becomes Java int in method parameters and return types alike.
		assertTrue (read (out, "Canvas").contains ("public int draw(Point p, int times);"));
		assertTrue (read (out, "Canvas_stub").contains ("public class Canvas_stub extends org.dorleVik.mcop.core.Object_stub implements Canvas {"));

		// Parses the same IDL and marshals the ModuleDef to hex. Buffer(hex).readBytes turns all
		// length/2 of those hex pairs back into raw bytes for the .mcoptype file.
		String hex = new IDLCompiler ().parse (idl.getPath ()).toHex ();
		File mcoptype = new File (tmp.getRoot (), "demo.mcoptype");
		Files.write (mcoptype.toPath (), new Buffer (hex).readBytes (hex.length () / 2));
		File fromModule = tmp.newFolder ("fromModule");
		// Uses the same package but another folder, so each class can be compared text for text
		// with the one generated from IDL.
		CodeGenerator.main (new String[] {mcoptype.getPath (), "com.example", fromModule.getPath ()});
		for (String name : FILES)
			assertEquals (read (out, name), read (fromModule, name));

		File constants = new File (out, "com/example/DemoConstants.java");
		// Sets an old timestamp on an existing output; rerunning on the same input must keep it,
		// so unchanged sources are not rewritten.
		constants.setLastModified (1000000L);
		CodeGenerator.main (new String[] {idl.getPath (), "com.example", out.getPath ()});
		assertEquals (1000000L, constants.lastModified ());
	}

	@Test
	public void structsWithoutFieldsOrWithInterfaceFieldsGenerateWorkingClasses () throws Exception {
		File idl = write ("shapes.idl", "module shapes {\n"
			+ "  interface Canvas { };\n"
			+ "  struct Empty { };\n"
			+ "  struct Holder { Canvas c; object o; sequence<Canvas> all; };\n"
			+ "};\n");
		File out = tmp.newFolder ("out");
		CodeGenerator.main (new String[] {idl.getPath (), "com.example", out.getPath ()});
		String holder = read (out, "Holder");
		// An interface-typed field is read as an ObjectReference passed to that interface's
		// Factory. An object field uses the core Object's Factory, and a sequence of interfaces is
		// read with the interface's DEMARSHALLER.
		assertTrue (holder.contains ("c = Canvas.Factory.fromReference(new org.dorleVik.mcop.core.ObjectReference(buffer));"));
		assertTrue (holder.contains ("o = org.dorleVik.mcop.core.Object.Factory.fromReference(new org.dorleVik.mcop.core.ObjectReference(buffer));"));
		assertTrue (holder.contains ("readSeq(buffer, all, Canvas.DEMARSHALLER);"));
		// Compiles Empty.java alone for Java 8 on the test classpath; exit code 0 shows that a
		// struct with no fields yields a class that builds.
		assertEquals (0, ToolProvider.getSystemJavaCompiler ().run (null, null, null, "--release", "8", "-cp", System.getProperty ("java.class.path"),
			"-d", tmp.newFolder ("classes").getPath (), new File (out, "com/example/Empty.java").getPath ()));
	}

	@Test
	public void smyleExtensionsOptionLeavesTheDefaultDestDir () throws Exception {
		// long long is accepted only with the smyle extensions, so generating Big shows that the
		// option took effect.
		File idl = write ("big.idl", "struct Big { long long size; };\n");
		// relative to the tests' working directory, target/
		File dest = new File ("preprocessed");
		// Removes output left by an earlier run, deepest paths first so each directory is empty
		// when deleted.
		if (dest.exists ())
			for (Path p : Files.walk (dest.toPath ()).sorted (Collections.reverseOrder ()).toArray (Path[]::new))
				Files.delete (p);
		// With no destination argument, output goes to preprocessed under the working directory,
		// and long long becomes Java long.
		CodeGenerator.main (new String[] {"-smyleextensions", idl.getPath (), "com.example"});
		assertTrue (read (dest, "Big").contains ("public long size;"));
	}
}
