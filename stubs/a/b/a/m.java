// Stand-in for the obfuscated ksoap2 property description (PropertyInfo) that MyAccountRequest fills.
package a.b.a;

/**
 * Name and type of one property of an {@link e}.
 */
public class m {
	/** Type of a string property. */
	public static final Class<?> b = String.class;

	/** Property name. */
	public String k;

	/** Property type. */
	public Object o;
}
