/*
 * Checks that SymbolTables hands out ids from 1 in first-seen order, returns the same id for a
 * repeated name, and reports a size one above the highest id.
 */
package omen.testGenerator.javato.instrumentor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SymbolTablesTest {

    @Test
    public void idsAreStableFromOneInFirstSeenOrder() {
        SymbolTables table = new SymbolTables();
        assertEquals(1, table.get("java.util.Vector"));
        assertEquals(2, table.get("java.util.List"));
        assertEquals(1, table.get("java.util.Vector"));
        assertEquals(3, table.getSize());
    }
}
