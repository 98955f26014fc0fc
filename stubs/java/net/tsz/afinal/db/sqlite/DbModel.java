// Stand-in for net.tsz.afinal.db.sqlite.DbModel (afinal): one row of a raw query, column -> value.
package net.tsz.afinal.db.sqlite;

import java.util.Map;

public class DbModel {
    private final Map<String, Object> values;

    public DbModel(Map<String, Object> values) {
        this.values = values;
    }

    /**
     * afinal's DbModel also offers typed getters such as getString and getInt, which this stub
     * leaves out.
     */
    public Object get(String column) {
        return values.get(column);
    }
}
