/*
 * An entity type that adds no fields or methods to what SimpleEntity provides.
 */
package com.zenravel.application.entity;

import com.zenravel.application.base.entity.ICategorieListData;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public class CategorieListData extends SimpleEntity implements ICategorieListData {
}
