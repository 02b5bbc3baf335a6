/*
 * A person record, filled by the database's getValue, which sets each field whose name equals a
 * key of the JSON record. That mapping needs the no-argument constructor and field names that
 * match the keys exactly.
 */
package kz.altatix.imuslim.model;

/**
 * A person of the game, as one record of the database's "people" node. The field names are the
 * record's keys. The id is the person's position in that node.
 */
public class Person {
    /**
     * A JSON number for id is turned into an int with intValue before it is set.
     */
    private int id;
    private String name;
    private String name_en;
    private String name_kz;
    private String description;
    private String description_en;
    private String description_kz;
    private String ref;

    /**
     * getValue creates the instance through this constructor before it sets the fields.
     */
    public Person() {
    }

    /**
     * A person that has only a name, shown the same in every language.
     */
    public Person(String name) {
        this.name = name;
        this.name_en = name;
        this.name_kz = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getName_en() {
        return name_en;
    }

    public String getName_kz() {
        return name_kz;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription_en() {
        return description_en;
    }

    public String getDescription_kz() {
        return description_kz;
    }

    public String getRef() {
        return ref;
    }
}
