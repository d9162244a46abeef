/*
 * Bundles, in final fields, a TypeDef with the Demarshaller that reads its values and an
 * associated Java class.
 */
package org.dorleVik.mcop;

import org.dorleVik.mcop.core.TypeDef;

public class TypeInfo<T extends Type> {
	public final TypeDef typeDef;
	public final Demarshaller<T> demarshaller;
	public final Class structClass;
	public TypeInfo (TypeDef typeDef, Demarshaller<T> demarshaller, Class structClass) {
		this.typeDef = typeDef;
		this.demarshaller = demarshaller;
		this.structClass = structClass;
	}
}
