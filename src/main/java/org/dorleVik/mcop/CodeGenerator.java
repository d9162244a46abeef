/*
 * Generates Java source files from a parsed module definition. It writes one constants interface
 * for the module's enums and one final class per struct type, and for each interface it writes
 * both a Java interface, with a demarshaller and factory, and a client stub class. The module,
 * file saver and master package must be set before generate() runs, because output paths, the
 * package header and the capitalized module name all derive from them. type2java maps IDL type
 * names to Java, and paired read/write emitters keep generated marshalling and demarshalling
 * symmetric. main parses either an IDL file or a module stored in Buffer format, then delegates.
 */
package org.dorleVik.mcop;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Iterator;

import org.dorleVik.mcop.core.EnumComponent;
import org.dorleVik.mcop.core.EnumDef;
import org.dorleVik.mcop.core.InterfaceDef;
import org.dorleVik.mcop.core.MethodDef;
import org.dorleVik.mcop.core.ModuleDef;
import org.dorleVik.mcop.core.ParamDef;
import org.dorleVik.mcop.core.TypeComponent;
import org.dorleVik.mcop.core.TypeDef;

/**
 * This class generates the source code for the module files. The module
 * files are stored in the Buffer format. For every interface, type, and enum
 * in the file, it creates java source code.
 */
public class CodeGenerator {
    /**
     * Module being generated; isEnum, isInterface and findType search only its enums, interfaces
     * and types lists.
     */
    protected ModuleDef mod;
    /**
     * Destination of every generated file; getWriter fails if generate() runs before this is set.
     */
    protected FileSaver saver;
    /**
     * packageDir and fileHeader stay null until setMasterPackage runs, so it has to be called
     * before generate() even when the default is kept.
     */
    protected String masterPackage = "";
    /**
     * Module name with its first letter upper-cased, set by setModule; for a module named "audio"
     * the constants interface becomes AudioConstants.
     */
    protected String capModName;
    protected String fileHeader;
    protected String packageDir;
    /**
     * Fully qualified names are written verbatim into generated code, because each generated file
     * gets only a package line and no imports.
     */
    protected static final String cObjectReference = "org.dorleVik.mcop.core.ObjectReference";
    protected static final String cMCOP = "org.dorleVik.mcop.MCOP";
    protected static final String cDispatcher = "org.dorleVik.mcop.Dispatcher";
    protected static final String cBuffer = "org.dorleVik.mcop.Buffer";
    protected static final String cConnection = "org.dorleVik.mcop.comm.Connection";
    protected static final String cMCOPObject = "org.dorleVik.mcop.MCOPObject";
    protected static final String cObject = "org.dorleVik.mcop.core.Object";
    protected static final String cMCOPException = "org.dorleVik.mcop.MCOPException";
    protected static final String cDemarshaller = "org.dorleVik.mcop.Demarshaller";
    protected static final String cTypeDef = "org.dorleVik.mcop.core.TypeDef";
    protected static final String cTypeInfo = "org.dorleVik.mcop.TypeInfo";
    protected static final String cType = "org.dorleVik.mcop.Type";
    protected static final String cArrayList = "java.util.ArrayList";
    protected static final String cByteVector = "org.dorleVik.util.ByteVector";
    protected static final String cIntVector = "org.dorleVik.util.IntVector";

    /**
     * This function generates the code for the module passed in, in the
     * packageName package and the output directory passed in.
     *
     * @param mod The module to generate code for.
     * @param packageName The package of the master module.
     * @param to The output directory for the generated source.
     */
    public void generate(ModuleDef mod, String packageName, String to)
                                                           throws IOException {
        // Output goes to disk under the given directory, and the saver is switched to verbose.
        DiskFileSaver dfs = new DiskFileSaver(to);
        dfs.setVerbose(true);
        // All four setters must run before generate(), because it reads every one of these fields.
        setModule(mod);
        setFileSaver(dfs);
        setMasterPackage(packageName);
        generate();
    }

