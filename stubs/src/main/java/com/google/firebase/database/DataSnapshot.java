/*
 * Stand-in for the Firebase Realtime Database client (stubs/): a node of the JSON database.
 */
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /**
     * The child nodes: an array's in index order, an object's in key order.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                if (!array.isNull(i)) {
                    children.add(new DataSnapshot(array.opt(i)));
                }
            }
        } else if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                children.add(new DataSnapshot(object.opt(keys.next())));
            }
        }
        return children;
    }

    /**
     * Maps this node's keys onto the fields of the same name of a new instance of the class.
     */
    public <T> T getValue(Class<T> valueType) {
        // Any node that isn't a JSON object gives null here, while Firebase's getValue also
        // converts strings, numbers and lists to the type asked.
        if (!(value instanceof JSONObject)) {
            return null;
        }
        JSONObject object = (JSONObject) value;
        try {
            T instance = valueType.getDeclaredConstructor().newInstance();
            for (Field field : valueType.getDeclaredFields()) {
                Object fieldValue = object.opt(field.getName());
                if (fieldValue == null || fieldValue == JSONObject.NULL || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                if (field.getType() == int.class || field.getType() == Integer.class) {
                    fieldValue = ((Number) fieldValue).intValue();
                }
                field.set(instance, fieldValue);
            }
            return instance;
        } catch (ReflectiveOperationException | ClassCastException | IllegalArgumentException e) {
            // Mapping failures become IllegalStateException here; Firebase throws
            // DatabaseException.
            throw new IllegalStateException("Cannot map " + object + " onto " + valueType.getName(), e);
        }
    }
}
