// Working replacement for the ActiveAndroid ORM: holds the SQLite database, transactions and table set-up.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ActiveAndroid {

	public static final String DATABASE_NAME = "activeandroid.db";

	private static volatile SQLiteDatabase db;
	// Column fields of each model class whose table is known to exist.
	private static final Map<Class<?>, List<Field>> made = new ConcurrentHashMap<>();

	private ActiveAndroid() {}

	public static void initialize(Context ctx) {
		made.clear();
		db = new SQLiteOpenHelper(ctx.getApplicationContext(), DATABASE_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase d) {}

			@Override
			public void onUpgrade(SQLiteDatabase d, int from, int to) {}
		}.getWritableDatabase();
	}

	public static void beginTransaction() {
		db().beginTransaction();
	}

	public static void setTransactionSuccessful() {
		db().setTransactionSuccessful();
	}

	public static void endTransaction() {
		db().endTransaction();
		// A rollback may have undone a CREATE TABLE, so tables are checked again on next use.
		made.clear();
	}

	// The helpers below are for Model and Select.
	public static SQLiteDatabase db() {
		if (db == null) throw new IllegalStateException("ActiveAndroid.initialize was not called");
		return db;
	}

	public static String table(Class<?> type) {
		Table t = type.getAnnotation(Table.class);
		if (t == null) throw new IllegalArgumentException(type + " has no @Table");
		return t.name();
	}

	// The @Column fields of a model class; its table is created on first use.
	public static List<Field> columns(Class<?> type) {
		List<Field> fields = made.get(type);
		if (fields != null) return fields;
		fields = new ArrayList<>();
		// Each table is created here lazily on first use, whereas ActiveAndroid creates every
		// model table when the database is first created.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(type))
				.append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : type.getDeclaredFields()) {
			Column c = f.getAnnotation(Column.class);
			if (c == null) continue;
			Class<?> t = f.getType();
			// Only int, long and String are stored here; ActiveAndroid also maps types such as
			// boolean, double and Date.
			if (t != int.class && t != long.class && t != String.class)
				throw new IllegalArgumentException("Unsupported column type: " + f);
			f.setAccessible(true);
			fields.add(f);
			sql.append(", ").append(c.name()).append(t == String.class ? " TEXT" : " INTEGER");
		}
		db().execSQL(sql.append(')').toString());
		made.put(type, fields);
		return fields;
	}

	// Bind args as strings; INTEGER column affinity still compares them as numbers.
	public static String[] strings(Object[] args) {
		String[] s = new String[args == null ? 0 : args.length];
		for (int i = 0; i < s.length; i++) s[i] = args[i] == null ? null : args[i].toString();
		return s;
	}
}
