/*
 * Hands out a stable integer per distinct key in first-request order, starting at 1; getSize
 * returns one past the highest index handed out.
 */
package omen.testGenerator.javato.instrumentor;

import java.util.HashMap;

public class SymbolTables {

    private HashMap<String, Integer> table;

    public SymbolTables() {
        table = new HashMap<String, Integer>();
    }

    public int get(String klass) {
        if (!table.containsKey(klass)) {
            table.put(klass, table.size() + 1);  // start indexing at 1
        }

        return table.get(klass);
    }

    public int getSize() {
        return table.size() + 1;  // indices start at 1
    }
}
