/*
 * Stand-in for LitePal's model base class, which no registry here serves: a table per model class
 * and a column per stored field (a non-static, non-transient field of a plain type), named as the
 * field in lower case.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Keeps each subclass in a table named after its class, created on first use with CREATE TABLE IF
 * NOT EXISTS, so a stored field added later gets no column, unlike LitePal, which builds and
 * upgrades tables from its configured mappings and version.
 */
public class DataSupport {
    private static final Set<Class<?>> sCreatedTables = new HashSet<>();
    private static SQLiteDatabase sTablesDatabase;

    /**
     * Always inserts a new row and leaves the model's id unset, unlike LitePal, whose save()
     * updates a model already saved and sets the new id on insert.
     */
    public boolean save() {
        return database(getClass()).insert(tableName(getClass()), null, values()) != -1;
    }

    /** conditions[0] is the where clause, the rest its arguments; none updates every row. */
    public int updateAll(String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1
                ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        // Writes every stored field, defaults included, unlike LitePal, which skips fields holding
        // their type's default value unless setToDefault names them.
        return database(getClass()).update(tableName(getClass()), values(), where, args);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> models = new ArrayList<>();
        Cursor cursor = database(modelClass).query(tableName(modelClass), null, null, null, null,
                null, "id");
        List<Field> fields = storedFields(modelClass);
        try {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int column = cursor.getColumnIndexOrThrow(columnName(field));
                    field.set(model, read(cursor, column, field.getType()));
                }
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return models;
    }

    private ContentValues values() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : storedFields(getClass())) {
                Object value = field.get(this);
                String column = columnName(field);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    values.put(column, value.toString());
                } else {
                    values.put(column, (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static Object read(Cursor cursor, int column, Class<?> type) {
        if (cursor.isNull(column)) {
            return null;
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(column) != 0;
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(column);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(column);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(column);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(column);
        }
        return cursor.getString(column);
    }

    private static List<Field> storedFields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                        && columnType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == float.class || type == Float.class || type == double.class
                || type == Double.class) {
            return "REAL";
        } else if (type.isPrimitive() || type == Boolean.class || type == Integer.class
                || type == Long.class || type == Short.class) {
            return type == char.class ? null : "INTEGER";
        }
        return null;
    }

    private static String columnName(Field field) {
        return field.getName().toLowerCase(Locale.ROOT);
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.ROOT);
    }

    private static synchronized SQLiteDatabase database(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != sTablesDatabase) {
            sCreatedTables.clear();
            sTablesDatabase = db;
        }
        if (sCreatedTables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(tableName(modelClass))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : storedFields(modelClass)) {
                sql.append(", ").append(columnName(field)).append(' ')
                        .append(columnType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }
}
