/*
 * Describes an interface and moves it to and from the MCOP wire format: its name, the names it
 * inherits from, its MethodDef and AttributeDef lists, default port names and hints. Decoding
 * nests: the Buffer constructor reads methods with MethodDef.DEMARSHALLER and attributes with
 * AttributeDef.DEMARSHALLER, and those in turn read their own lists. Any layout change in a nested
 * type therefore changes what this class reads. writeType and the Buffer constructor walk the six
 * fields in one fixed order, and equals, hashCode, toString and the copy constructor cover the
 * same six.
 */
package org.dorleVik.mcop.core;

import java.util.ArrayList;

/*
 * InterfaceDef is in module Arts
 */

public final class InterfaceDef extends org.dorleVik.mcop.Type {
    public String name;
    /**
     * Names only, stored as strings; nothing here resolves them to InterfaceDef objects.
     */
    public final ArrayList<String> inheritedInterfaces = new ArrayList<String>();
    public final ArrayList<MethodDef> methods = new ArrayList<MethodDef>();
    public final ArrayList<AttributeDef> attributes = new ArrayList<AttributeDef>();
    public final ArrayList<String> defaultPorts = new ArrayList<String>();
    public final ArrayList<String> hints = new ArrayList<String>();
    /**
     * Static fields initialize in textual order, so this field exists before TYPE passes it on.
     */
    public static final org.dorleVik.mcop.Demarshaller<InterfaceDef> DEMARSHALLER =
        new org.dorleVik.mcop.Demarshaller<InterfaceDef>() {
            public InterfaceDef read(org.dorleVik.mcop.Buffer buffer) {
                return new InterfaceDef(buffer);
            }
        };
    private static final org.dorleVik.mcop.TypeInfo<InterfaceDef> TYPE =
        new org.dorleVik.mcop.TypeInfo<InterfaceDef>(new org.dorleVik.mcop.core.TypeDef(
        new org.dorleVik.mcop.Buffer("00000013417274733A3A496E74657266616365446566000000000600000007737472696E6700000000056E616D650000000000000000082A737472696E670000000014696E68657269746564496E746572666163657300000000000000000B2A4D6574686F6444656600000000086D6574686F647300000000000000000E2A417474726962757465446566000000000B617474726962757465730000000000000000082A737472696E67000000000D64656661756C74506F7274730000000000000000082A737472696E67000000000668696E7473000000000000000000")), DEMARSHALLER, InterfaceDef.class);

    public static org.dorleVik.mcop.TypeInfo<InterfaceDef> getTypeInfo() {
        return TYPE;
    }

    public InterfaceDef() {
    }

    /**
     * Only the name is set. The five lists start empty and are filled with the matching Add
     * methods.
     */
    public InterfaceDef(String name) {
        this.name = name;
    }

    public InterfaceDef(String name, ArrayList<String> inheritedInterfaces, ArrayList<MethodDef> methods, ArrayList<AttributeDef> attributes, ArrayList<String> defaultPorts, ArrayList<String> hints) {
        this.name = name;
        org.dorleVik.mcop.MCOP.copySeq(inheritedInterfaces, this.inheritedInterfaces);
        org.dorleVik.mcop.MCOP.copySeq(methods, this.methods);
        org.dorleVik.mcop.MCOP.copySeq(attributes, this.attributes);
        org.dorleVik.mcop.MCOP.copySeq(defaultPorts, this.defaultPorts);
        org.dorleVik.mcop.MCOP.copySeq(hints, this.hints);
    }

    /**
     * The six reads mirror writeType line for line: name, inherited names, methods, attributes,
     * default ports, hints. Only methods and attributes take a demarshaller, because their
     * elements are objects rather than strings.
     */
    public InterfaceDef(org.dorleVik.mcop.Buffer _b) {
        name = _b.readString();
        org.dorleVik.mcop.MCOP.readSeq(_b, inheritedInterfaces);
        org.dorleVik.mcop.MCOP.readSeq(_b, methods, MethodDef.DEMARSHALLER);
        org.dorleVik.mcop.MCOP.readSeq(_b, attributes, AttributeDef.DEMARSHALLER);
        org.dorleVik.mcop.MCOP.readSeq(_b, defaultPorts);
        org.dorleVik.mcop.MCOP.readSeq(_b, hints);
    }

