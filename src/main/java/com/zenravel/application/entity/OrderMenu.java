/*
 * An entity type that adds nothing to SimpleEntity beyond implementing IOrderMenu.
 */
package com.zenravel.application.entity;

import com.zenravel.application.base.entity.IOrderMenu;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public class OrderMenu extends SimpleEntity implements IOrderMenu {

}
