// Stand-in for the obfuscated ksoap2 serialization interface (KvmSerializable) that MyAccountRequest implements.
package a.b.a;

import java.util.Hashtable;

/**
 * An object written as a list of indexed properties.
 */
public interface e {
	/** Value of the property at the index. */
	Object a(int index);

	/** Number of properties. */
	int a();

	/** Fills info with the name and type of the property at the index. */
	@SuppressWarnings("rawtypes")
	void a(int index, Hashtable properties, m info);

	/** Sets the value of the property at the index. */
	void a(int index, Object value);
}