    /**
     * The final list fields can't be assigned, so each one is filled through MCOP.copySeq from the
     * matching list of the source.
     */
    public InterfaceDef(InterfaceDef _s) {
        name = _s.name;
        org.dorleVik.mcop.MCOP.copySeq(_s.inheritedInterfaces, inheritedInterfaces);
        org.dorleVik.mcop.MCOP.copySeq(_s.methods, methods);
        org.dorleVik.mcop.MCOP.copySeq(_s.attributes, attributes);
        org.dorleVik.mcop.MCOP.copySeq(_s.defaultPorts, defaultPorts);
        org.dorleVik.mcop.MCOP.copySeq(_s.hints, hints);
    }

    public void writeType(org.dorleVik.mcop.Buffer _b) {
        _b.writeString(name);
        org.dorleVik.mcop.MCOP.writeSeq(_b, inheritedInterfaces);
        org.dorleVik.mcop.MCOP.writeSeq(_b, methods);
        org.dorleVik.mcop.MCOP.writeSeq(_b, attributes);
        org.dorleVik.mcop.MCOP.writeSeq(_b, defaultPorts);
        org.dorleVik.mcop.MCOP.writeSeq(_b, hints);
    }

    /**
     * instanceof also rejects null, and since the class is final only another InterfaceDef can
     * match. The && chain stops at the first field that differs.
     */
    public boolean equals(Object _b) {
        if (!(_b instanceof InterfaceDef)) {
            return false;
        }
        InterfaceDef _bs = (InterfaceDef) _b;
        return org.dorleVik.mcop.MCOP.equals(name, _bs.name) &&
               org.dorleVik.mcop.MCOP.equals(inheritedInterfaces, _bs.inheritedInterfaces) &&
               org.dorleVik.mcop.MCOP.equals(methods, _bs.methods) &&
               org.dorleVik.mcop.MCOP.equals(attributes, _bs.attributes) &&
               org.dorleVik.mcop.MCOP.equals(defaultPorts, _bs.defaultPorts) &&
               org.dorleVik.mcop.MCOP.equals(hints, _bs.hints);
    }

    /**
     * Sums six hashes with wrapping int arithmetic. Two interfaces with the same name and all
     * lists empty get the same sum.
     */
    public int hashCode() {
        return (org.dorleVik.mcop.MCOP.hashCode(name) +
               org.dorleVik.mcop.MCOP.hashCode(inheritedInterfaces) +
               org.dorleVik.mcop.MCOP.hashCode(methods) +
               org.dorleVik.mcop.MCOP.hashCode(attributes) +
               org.dorleVik.mcop.MCOP.hashCode(defaultPorts) +
               org.dorleVik.mcop.MCOP.hashCode(hints));
    }

    public String toString() {
        return "InterfaceDef[" + name + "," + org.dorleVik.mcop.MCOP.seqToString(inheritedInterfaces) + "," + org.dorleVik.mcop.MCOP.seqToString(methods) + "," + org.dorleVik.mcop.MCOP.seqToString(attributes) + "," + org.dorleVik.mcop.MCOP.seqToString(defaultPorts) + "," + org.dorleVik.mcop.MCOP.seqToString(hints) + "]";
    }

    /**
     * Each Add method returns this so calls chain, e.g. new
     * InterfaceDef("I").inheritedInterfacesAdd("J").methodsAdd(m).
     */
    public InterfaceDef inheritedInterfacesAdd(String _il) {
        inheritedInterfaces.add(_il);
        return this;
    }

    public InterfaceDef methodsAdd(MethodDef _il) {
        methods.add(_il);
        return this;
    }

    public InterfaceDef attributesAdd(AttributeDef _il) {
        attributes.add(_il);
        return this;
    }

    public InterfaceDef defaultPortsAdd(String _il) {
        defaultPorts.add(_il);
        return this;
    }

    public InterfaceDef hintsAdd(String _il) {
        hints.add(_il);
        return this;
    }

    public InterfaceDef name(String _is) {
        name = _is;
        return this;
    }

    /**
     * Writes into a fresh Buffer on every call, so the result depends only on the current fields.
     */
    public String toHex() {
        org.dorleVik.mcop.Buffer _buf = new org.dorleVik.mcop.Buffer();
        writeType(_buf);
        return _buf.toString();
    }

    /**
     * Reverses toHex by running the Buffer constructor, which reads the fields in the order
     * writeType wrote them.
     */
    public static InterfaceDef fromHex(String s) {
        return new InterfaceDef(new org.dorleVik.mcop.Buffer(s));
    }
}
