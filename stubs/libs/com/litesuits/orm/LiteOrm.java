// Stand-in for LiteOrm (not served by any registry): only the members this app calls.
package com.litesuits.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Stores objects one table per class, one column per field of a supported type (from @Column or the field name). */
public class LiteOrm {
    private static final List<Class<?>> INTEGERS = Arrays.asList(int.class, Integer.class, long.class, Long.class,
            short.class, Short.class, boolean.class, Boolean.class);
    private static final List<Class<?>> REALS = Arrays.asList(float.class, Float.class, double.class, Double.class);

    private final DataBaseConfig config;
    private final SQLiteOpenHelper helper;
    private final Set<Class<?>> created = new HashSet<>();

    private LiteOrm(DataBaseConfig config) {
        this.config = config;
        helper = new SQLiteOpenHelper(config.context, config.dbName, null, config.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are made when a class is first used.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Existing tables are kept.
            }
        };
    }

    public static LiteOrm newSingleInstance(DataBaseConfig config) {
        return new LiteOrm(config);
    }

    /** Inserts the object, replacing a row with the same primary key; returns the row id or -1. */
    public long save(Object entity) {
        SQLiteDatabase db = open(entity.getClass());
        ContentValues values = new ContentValues();
        Field autoKey = null;
        for (Field field : fields(entity.getClass())) {
            Object value = get(field, entity);
            if (isAutoKey(field) && (value == null || ((Number) value).longValue() <= 0)) {
                autoKey = field;
            } else if (value == null) {
                values.putNull(column(field));
            } else if (value instanceof Boolean) {
                values.put(column(field), (Boolean) value ? 1 : 0);
            } else if (value instanceof Float || value instanceof Double) {
                values.put(column(field), ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(column(field), ((Number) value).longValue());
            } else {
                values.put(column(field), value.toString());
            }
        }
        long id = db.insertWithOnConflict(table(entity.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (autoKey != null && id != -1) {
            set(autoKey, entity, autoKey.getType() == int.class || autoKey.getType() == Integer.class ? (Object) (int) id : (Object) id);
        }
        return id;
    }

    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        Class<T> type = builder.getQueryClass();
        SQLiteDatabase db = open(type);
        if (config.debugged) {
            Log.d("LiteOrm", "query " + table(type) + " where " + builder.getWhere());
        }
        ArrayList<T> list = new ArrayList<>();
        try (Cursor cursor = db.query(table(type), null, builder.getWhere(), builder.getWhereArgs(), null, null, null)) {
            while (cursor.moveToNext()) {
                T entity = type.getDeclaredConstructor().newInstance();
                for (Field field : fields(type)) {
                    int i = cursor.getColumnIndex(column(field));
                    if (i >= 0 && !cursor.isNull(i)) {
                        set(field, entity, read(cursor, i, field.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LiteOrm cannot create " + type, e);
        }
        return list;
    }

    /** Deletes every row of the class's table; returns how many. */
    public int deleteAll(Class<?> type) {
        return open(type).delete(table(type), null, null);
    }

    private synchronized SQLiteDatabase open(Class<?> type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table(type)).append("\" (");
            String separator = "";
            for (Field field : fields(type)) {
                sql.append(separator).append('"').append(column(field)).append("\" ")
                        .append(INTEGERS.contains(field.getType()) ? "INTEGER" : REALS.contains(field.getType()) ? "REAL" : "TEXT");
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    sql.append(isAutoKey(field) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
                separator = ", ";
            }
            String create = sql.append(')').toString();
            if (config.debugged) {
                Log.d("LiteOrm", create);
            }
            // CREATE TABLE IF NOT EXISTS leaves an existing table unchanged, so a field added to
            // the class later never gets a column and is never stored, unlike LiteOrm itself,
            // which adds missing columns to an existing table.
            db.execSQL(create);
        }
        return db;
    }

    private static Object read(Cursor cursor, int i, Class<?> type) {
        if (type == int.class || type == Integer.class) return cursor.getInt(i);
        if (type == long.class || type == Long.class) return cursor.getLong(i);
        if (type == short.class || type == Short.class) return cursor.getShort(i);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(i) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(i);
        if (type == double.class || type == Double.class) return cursor.getDouble(i);
        return cursor.getString(i);
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                boolean supported = field.getType() == String.class || INTEGERS.contains(field.getType())
                        || REALS.contains(field.getType());
                // Fields of any other type are skipped without notice, so they are neither saved
                // nor read back, unlike LiteOrm, which also stores other types such as byte
                // arrays.
                if (supported && !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static boolean isAutoKey(Field field) {
        PrimaryKey key = field.getAnnotation(PrimaryKey.class);
        return key != null && key.value() == AssignType.AUTO_INCREMENT;
    }

    private static String table(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.value() : type.getName().replace('.', '_');
    }

    private static String column(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null ? column.value() : field.getName();
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object entity, Object value) {
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