    /**
     * The main method of the code generator. It can be invoked on a per file level.
     */
    public static void main(String args[]) throws IOException {
        boolean smyleExtensions = false;

        // The option is recognised only as the very first argument.
        if(args.length != 0 && args[0].equals("-smyleextensions")) {
            smyleExtensions = true;
            // Drops the option, shifting the remaining arguments one place left so args[0] is the source file.
            args = Arrays.copyOfRange(args,1,args.length);
        }

        // Once the option is removed, a source file and a package name are required, and the
        // destination directory is optional.
        if(args.length < 2) {
            System.err.println("usage: "+CodeGenerator.class.getName()+
                               " <idlFile>      <packageName> [<destDir>]");
            System.err.println("   or: "+CodeGenerator.class.getName()+
                               " <mcoptypeFile> <packageName> [<destDir>]");
            System.exit(1);
        }
        String sourceFile = args[0];
        String packageName = args[1];
        String destDir = args.length > 2 ? args[2] : "preprocessed";

        CodeGenerator cg = new CodeGenerator();
        ModuleDef mod;

        // The extension check ignores case, so "x.IDL" is also compiled; any other file is read as
        // a module already serialized in Buffer format.
        if(sourceFile.toLowerCase().endsWith(".idl")) {
            // Going through the overridable factory lets a subclass supply its own compiler.
            IDLCompiler compiler = cg.createIDLCompiler();
            if(smyleExtensions) compiler.loadSmyleExtensions();
            mod = compiler.parse(sourceFile);
        } else {
            mod = new ModuleDef(new Buffer(new File(sourceFile)));
        }
        cg.generate(mod, packageName, destDir);
    }

    public void setMasterPackage(String masterPackage) {
        this.masterPackage = masterPackage;
        // Appending the dot before the replacement gives a trailing slash, so getWriter can append
        // the class name directly: "org.example.gen" yields "org/example/gen/" and the header
        // "package org.example.gen;".
        packageDir = (this.masterPackage+'.').replace('.','/');
        fileHeader = "package "+this.masterPackage+";\n";
    }

    /**
     * Hook for subclasses; by default every struct class extends the same base class, whatever the
     * type.
     */
    protected String getTypeSuperclass(TypeDef type) {
        return cType;
    }

    public void setModule(ModuleDef mod) {
        this.mod = mod;
        // Only the first character is changed: "audio" becomes "Audio", while "myMod" becomes
        // "MyMod". The module name must be non-empty, or charAt(0) throws.
        capModName = Character.toUpperCase(mod.moduleName.charAt(0)) +
                     mod.moduleName.substring(1);
    }

    public void setFileSaver(FileSaver saver) {
        this.saver = saver;
    }

    public void generate() throws IOException {
        // Each step writes its own files. Every step reads only the module lists, never the files
        // written before it.
        generateEnums();
        generateTypes();
        generateInterfaces();
        generateStubs();
    }

    private void generateEnums() throws IOException {
        // The constants interface is written even when the module has no enums, in which case it
        // has an empty body.
        PrintWriter w = getWriter(capModName + "Constants");

        w.println(fileHeader);
        w.println("public interface " + capModName + "Constants {");
        w.println("");
        Iterator enums = mod.enums.iterator();
        while(enums.hasNext()) {
            EnumDef enu = (EnumDef)enums.next();
            w.println("  /** enum " + enu.name + " */");
            Iterator contents = enu.contents.iterator();
            while(contents.hasNext()) {
                EnumComponent c = (EnumComponent)contents.next();
                // Enums do not become Java types; each value becomes an int constant, which
                // matches type2java mapping any enum name to int.
                w.println("  public static final int " + c.name +
                          " = " + c.value + ";");
            }
            w.println("");
        }
        w.println("}");
        w.close();
    }

