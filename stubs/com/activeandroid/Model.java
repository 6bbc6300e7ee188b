// Working replacement for the ActiveAndroid ORM: base class of @Table models, stored by reflection.
package com.activeandroid;

import android.content.ContentValues;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {

	// Inserts this object as a new row.
	public final void save() {
		// Always inserts and returns nothing here, unlike ActiveAndroid's save, which updates an
		// already saved model and returns its id.
		ContentValues values = new ContentValues();
		try {
			for (Field f : ActiveAndroid.columns(getClass())) {
				String name = f.getAnnotation(Column.class).name();
				Object v = f.get(this);
				if (v instanceof Long) values.put(name, (Long) v);
				else if (v instanceof Integer) values.put(name, (Integer) v);
				else values.put(name, (String) v);
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		ActiveAndroid.db().insertOrThrow(ActiveAndroid.table(getClass()), null, values);
	}

	// Deletes every row of the table; returns the count.
	public static int delete(Class<? extends Model> type) {
		return delete(type, "1");
	}

	public static int delete(Class<? extends Model> type, String where, Object... args) {
		ActiveAndroid.columns(type);
		return ActiveAndroid.db().delete(ActiveAndroid.table(type), where, ActiveAndroid.strings(args));
	}
}
