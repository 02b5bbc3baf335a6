/*
 * Static fields hold state shared across the app: a person list, a person set and a language code.
 */
package kz.altatix.imuslim.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kz.altatix.imuslim.model.Person;

public class Global {
    public static List<Person> personList = new ArrayList<>();
    public static HashSet<Person> unFoundSet = new HashSet<>();
    public static String lang;
}