    /**
     * Map an IDL type to an appropriate java type.
     */
    protected String type2java(String type) {
        if(type.equals("string"))         return "String";
        // The IDL "long" is 32 bits wide and so becomes int, while "long long" becomes a Java
        // long.
        if(type.equals("long"))           return "int";
        if(type.equals("long long"))      return "long";
        if(type.equals("float"))          return "float";
        if(type.equals("boolean"))        return "boolean";
        if(type.equals("byte"))           return "byte";
        if(type.equals("void"))           return "void";
        if(type.equals("object"))         return cObject;
        // Sequences carry a "*" prefix. Byte and long sequences get dedicated vectors, and any
        // other element type recurses, so "*ns::Point" becomes java.util.ArrayList<Point>.
        if(type.startsWith("*")) {
			if(type.equals("*byte"))  	  return cByteVector;
            if(type.equals("*long"))  	  return cIntVector;
            return cArrayList+"<"+type2java(type.substring(1))+">";
        }
        // Enums are checked before struct types. Since allowUnknownTypes returns true by default,
        // unknown names pass through stripped, and the exception is reached only when a subclass
        // overrides it to return false.
        if(isEnum(type))      return "int";
        if(isType(type) || allowUnknownTypes()) return stripPackage(type);
        throw new MCOPException("Unknown type: "+type);
    }

    private void printConstructor(PrintWriter w, TypeDef type,
                                  boolean withSequences) {
        String typeName = stripPackage(type.name);
        w.println();
        w.println("  public "+typeName+"(");
        // Tracks whether a parameter was already printed, so commas go between parameters and
        // never before the first one.
        boolean first = true;
        Iterator contents = type.contents.iterator();
        while(contents.hasNext()) {
            TypeComponent c = (TypeComponent)contents.next();

            if(!withSequences && c.type.startsWith("*"))
                continue;

            String jtype = type2java(c.type);

            if(first) {
                first = false;
            } else {
                w.println(",");
            }
            w.print("    "+jtype+" "+c.name);
        }
        w.println();
        w.println("  ) {");
        Iterator assignContents = type.contents.iterator();
        while(assignContents.hasNext()) {
            TypeComponent c = (TypeComponent)assignContents.next();

            // Sequence fields are final and created at declaration, so the constructor copies the
            // argument's elements into them instead of reassigning the field.
            if(c.type.startsWith("*")) {
                if(withSequences) {
                    w.println("    "+MCOP.class.getName() + ".copySeq("+
                              c.name+", this."+c.name+");");
                }
            } else {
                w.println("    this."+c.name+" = "+c.name+";");
            }
        }
        w.println("  }");
    }

    private void printCopyConstructor(PrintWriter w, TypeDef type) {
        String typeName = stripPackage(type.name);
        w.println();
        // Non-sequence fields are assigned, so nested struct and interface values are shared
        // between the two objects. Only sequence contents are copied into the new object's own
        // collections.
        w.println("  public "+typeName+"("+typeName+" _) {");
        Iterator contents = type.contents.iterator();
        while(contents.hasNext()) {
            TypeComponent c = (TypeComponent)contents.next();

            if(c.type.startsWith("*")) {
                w.println("    "+MCOP.class.getName() + ".copySeq(_."+c.name+
                          ", this."+c.name+");");
            } else {
                w.println("    this."+c.name+" = _."+c.name+";");
            }
        }
        w.println("  }");
    }

    private void printReadType(PrintWriter w, String type, String name)
                                                      throws IOException {
        // Emits one statement that reads a value from the generated code's "buffer" variable into
        // the named target. After the sequence and string cases, the choice follows the mapped
        // Java type, so enums, which map to int, are read with readLong.
        String jtype = type2java(type);

        if(type.startsWith("*")) {
            // Sequences of a struct or interface known to this module need that type's
            // DEMARSHALLER to build each element; all other sequences are read without one.
            if(isType(type.substring(1)) || isInterface(type.substring(1))) {
                w.println("    "+MCOP.class.getName()+".readSeq(buffer, "+name+", "+
                          type2java(type.substring(1))+".DEMARSHALLER);");
            } else {
                w.println("    "+MCOP.class.getName()+".readSeq(buffer, "+name+");");
            }
        } else {
            if(type.equals("string")) {
                w.println("    "+name+" = buffer.readString();");
            } else if(jtype.equals("int")) {
                w.println("    "+name+" = buffer.readLong();");
            } else if(jtype.equals("boolean")) {
                w.println("    "+name+" = buffer.readBoolean();");
            } else if(jtype.equals("float")) {
                w.println("    "+name+" = buffer.readFloat();");
            } else if(jtype.equals("long")) {
                w.println("    "+name+" = buffer.readLongLong();");
            } else if(isInterface(type)) {
                // Interface values, including "object", arrive as object references, as
                // printWriteType marshals them.
                w.println("    "+name+" = "+jtype+".Factory."+
                          "fromReference(new "+cObjectReference+"(buffer));");
            } else {
                // Other values are read through the Buffer constructor that printTypeContents
                // generates for every struct.
                w.println("    "+name+" = new "+jtype+"(buffer);");
            }
        }
    }

