/*
 * Adds no fields or methods; it is a SimpleEntity that implements IRegister.
 */
package com.zenravel.application.entity;

import com.zenravel.application.base.entity.IRegister;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public class Register extends SimpleEntity implements IRegister {

}
