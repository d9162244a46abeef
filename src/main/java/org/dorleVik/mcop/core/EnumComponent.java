/*
 * Describes one named enum entry (a name, an int value and hint strings) and converts it to and
 * from the MCOP wire format. The Buffer constructor reads name, value and hints in the order
 * writeType writes them. EnumDef relies on DEMARSHALLER to decode its contents list one component
 * at a time. equals, hashCode and toString cover all three fields.
 */
package org.dorleVik.mcop.core;

import java.util.ArrayList;

/*
 * EnumComponent is in module Arts
 */

public final class EnumComponent extends org.dorleVik.mcop.Type {
    public String name;
    public int value;
    public final ArrayList<String> hints = new ArrayList<String>();
    /**
     * Built before TYPE because static fields initialize top to bottom; reordering them would pass
     * null into the TypeInfo.
     */
    public static final org.dorleVik.mcop.Demarshaller<EnumComponent> DEMARSHALLER =
        new org.dorleVik.mcop.Demarshaller<EnumComponent>() {
            public EnumComponent read(org.dorleVik.mcop.Buffer buffer) {
                return new EnumComponent(buffer);
            }
        };
    private static final org.dorleVik.mcop.TypeInfo<EnumComponent> TYPE =
        new org.dorleVik.mcop.TypeInfo<EnumComponent>(new org.dorleVik.mcop.core.TypeDef(
        new org.dorleVik.mcop.Buffer("00000014417274733A3A456E756D436F6D706F6E656E74000000000300000007737472696E6700000000056E616D650000000000000000056C6F6E67000000000676616C75650000000000000000082A737472696E67000000000668696E7473000000000000000000")), DEMARSHALLER, EnumComponent.class);

    public static org.dorleVik.mcop.TypeInfo<EnumComponent> getTypeInfo() {
        return TYPE;
    }

    public EnumComponent() {
    }

    public EnumComponent(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public EnumComponent(String name, int value, ArrayList<String> hints) {
        this.name = name;
        this.value = value;
        org.dorleVik.mcop.MCOP.copySeq(hints, this.hints);
    }

    /**
     * The read order must mirror writeType: a string, then the readLong result stored straight
     * into the int field, then the hint sequence.
     */
    public EnumComponent(org.dorleVik.mcop.Buffer _b) {
        name = _b.readString();
        value = _b.readLong();
        org.dorleVik.mcop.MCOP.readSeq(_b, hints);
    }

    public EnumComponent(EnumComponent _s) {
        name = _s.name;
        value = _s.value;
        org.dorleVik.mcop.MCOP.copySeq(_s.hints, hints);
    }

    public void writeType(org.dorleVik.mcop.Buffer _b) {
        _b.writeString(name);
        _b.writeLong(value);
        org.dorleVik.mcop.MCOP.writeSeq(_b, hints);
    }

    public boolean equals(Object _b) {
        if (!(_b instanceof EnumComponent)) {
            return false;
        }
        EnumComponent _bs = (EnumComponent) _b;
        return org.dorleVik.mcop.MCOP.equals(name, _bs.name) &&
               (value == _bs.value) &&
               org.dorleVik.mcop.MCOP.equals(hints, _bs.hints);
    }

    /**
     * A plain sum of field hashes. For example, two components with the same name and hints but
     * values 3 and 5 hash exactly 2 apart. Overflow wraps.
     */
    public int hashCode() {
        return (org.dorleVik.mcop.MCOP.hashCode(name) + value +
               org.dorleVik.mcop.MCOP.hashCode(hints));
    }

    public String toString() {
        return "EnumComponent[" + name + "," + value + "," + org.dorleVik.mcop.MCOP.seqToString(hints) + "]";
    }

    public EnumComponent hintsAdd(String _il) {
        hints.add(_il);
        return this;
    }

    public EnumComponent name(String _is) {
        name = _is;
        return this;
    }

    public EnumComponent value(int _is) {
        value = _is;
        return this;
    }

    /**
     * Pairs with fromHex, which parses the string into a Buffer and runs the Buffer constructor
     * over what writeType wrote here.
     */
    public String toHex() {
        org.dorleVik.mcop.Buffer _buf = new org.dorleVik.mcop.Buffer();
        writeType(_buf);
        return _buf.toString();
    }

    public static EnumComponent fromHex(String s) {
        return new EnumComponent(new org.dorleVik.mcop.Buffer(s));
    }
}