    private void printWriteType(PrintWriter w, String type, String name)
                                                       throws IOException {
        // Mirrors printReadType branch for branch, so a struct's writeType and its Buffer
        // constructor use the same encoding. All sequences are written the same way, whatever
        // their element type.
        String jtype = type2java(type);

        if(type.startsWith("*")) {
            w.println("    "+MCOP.class.getName()+".writeSeq(buffer, "+name+");");
        } else {
            if(type.equals("string")) {
                w.println("    buffer.writeString("+name+");");
            } else if(jtype.equals("int")) {
                w.println("    buffer.writeLong("+name+");");
            } else if(jtype.equals("boolean")) {
                w.println("    buffer.writeBoolean("+name+");");
            } else if(jtype.equals("float")) {
                w.println("    buffer.writeFloat("+name+");");
            } else if(jtype.equals("long")) {
                w.println("    buffer.writeLongLong("+name+");");
            } else {
                if(isInterface(type)) {
                    // Interface values are written as references, which printReadType reads back
                    // through the interface's Factory.
                    w.println("    "+name+".marshal(buffer);");
                } else {
                    w.println("    "+name+".writeType(buffer);");
                }
            }
        }
    }

    private void generateTypes()
                            throws IOException {
        Iterator types = mod.types.iterator();
        while(types.hasNext()) {
            TypeDef type = (TypeDef) types.next();
            String typeName = stripPackage(type.name);

            PrintWriter w = getWriter(typeName);
            w.println(fileHeader);

            w.println("public final class " + typeName +
                            " extends " + getTypeSuperclass(type) + " {");

            printTypeContents(w,type);

            w.println("}");
            w.close();
        }
    }

    protected void printTypeInfo(PrintWriter w, TypeDef type,
                Buffer marshalledType)
                throws IOException
    {
        String typeName = stripPackage(type.name);

        w.println("  private static final "+
            cTypeInfo + "<"+typeName+"> TYPE = new "+
            cTypeInfo + "<"+typeName+">(");

        w.println("    new "+cTypeDef+"(new "+cBuffer+
            "(\""+marshalledType+"\")),");
        w.println("    DEMARSHALLER,");
        w.println("    "+typeName+".class");

        w.println("  );");
        w.println();
        w.println("  public static "+cTypeInfo+"<"+typeName+"> getTypeInfo() { return TYPE; }");
    }

