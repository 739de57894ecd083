/*
 * Base for an instruction that takes a list of selected attribute strings and a provider list of
 * ISupplement entities, and publishes a list of ISupplement entities as its result. Subclasses
 * read both inputs through getters and store the output with setResultSelectedAttributesEntities,
 * which the result annotation ties to the key selected_attributes_entities.
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.base.entity.ISupplement;

import java.util.List;

public abstract class AbstractConvertAttributeSelectionToEntitiesCommand extends SimpleDataInstruction {

  @SimpleInstruction.Parameter(key = "selected_attributes")
  private List<String> mSelectedAttributes;

  @SimpleInstruction.Parameter(key = "attributes_entities_provider")
  private List<ISupplement> mAttributesEntitiesProvider;

  /**
   * Null until the setter runs; nothing in this class converts or filters the inputs.
   */
  @SimpleInstruction.Result(key = "selected_attributes_entities")
  private List<ISupplement> mResultSelectedAttributesEntities;

  public List<String> getSelectedAttributes() {
    return mSelectedAttributes;
  }

  public List<ISupplement> getAttributesEntitiesProvider() {
    return mAttributesEntitiesProvider;
  }

  public List<ISupplement> getResultSelectedAttributesEntities() {
    return mResultSelectedAttributesEntities;
  }

  public void setResultSelectedAttributesEntities(List<ISupplement> pResultSelectedAttributesEntities) {
    this.mResultSelectedAttributesEntities = pResultSelectedAttributesEntities;
  }

}
