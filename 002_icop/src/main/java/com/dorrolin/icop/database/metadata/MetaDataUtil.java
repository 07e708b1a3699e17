/*
 * Reads table, column, key and child-list facts of entity classes by reflection over their fields
 * and JPA annotations. fields lists the non-static fields of a class and its superclasses,
 * subclass first, and getColumns, getPrimaryKeyField, getChildFileds and getSubEntityForeignField
 * scan that list. Table and column names pass through physicalName. Column maps are cached per
 * class in a shared concurrent map; the other lookups are recomputed on each call.
 */
package com.dorrolin.icop.database.metadata;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.util.ExceptionUtils;
import com.dorrolin.icop.metadata.core.annotations.Display;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.springframework.beans.BeanUtils;

/**
 * 实体元数据, read from the entity's JPA annotations: table, columns (named the way Spring Boot's
 * physical naming strategy names them), primary key (@Id), child lists (List fields of SuperEntity
 * subclasses) and, on a child entity, the foreign key (the attribute displayed as "外键").
 */
public final class MetaDataUtil {

	/**
	 * Display value that marks a child's foreign-key attribute; it is compared exactly.
	 */
	private static final String FOREIGN_KEY = "外键";

	/** class -> (attribute -> column) of its persistent attributes */
	private static final Map<Class<?>, Map<String, String>> COLUMNS = new ConcurrentHashMap<>();

	private MetaDataUtil() {
	}

	/** camelCase to snake_case, lower case: as SpringPhysicalNamingStrategy */
	public static String physicalName(String name) {
		// Dots become underscores first, so "dept.name" maps to "dept_name".
		StringBuilder builder = new StringBuilder(name.replace('.', '_'));
		// An underscore goes in only between a lower-case letter and an upper-case one that is
		// followed by a lower-case letter. "tenantId" becomes "tenant_id", while "userID"
		// lower-cases to "userid".
		for (int i = 1; i < builder.length() - 1; i++) {
			if (Character.isLowerCase(builder.charAt(i - 1)) && Character.isUpperCase(builder.charAt(i))
					&& Character.isLowerCase(builder.charAt(i + 1))) {
				// The insert shifts the upper-case letter one place right, and i++ steps past it;
				// the bound is read again on each turn, so it covers the longer text.
				builder.insert(i++, '_');
			}
		}
		return builder.toString().toLowerCase();
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> fields = new ArrayList<>();
		// A field redeclared in a subclass is listed twice, and the subclass one comes first.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static Field field(Class<?> clazz, String name) {
		for (Field field : fields(clazz)) {
			if (field.getName().equals(name)) {
				return field;
			}
		}
		return null;
	}

	private static boolean isPersistent(Class<?> clazz, Field field) {
		// An attribute is left out when it is transient by keyword or by @Transient on the field,
		// has a relation annotation on the field, or is a collection or a map.
		if (Modifier.isTransient(field.getModifiers()) || field.isAnnotationPresent(Transient.class)
				|| field.isAnnotationPresent(OneToMany.class) || field.isAnnotationPresent(ManyToOne.class)
				|| field.isAnnotationPresent(OneToOne.class) || field.isAnnotationPresent(ManyToMany.class)
				|| Collection.class.isAssignableFrom(field.getType()) || Map.class.isAssignableFrom(field.getType())) {
			return false;
		}
		java.beans.PropertyDescriptor pd = BeanUtils.getPropertyDescriptor(clazz, field.getName());
		// A @Transient getter also excludes the field.
		return pd == null || pd.getReadMethod() == null || !pd.getReadMethod().isAnnotationPresent(Transient.class);
	}

	/** annotation of the attribute, on its field or on its getter */
	private static <A extends java.lang.annotation.Annotation> A annotation(Class<?> clazz, Field field, Class<A> type) {
		A annotation = field.getAnnotation(type);
		java.beans.PropertyDescriptor pd = BeanUtils.getPropertyDescriptor(clazz, field.getName());
		// The field's annotation wins; the getter is read only when the field has none.
		return annotation != null || pd == null || pd.getReadMethod() == null ? annotation
				: pd.getReadMethod().getAnnotation(type);
	}