    protected void printTypeContents(PrintWriter w, TypeDef type) throws IOException {
        // Emits the whole class body in order: fields, DEMARSHALLER, type info, constructors, the
        // Buffer constructor, the copy constructor, writeType, equals, hashCode, toString, fluent
        // adders and setters, and toHex/fromHex.
        String typeName = stripPackage(type.name);
        // Counts sequence fields, which decides which value constructors are printed.
        int sequences = 0;

        // field declarations
        Iterator fieldContents = type.contents.iterator();
        while(fieldContents.hasNext()) {
            TypeComponent c = (TypeComponent)fieldContents.next();
            String jtype = type2java(c.type);

            if(c.type.startsWith("*")) {
                // Sequence fields are created once and never replaced; constructors, readSeq and
                // the generated Add methods all fill this one instance.
                w.println("  public final "+jtype+" "+c.name+" = new "+jtype+"();");
                sequences++;
            } else {
                w.println("  public "+jtype+" "+c.name+";");
            }
        }

        w.println();
        w.println("  public static final "+cDemarshaller+"<"+typeName+
                                    "> DEMARSHALLER = new "+cDemarshaller+
                                    "<"+typeName+">() {");
        w.println("    public "+typeName+" read("+Buffer.class.getName()+" buffer) {");
        w.println("      return new "+typeName+"(buffer);");
        w.println("    }");
        w.println("  };");

        // If writing the type definition throws a RuntimeException, the generated class simply has
        // no TYPE field and no getTypeInfo, and the rest of the class is still generated.
        Buffer b = new Buffer();
        try {
            type.writeType(b);
            w.println();
            printTypeInfo(w,type,b);
        } catch(RuntimeException ex) {
            // ignore
        }

        // constructor
        w.println();
        w.println("  public "+typeName+"() {}");

        if(type.contents.size() != 0) {
            // The constructor without sequences is skipped when every field is a sequence, because
            // it would take no parameters and clash with the no-argument constructor. For x:long
            // and pts:*Point (1 < 2), both constructors are printed. A struct with no fields gets
            // only the no-argument constructor.
            if(sequences < type.contents.size())
                // constructor without unlimited sequences
                printConstructor(w,type, false);

            if(sequences != 0) {
                // constructor with unlimited sequences
                printConstructor(w,type, true);
            }
        }

        // additional methods
        w.println();
        // Fields are read in declaration order, the same order the generated writeType writes
        // them.
        w.println("  public "+typeName+"("+Buffer.class.getName()+" buffer) {");
        Iterator readContents = type.contents.iterator();
        while(readContents.hasNext()) {
            TypeComponent c = (TypeComponent)readContents.next();
            printReadType(w,c.type,c.name);
        }
        w.println("  }");

        printCopyConstructor(w, type);

        // writeType
        w.println();
        w.println("  public void writeType("+Buffer.class.getName()+" buffer) {");
        Iterator writeContents = type.contents.iterator();
        while(writeContents.hasNext()) {
            TypeComponent c = (TypeComponent)writeContents.next();
            printWriteType(w,c.type,c.name);
        }
        w.println("  }");


        // equality
        w.println();
        w.println("  public boolean equals(java.lang.Object o) {");
        w.println("    if (!(o instanceof " + typeName + ")) return false;");
        w.println("    " + typeName + " t = (" + typeName + ") o;");
        // A struct without fields equals every other instance and hashes to 0.
        w.println("    return"+(type.contents.isEmpty() ? " true;" : ""));
        Iterator equalContents = type.contents.iterator();
        while(equalContents.hasNext()) {
            TypeComponent c = (TypeComponent)equalContents.next();
            String cond;

            // Numbers, booleans and enums are compared with ==. Strings, byte values, sequences,
            // structs and interfaces go through MCOP.equals.
            if(isPrimitive(c.type))
            {
                cond = "(this."+c.name+" == t."+c.name+")";
            }
            else
            {
                cond = MCOP.class.getName()+".equals(this."+c.name+", t."+c.name+")";
            }

            // Conditions are chained with && and the last one ends the statement. For fields
            // a:long and b:string this gives "(this.a == t.a) && MCOP.equals(this.b, t.b);".
            w.println("      " + cond + (equalContents.hasNext() ? " && " : ";" ));
        }
        w.println("  }");

        // hash codes
        w.println();
        w.println("  public int hashCode() {");
        // The hash is a sum of per-field terms that wraps on int overflow. Booleans count as 1 or
        // 0, other primitives are cast to int (so long and float values are truncated), and
        // everything else uses MCOP.hashCode.
        w.println("    return"+(type.contents.isEmpty() ? " 0;" : ""));
        Iterator hashContents = type.contents.iterator();
        while(hashContents.hasNext()) {
            TypeComponent c = (TypeComponent)hashContents.next();
            String cond;
            if(c.type.equals("boolean")) {
                cond = "(this."+c.name+" ? 1 : 0)";
            } else if(isPrimitive(c.type)) {
                cond = "((int) this."+c.name+")";
            } else {
                cond = MCOP.class.getName()+".hashCode(this."+c.name+")";
            }

            w.println("      " + cond + (hashContents.hasNext() ? " + " : ";" ));
        }
        w.println("  }");

        // toString
        w.println();
        w.println("  public String toString() {");
        // The result has the form Name[a,b,c]: fields are joined with "," and the last one closes
        // the bracket, which a struct without fields closes at once.
        w.println("    return \""+typeName+"[\"+"+(type.contents.isEmpty() ? "\"]\";" : ""));
        Iterator stringContents = type.contents.iterator();
        while(stringContents.hasNext()) {
            TypeComponent c = (TypeComponent)stringContents.next();
            String cond;

            // Sequences are formatted by MCOP.seqToString, and other fields rely on string
            // concatenation.
            if(c.type.startsWith("*"))
            {
                cond = MCOP.class.getName()+".seqToString(this."+c.name+")";
            }
            else
            {
                cond = "this."+c.name;
            }

            w.println("      " + cond + (stringContents.hasNext() ? "+\",\"+"
                                         : "+\"]\";"));
        }
        w.println("  }");

        // methods for convenient creation of complex objects
        // startsWith("*"): as this can only be true for unlimited sequences,
        // the Collection will already be correctly initialized, and the user
        // will not need to do new() ( new would be bad anyway, because user
        // new might create another instance than we use internally ).
        Iterator addContents = type.contents.iterator();
        while(addContents.hasNext()) {
            TypeComponent c = (TypeComponent)addContents.next();
            if(c.type.startsWith("*")) {
                String jtype = type2java(c.type.substring(1));
                w.println("  ");
                // The method is named after the field plus "Add" and returns this for chaining, so
                // field pts of type *Point gives ptsAdd(Point _o).
                w.println("  public "+typeName+" "+c.name+"Add("+jtype+" _o) {");
                w.println("    "+c.name+".add(_o);");
                w.println("    return this;");
                w.println("  }");
            }
        }

        Iterator setContents = type.contents.iterator();
        while(setContents.hasNext()) {
            TypeComponent c = (TypeComponent)setContents.next();
            // Setters share the field's name and return this, so calls chain, for example
            // p.x(1).y(2); sequence fields get no setter because they are final.
            if(!c.type.startsWith("*")) {
                String jtype = type2java(c.type);
                w.println("  ");
                w.println("  public "+typeName+" "+c.name+"("+jtype+" _o) {");
                w.println("    "+c.name+" = _o;");
                w.println("    return this;");
                w.println("  }");
            }
        }

        // toHex (and fromHex)
        w.println();
        // toHex serializes through writeType, and fromHex reverses it by passing the string to the
        // Buffer(String) constructor and then to the struct's Buffer constructor.
        w.println("  public String toHex() {");
        w.println("    "+cBuffer+" buffer = new "+cBuffer+"();");
        w.println("    writeType(buffer);");
        w.println("    return buffer.toString();");
        w.println("  }");
        w.println();
        w.println("  public static "+typeName+" fromHex(String hex) {");
        w.println("    return new "+typeName+"(new "+cBuffer+"(hex));");
        w.println("  }");
    }

