/*
 * For nine resource types, compares every public field of the generated R class with the
 * same-named constant in the matching table class. Names a table lacks are skipped and not
 * counted, and the total of matches guards against a run that compares nothing.
 */
package com.syvetra.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvetra.pandaavbeta.R;
import java.lang.reflect.Field;
import org.junit.Test;

/** Every resource the project defines keeps the id that the com.syvetra.resources tables give it. */
public class PinnedIdsTest {

    private static int check(Class<?> generated, Class<?> table) throws Exception {
        int matched = 0;
        for (Field field : generated.getFields()) {
            try {
                Field pinned = table.getField(field.getName());
                // The failure message names the generated class and field of the first id that
                // differs.
                assertEquals(generated.getSimpleName() + "." + field.getName(), pinned.getInt(null), field.getInt(null));
                matched++;
            } catch (NoSuchFieldException notInTable) {
                // a resource type without a table entry takes a free id
            }
        }
        return matched;
    }

    @Test
    public void generatedIdsMatchTheTables() throws Exception {
        int matched = check(R.string.class, StringRes.class)
                + check(R.layout.class, LayoutRes.class)
                + check(R.id.class, ViewIds.class)
                + check(R.drawable.class, DrawableIds.class)
                + check(R.anim.class, AnimRes.class)
                + check(R.raw.class, RawRes.class)
                + check(R.menu.class, MenuRes.class)
                + check(R.color.class, Color.class)
                + check(R.dimen.class, Dimen.class);
        // The threshold keeps the test from passing when no name is found in the tables and every
        // lookup lands in the catch.
        assertTrue("no resource matched a table", matched > 100);
    }
}