	/** persistent attributes of the class and their columns, in declaration order */
	public static Map<String, String> getColumns(Class<?> clazz) {
		Map<String, String> columns = COLUMNS.get(clazz);
		// On a miss the map is built and stored; two threads may build it at once with the same
		// content. The returned map is the cached one, so a caller that changes it changes later
		// results.
		if (columns == null) {
			columns = new LinkedHashMap<>();
			for (Field field : fields(clazz)) {
				// containsKey keeps the subclass field of a redeclared name.
				if (isPersistent(clazz, field) && !columns.containsKey(field.getName())) {
					Column column = annotation(clazz, field, Column.class);
					// An explicit name also passes through physicalName: "lastmodifiedtime" stays
					// as it is, and creationTimestamp without a name gives creation_timestamp.
					String name = column != null && !column.name().isEmpty() ? column.name() : field.getName();
					columns.put(field.getName(), physicalName(name));
				}
			}
			COLUMNS.put(clazz, columns);
		}
		return columns;
	}

	public static String getTalbeName(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		// The order is the @Table name, then the @Entity name, then the simple class name;
		// StaffUnion with neither name maps to staff_union.
		if (table != null && !table.name().isEmpty()) {
			return physicalName(table.name());
		}
		Entity entity = clazz.getAnnotation(Entity.class);
		return physicalName(entity != null && !entity.name().isEmpty() ? entity.name() : clazz.getSimpleName());
	}

	/** name of the @Id attribute, "id" when none is marked */
	public static String getPrimaryKeyField(Class<?> clazz) {
		for (Field field : fields(clazz)) {
			// The first field with @Id on it or on its getter wins; for AbsIdEntity subclasses
			// that is id.
			if (annotation(clazz, field, Id.class) != null) {
				return field.getName();
			}
		}
		return "id";
	}

	/** primary key value of the entity as text; null when not set */
	public static String getPrimaryKey(Object entity) {
		// Reads the field directly, not its getter; a key of 12 comes back as "12".
		Object value = readField(entity, getPrimaryKeyField(entity.getClass()));
		return value == null ? null : String.valueOf(value);
	}

	public static Object readField(Object entity, String name) {
		// A name with no field in the hierarchy gives null, not an error.
		Field field = field(entity.getClass(), name);
		if (field == null) {
			return null;
		}
		try {
			field.setAccessible(true);
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** column of a persistent attribute; null when the entity has no such attribute */
	public static String getDbFiledname(String field, Class<?> clazz) {
		return getColumns(clazz).get(field);
	}

	public static String getDbFiledname(String field, String entityName) {
		return getDbFiledname(field, getSubClazz(entityName));
	}

	/** child lists: childfieldname (attribute) and childentityname (class name of its rows) */
	public static List<JSONObject> getChildFileds(Class<?> clazz) {
		List<JSONObject> children = new ArrayList<>();
		for (Field field : fields(clazz)) {
			Type type = field.getGenericType();
			// Only a List whose element type is a concrete SuperEntity subclass counts. For
			// example List<OrderLine> lines gives childfieldname "lines"; raw lists, wildcards and
			// sets are skipped.
			if (List.class.isAssignableFrom(field.getType()) && type instanceof ParameterizedType) {
				Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
				if (item instanceof Class && SuperEntity.class.isAssignableFrom((Class<?>) item)) {
					JSONObject child = new JSONObject();
					child.put("childfieldname", field.getName());
					child.put("childentityname", ((Class<?>) item).getName());
					children.add(child);
				}
			}
		}
		return children;
	}

	public static List<JSONObject> getChildFiledsByClass(Class<?> clazz) {
		return getChildFileds(clazz);
	}

	public static Class<?> getSubClazz(String entityName) {
		try {
			// Needs the fully qualified name, as childentityname holds it.
			return Class.forName(entityName);
		} catch (ClassNotFoundException e) {
			ExceptionUtils.wrappException(e);
			return null;
		}
	}

	/** attribute of the child entity that holds its parent's key */
	public static String getSubEntityForeignField(Class<?> clazz) {
		for (Field field : fields(clazz)) {
			// Only the field's annotation is read, not the getter's; the first match wins.
			Display display = field.getAnnotation(Display.class);
			if (display != null && FOREIGN_KEY.equals(display.value())) {
				return field.getName();
			}
		}
		return null;
	}

	public static String getSubEntityForeignField(String entityName) {
		return getSubEntityForeignField(getSubClazz(entityName));
	}

	public static String getSubEntityForeignDBField(Class<?> clazz) {
		String field = getSubEntityForeignField(clazz);
		// Null when no attribute is marked or the marked one is not persistent.
		return field == null ? null : getDbFiledname(field, clazz);
	}
}