    protected boolean isPrimitive(String type) {
        // These are exactly the types compared with == in equals and cast to int in hashCode.
        // Enums count because they map to int, while "byte" and "string" do not.
        return (
            type.equals("long") ||
            type.equals("long long") ||
            type.equals("boolean") ||
            type.equals("float") ||
            isEnum(type)
        );
    }

    // strip namespace from type (for "namespace::type")
    protected static String stripPackage(String qualifiedName)
    {
        // lastIndexOf keeps only the final segment, so "a::b::Point" gives "Point"; a name without
        // "::" is returned unchanged.
        int idx = qualifiedName.lastIndexOf("::");
        if( idx >= 0 )
            return qualifiedName.substring(idx+2);

        return qualifiedName;
    }

    private boolean isEnum(String name) {
        // Both sides are compared unqualified, so "ns::Color" matches an enum declared as "Color"
        // or "other::Color".
        name = stripPackage(name);
        Iterator enums = mod.enums.iterator();
        while(enums.hasNext()) {
            if(stripPackage(((EnumDef)enums.next()).name).equals(name))
                return true;
        }
        return false;
    }

    private boolean isInterface(String name) {
        name = stripPackage(name);
        Iterator interfaces = mod.interfaces.iterator();
        while(interfaces.hasNext()) {
            if(stripPackage(((InterfaceDef)interfaces.next()).name).equals(name))
                return true;
        }

        // The built-in "object" type counts as an interface, so it is marshalled as a reference.
        if(name.equals("object"))
            return true;

        return false;
    }

