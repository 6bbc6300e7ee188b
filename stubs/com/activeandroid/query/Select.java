// Working replacement for the ActiveAndroid ORM: builds a SELECT and turns its rows into models.
package com.activeandroid.query;

import android.database.Cursor;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Select {

	private final String[] columns;
	private Class<? extends Model> type;
	private String where, orderBy, limit;
	private String[] args = {};

	// No columns selects all of them.
	public Select(String... columns) {
		this.columns = columns;
	}

	public Select from(Class<? extends Model> type) {
		this.type = type;
		return this;
	}

	public Select where(String where, Object... args) {
		this.where = where;
		this.args = ActiveAndroid.strings(args);
		return this;
	}

	public Select orderBy(String orderBy) {
		this.orderBy = orderBy;
		return this;
	}

	public Select limit(String limit) {
		this.limit = limit;
		return this;
	}

	public <T extends Model> List<T> execute() {
		return run(limit);
	}

	// The first row, or null when there is none.
	public <T extends Model> T executeSingle() {
		// A limit set earlier is kept here; ActiveAndroid's executeSingle always limits the query
		// to one row.
		List<T> rows = run(limit == null ? "1" : limit);
		return rows.isEmpty() ? null : rows.get(0);
	}

	@SuppressWarnings("unchecked")
	private <T extends Model> List<T> run(String lim) {
		List<Field> fields = ActiveAndroid.columns(type);
		// ORDER BY always goes before LIMIT, whatever order they were given in.
		String sql = "SELECT " + (columns.length == 0 ? "*" : TextUtils.join(", ", columns))
				+ " FROM " + ActiveAndroid.table(type)
				+ (where == null ? "" : " WHERE " + where)
				+ (orderBy == null ? "" : " ORDER BY " + orderBy)
				+ (lim == null ? "" : " LIMIT " + lim);
		List<T> rows = new ArrayList<>();
		try (Cursor c = ActiveAndroid.db().rawQuery(sql, args)) {
			// Only the selected columns are set; SQL names match fields regardless of case.
			Field[] byIndex = new Field[c.getColumnCount()];
			for (int i = 0; i < byIndex.length; i++)
				for (Field f : fields)
					if (f.getAnnotation(Column.class).name().equalsIgnoreCase(c.getColumnName(i))) byIndex[i] = f;
			while (c.moveToNext()) {
				T row = (T) type.getDeclaredConstructor().newInstance();
				for (int i = 0; i < byIndex.length; i++) {
					Field f = byIndex[i];
					if (f == null || c.isNull(i)) continue;
					if (f.getType() == long.class) f.setLong(row, c.getLong(i));
					else if (f.getType() == int.class) f.setInt(row, c.getInt(i));
					else f.set(row, c.getString(i));
				}
				rows.add(row);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		return rows;
	}
}
