/*
 * Entity interface for booking registration values: name, people, email, comment and phone as
 * strings. It also holds a date, both as a Date under date and as a String under date_string. Each
 * property is a getter and setter pair sharing one Alias key.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

import java.util.Date;

@SuppressWarnings({"unused", "WeakerAccess"})
public interface IBookingRegisterData extends IEntity {
	//region > Alias
	@SimpleEntity.Alias(alias = "name", type = SimpleEntity.MethodType.GET)
	String getName();

	@SimpleEntity.Alias(alias = "name", type = SimpleEntity.MethodType.SET)
	void setName(String pName);

	// date and date_string are separate aliases, and nothing in this interface keeps them in step.
	@SimpleEntity.Alias(alias = "date", type = SimpleEntity.MethodType.GET)
	Date getDate();

	@SimpleEntity.Alias(alias = "date", type = SimpleEntity.MethodType.SET)
	void setDate(Date pDate);

	@SimpleEntity.Alias(alias = "people", type = SimpleEntity.MethodType.GET)
	String getPeople();

	@SimpleEntity.Alias(alias = "people", type = SimpleEntity.MethodType.SET)
	void setPeople(String pPeople);

	// @Override shows that getEmail is already declared by IEntity or a supertype; the annotation
	// ties that inherited method to the email key.
	@Override
	@SimpleEntity.Alias(alias = "email", type = SimpleEntity.MethodType.GET)
	String getEmail();

	@SimpleEntity.Alias(alias = "email", type = SimpleEntity.MethodType.SET)
	void setEmail(String pEmail);

	@SimpleEntity.Alias(alias = "comment", type = SimpleEntity.MethodType.GET)
	String getComment();

	@SimpleEntity.Alias(alias = "comment", type = SimpleEntity.MethodType.SET)
	void setComment(String pComment);

	@SimpleEntity.Alias(alias = "phone", type = SimpleEntity.MethodType.GET)
	String getPhone();

	@SimpleEntity.Alias(alias = "phone", type = SimpleEntity.MethodType.SET)
	void setPhone(String pPhone);

	@SimpleEntity.Alias(alias = "date_string", type = SimpleEntity.MethodType.GET)
	String getDateString();

	@SimpleEntity.Alias(alias = "date_string", type = SimpleEntity.MethodType.SET)
	void setDateString(String pDateString);

	//endregion

}