    protected TypeDef findType(String name)
    {
        // Returns the first type whose unqualified name matches, or null when none does.
        name = stripPackage(name);
        Iterator types = mod.types.iterator();
        while(types.hasNext())
        {
            TypeDef type = (TypeDef)types.next();
            if(stripPackage(type.name).equals(name))
                return type;
        }
        return null;
    }

    protected boolean isType(String name)
    {
        return (findType(name) != null);
    }

    private boolean isSpecialMethod(MethodDef m) {
        // Methods named _lookupMethod are left out of both the generated interfaces and the stubs.
        return m.name.equals("_lookupMethod");
    }

    private void printSignature(PrintWriter w, MethodDef m) {
        // Prints no terminator, so callers append ";" for interfaces or " {" for stubs. An IDL
        // method "long add(long a, long b)" becomes "public int add(int a, int b)".
        w.print("  public "+type2java(m.type)+" "+m.name+"(");
        Iterator params = m.signature.iterator();
        while(params.hasNext()) {
            ParamDef p = (ParamDef)params.next();
            w.print(type2java(p.type)+" "+p.name);
            if(params.hasNext()) w.print(", ");
        }
        w.print(")");
    }

    private void generateStubs()
                            throws IOException {
        Iterator interfaces = mod.interfaces.iterator();
        while(interfaces.hasNext()) {
            InterfaceDef inter = (InterfaceDef) interfaces.next();
            String interfaceName = stripPackage(inter.name);

            PrintWriter w = getWriter(interfaceName + "_stub");

            w.println(fileHeader);
            w.println("public class " + interfaceName + "_stub" +
                      " extends " + (interfaceName.equals("Object")
                                     ? cMCOPObject : cObject) +
                      "_stub implements " + interfaceName + " {");

            w.println("  public "+interfaceName + "_stub("+cConnection+
                                         " conn, int objectID) {");
            w.println("    super(conn, objectID);");
            w.println("  }");

            Iterator methods = inter.methods.iterator();
            while(methods.hasNext()) {
                MethodDef m = (MethodDef) methods.next();
                if(isSpecialMethod(m)) continue;

                String jtype = type2java(m.type);
                // The serialized method definition is embedded as a string literal, and the
                // generated code uses it to look up the remote method id at call time.
                String mSerialized = MCOP.typeToBuffer(m).toString();

                w.println("  ");
                printSignature(w,m);
                w.println(" {");
                w.println("    int methodID = _lookupMethodFast(\""+mSerialized+"\");");
                w.println("    "+cBuffer+" buffer = new "+cBuffer+"();");
                // dispatcher, conn and objectID are used as inherited members of the stub
                // superclass.
                w.println("    int requestID = dispatcher.createRequest(buffer, objectID, methodID);");
                if(m.signature.size() != 0) {
                    w.println("    ");
                    Iterator params = m.signature.iterator();
                    while(params.hasNext()) {
                        ParamDef p = (ParamDef)params.next();
                        // Arguments are written in signature order, with the same encoding that
                        // struct fields use.
                        printWriteType(w,p.type,p.name);
                    }
                }
                w.println("    ");
                w.println("    conn.sendBuffer(buffer);");
                w.println("    buffer = dispatcher.waitForResult(requestID, conn);");
                // what type do we expect as result?
                if(!m.type.equals("void")) {
                    if(m.type.startsWith("*")) {
                        w.println("    "+jtype+" result = new "+jtype+"();");
                        // Return sequences of primitives, enums or strings are read without a
                        // demarshaller; all others use the element type's DEMARSHALLER, so
                        // "*Point" reads through Point.DEMARSHALLER.
                        if(isPrimitive(m.type.substring(1)) || m.type.equals("*string")
                        ) {
                            w.println("    "+MCOP.class.getName()+".readSeq(buffer, result);");
                        } else {
                            w.println("    "+MCOP.class.getName()+".readSeq(buffer, result, "+
                                      type2java(m.type.substring(1))+".DEMARSHALLER);");
                        }
                        w.println("    return result;");
                    } else {
                        // Scalar return values are decoded with the same branches as struct fields
                        // in printReadType.
                        if(m.type.equals("string")) {
                            w.println("    return buffer.readString();");
                        } else if(jtype.equals("int")) {
                            w.println("    return buffer.readLong();");
                        } else if(jtype.equals("boolean")) {
                            w.println("    return buffer.readBoolean();");
                        } else if(jtype.equals("float")) {
                            w.println("    return buffer.readFloat();");
                        } else if(jtype.equals("long")) {
                            w.println("    return buffer.readLongLong();");
                        } else if(isInterface(m.type)) {
                            w.println("    return "+jtype+".Factory."+
                                      "fromReference(new "+cObjectReference+"(buffer));");
                        } else {
                            w.println("    return new "+jtype+"(buffer);");
                        }
                    }
                }
                w.println("  }");
            }
            w.println("}");
            w.close();
        }
    }

