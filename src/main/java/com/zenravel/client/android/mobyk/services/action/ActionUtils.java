package com.zenravel.client.android.mobyk.services.action;

import com.zenravel.client.android.mobyk.enums.ContentSource;
import com.zenravel.client.android.mobyk.object.action.filter.FilterActionVo;
import com.zenravel.plugin.path.utils.PathHelper;

import java.util.ArrayList;
import java.util.List;

public class ActionUtils {
	
	
	/*
	 * Process to get a list of filters with a dynamic value1 value path or radius path.
	 * 	
	 * @param List<FilterActionVo> list of filter
	 * @return List<FilterActionVo> list of filter  with dynamic value
	 * 
	 *  
	 */
	public static List<FilterActionVo> getElementsFilters(List<FilterActionVo> listFilters){
		
		
		List<FilterActionVo> listFiltersDyn = null;
		if(listFilters != null){
			for (FilterActionVo filter : listFilters) {
				
				// Filters with no value1 are skipped without error.
				if(filter.getValue1() != null && filter.getValue1().getValuePath() != null && PathHelper.hasContentSource(filter.getValue1().getValuePath(), ContentSource.DYNAMIC)){
					
					if(listFiltersDyn == null){
						listFiltersDyn = new ArrayList<>();
					}
					
					listFiltersDyn.add(filter);
				}
				
				if(filter.getValue1() != null && filter.getValue1().getRadiusPath() != null && PathHelper.hasContentSource(filter.getValue1().getRadiusPath(), ContentSource.DYNAMIC)){
					
					if(listFiltersDyn == null){
						listFiltersDyn = new ArrayList<>();
					}
					
					listFiltersDyn.add(filter);
				}
				
				
			}
		}
		
		return listFiltersDyn;
		
	}

	


}
