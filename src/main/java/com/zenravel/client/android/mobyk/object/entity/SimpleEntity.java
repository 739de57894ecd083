/*
 * Gives entities a reflection-driven implementation of the IEntity lookups. Subclasses mark
 * members with Uid, Alias or FieldId, and the base class finds them through AnnotationUtils on
 * each call. Field ids read annotated fields, and aliases try annotated getter methods before
 * annotated fields. The uid comes from the first non-null Uid field, or else from a random UUID
 * fixed at construction. Sorting uses a plain sort number, and header getters such as title or
 * dates return null unless a subclass overrides them.
 */
package com.zenravel.client.android.mobyk.object.entity;

import com.zenravel.client.android.mobyk.utils.AnnotationUtils;
import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

import org.json.JSONArray;

public abstract class SimpleEntity implements IEntity {
	/**
	 * Sort position used by compareTo; starts at 0.
	 */
	private int mSortNum = 0;	
	/**
	 * Generated once per instance, so an entity without a non-null Uid field keeps one uid for its
	 * lifetime, and that uid differs between instances.
	 */
	private String mDefaultUid = UUID.randomUUID().toString();

	@Retention(RetentionPolicy.RUNTIME)
	@Target({ElementType.FIELD, ElementType.METHOD})
	public @interface Uid {}
	
	public enum MethodType {
		GET, SET, FIELD
	}
	
	/**
	 * type tells the alias lookups which annotated methods to use: GET for reads, SET for writes.
	 * Annotated fields match regardless of type.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ElementType.FIELD, ElementType.METHOD})
	public @interface Alias{
		String alias();
		MethodType type();
	}
	
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ElementType.FIELD, ElementType.METHOD})
	public @interface FieldId{
		int fieldId();
	}

	/**
	 * Returns the value of the first field, in AnnotationUtils order, whose FieldId equals id;
	 * null when none matches or access fails.
	 */
	@Override
	public Object getContentByFieldId(int id) {
		try {
			for(Field field : AnnotationUtils.getAllFields(getClass())) {
				FieldId fieldIdAnnotation = field.getAnnotation(FieldId.class);
				
				if (fieldIdAnnotation != null) {
					if (fieldIdAnnotation.fieldId() == id) {
						// setAccessible lets private subclass fields be read.
						field.setAccessible(true);
						return field.get(this);
					}
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public String getStringContentByAlias(String id) {
		Object o = getContentByAlias(id);
		
		if (o != null) {
			return ObjectConverterUtils.castToString(o);
		}
		return null;
	}
	
	@Override
	public String getStringContentByFieldId(Integer id) {
		Object o = getContentByFieldId(id);
		
		if (o != null) {
			return ObjectConverterUtils.castToString(o);
		}
		return null;
	}
	
	@Override
	public int getSortNum() {
		return mSortNum;
	}

	@Override
	public void setSortNum(int i) {
		mSortNum = i;
	}

	/**
	 * Annotated GET methods are tried first and called with no arguments. Fields are read only if
	 * no method matches, whatever their MethodType, so an alias on both a getter and a field
	 * returns the getter's result.
	 */
	@Override
	public Object getContentByAlias(String alias) {
		try {
			for(Method method : AnnotationUtils.getAllMethods(getClass())) {
				Alias a = method.getAnnotation(Alias.class);
				if (a != null) {
					if (a.alias().equals(alias)) {
						if (a.type() == MethodType.GET) {
							method.setAccessible(true);
							return method.invoke(this);
						}
					}
				}
			}
			
			for(Field field : AnnotationUtils.getAllFields(getClass())) {
				Alias a = field.getAnnotation(Alias.class);
				if (a != null) {
					if (a.alias().equals(alias)) {
						field.setAccessible(true);
						return field.get(this);
					}
				}
			}
		} catch (IllegalAccessException | InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Unlike the read path, every matching SET method is called and every matching field is then
	 * assigned, so one alias can update several members. An exception stops the remaining
	 * assignments, and those already made stay.
	 */
	@Override
	public void setContentByAlias(String alias, Object value) {
		try {
			for(Method method : AnnotationUtils.getAllMethods(getClass())) {
				Alias a = method.getAnnotation(Alias.class);
				if (a != null) {
					if (a.alias().equals(alias)) {
						if (a.type() == MethodType.SET) {
							method.setAccessible(true);
							method.invoke(this, value);
						}
					}
				}
			}
			
			for(Field field : AnnotationUtils.getAllFields(getClass())) {
				Alias a = field.getAnnotation(Alias.class);
				
				if (a != null) {
					if (a.alias().equals(alias)) {
						field.setAccessible(true);
						field.set(this, value);
					}
				}
			}
		} catch (IllegalAccessException | InvocationTargetException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The first Uid field, in AnnotationUtils order, with a non-null value gives the uid through
	 * toString. Null fields are skipped, and mDefaultUid is used when none has a value.
	 */
	@Override
	public String getUid() {
		
		try {
			for(Field field : AnnotationUtils.getAllFields(getClass())) {
				Uid uid = field.getAnnotation(Uid.class);
				
				if (uid != null) {
					field.setAccessible(true);
					if (field.get(this) != null)
						return field.get(this).toString();
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		return mDefaultUid;
	}
	
	@Override
	public int compareTo(IEntity another) {
		// Ascending by sort number, the same rule MobytVo uses.
		int val = another.getSortNum();
		
		if (mSortNum == val)
			return 0;
		else
			return Integer.compare(mSortNum, val);
	}
	
	/*-------------------------------------------------------------------------*
	 * 							Default Value Mobytfields.
	 * -------------------------------------------------------------------------*/
	
	@Override
	public String getTitle() {
		return null;
	}
	
	@Override
	public String getLogin() {
		return null;
	}

	@Override
	public String getUserUid() {
		return null;
	}

	@Override
	public String getEmail() {
		return null;
	}

	@Override
	public String getPublishDate() {
		return null;
	}

	@Override
	public String getUnPublishDate() {
		return null;
	}

	@Override
	public String getCreatedDate() {
		return null;
	}

	@Override
	public String getUpdatedDate() {
		return null;
	}

	@Override
	public String getState() {
		return null;
	}

	@Override
	public String getScore() {
		return null;
	}

	@Override
	public String getDistance() {
		return null;
	}

	@Override
	public String getLanguage() {
		return null;
	}
	
	
	@Override
	public JSONArray getReferentielKeysByFieldId(int fieldId) {
		return null;
	}
	
	/**
	 * A non-static inner class, so each instance needs an enclosing SimpleEntity. It keeps every
	 * base lookup except the alias string lookup, which returns null.
	 */
	public class Test extends SimpleEntity {

		@Override
		public String getStringContentByAlias(String id) {
			return null;
		}

	}
}