    private void generateInterfaces()
                              throws IOException {
        Iterator interfaces = mod.interfaces.iterator();
        while(interfaces.hasNext()) {
            InterfaceDef inter = (InterfaceDef) interfaces.next();
            String interfaceName = stripPackage(inter.name);

            PrintWriter w = getWriter(interfaceName);

            w.println(fileHeader);
            w.println("public interface " + interfaceName +
                " extends "+
                (interfaceName.equals("Object")?cMCOPObject : cObject)+
                " {");

            Iterator methods = inter.methods.iterator();
            while(methods.hasNext()) {
                MethodDef m = (MethodDef) methods.next();
                if(isSpecialMethod(m)) continue;

                printSignature(w,m);
                w.println(";");
            }

            // print demarshaller and factory class
            w.println();
            w.println("  public static final "+
                Demarshaller.class.getName() + "<"+interfaceName+"> DEMARSHALLER = new "+
                Demarshaller.class.getName() + "<"+interfaceName+">() {"
            );

            w.println("    public "+interfaceName+" read("+Buffer.class.getName()+" buffer) {");
            w.println("      return Factory.fromReference(new "+cObjectReference+"(buffer));");
            w.println("    }");
            w.println("  };");

            w.println("  ");
            w.println("  public static class Factory {");
            // fromString first converts the string to an object reference through the Dispatcher,
            // then resolves it exactly like fromReference.
            w.println("    public static "+interfaceName+" fromString(String s) {");
            w.println("      return fromReference("+cDispatcher+
                                  ".the().stringToObjectReference(s));");
            w.println("    }");
            w.println("    ");
            w.println("    public static "+interfaceName+
                              " fromReference("+cObjectReference+" ref) {");
            // A local implementation is returned directly. Only when there is none does the
            // factory open a remote connection and wrap it in the generated stub.
            w.println("      "+interfaceName+" result = ("+interfaceName+") "+
                              cDispatcher+".the().connectObjectLocal(ref);");
            w.println("      if (result != null) return result;");
            w.println("      "+cConnection+" conn = "+
                              cDispatcher+".the()."+
                              "connectObjectRemote(ref);");
            w.println("      if (conn == null)");
            w.println("        throw new "+cMCOPException+
                                  "(\"Can't connect to object \"+ref);");
            w.println("      result = new "+interfaceName+"_stub(conn, "+
                              "ref.objectID);");
            // The compatibility check and its error message use the full namespace-qualified
            // interface name, not the stripped Java name.
            w.println("      if (!result._isCompatibleWith(\""+
                              inter.name+"\"))");
            w.println("        throw new "+cMCOPException+
                      	      "(ref+\" does not implement "+inter.name+"\");");
            w.println("      return result;");
            w.println("    }");
            w.println("  }");
            w.println("}");
            w.close();
        }
    }

    /**
     * Hook for subclasses. Returning false makes type2java reject names that are not builtins,
     * sequences, enums or module types.
     */
    protected boolean allowUnknownTypes() { return true; }

    protected PrintWriter getWriter(String className) throws IOException {
        // The path is relative to the saver, for example "org/example/gen/Point.java"; callers
        // close the returned writer once the file is complete.
        String file = packageDir + className + ".java";

        return new PrintWriter(saver.getWriter(file));
    }

    /**
     * Factory hook used by main, so a subclass can supply a customised IDL compiler.
     */
    protected IDLCompiler createIDLCompiler() {
        return new IDLCompiler();
    }
}
