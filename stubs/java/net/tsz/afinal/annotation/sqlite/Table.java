// Stand-in for net.tsz.afinal.annotation.sqlite.Table (afinal): the table name of a bean stored
// by FinalDb.
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    /**
     * afinal's Table also declares execAfterTableCreated, which this stub leaves out.
     */
    String name();
}
