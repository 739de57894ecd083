/*
 * Looks up values by exact name in the ArgumentValue list from an IArgumentHelper, and returns the
 * first match.
 */
package com.zenravel.connector.helper;

import com.zenravel.connector.model.ArgumentValue;

import java.util.HashMap;
import java.util.Map;

public class ArgumentHelper {

   IArgumentHelper args;

   public ArgumentHelper(IArgumentHelper args) {
       this.args = args;
   }

   /**
    * Skips null entries. Returns an empty string, not null, for a null name, a missing source, a
    * null or empty list, or no match. A matched value may itself be null.
    */
   public Object getValueByName(String name)
   {
       if(name == null || args == null || args.getArguments() == null || args.getArguments().isEmpty())
           return "";

       for (ArgumentValue arg :  args.getArguments()){
            if(arg!=null && name.equals(arg.getName())){
                return arg.getValue();
            }
       }
       return "";
   }

    public String getStringByName(String name)
    {
        // A null match becomes an empty string, so callers always get a String.
        Object o_value = getValueByName(name);
        return o_value != null ? o_value.toString() : "";
    }

    public boolean hasArgumentByName(String name)
    {
        if(name == null || args == null || args.getArguments() == null || args.getArguments().isEmpty())
            return  false;

        for (ArgumentValue arg :  args.getArguments()){
            if(arg!=null && name.equals(arg.getName())){
                return true;
            }
        }

        return false;
    }

    /**
     * Needs a non-null source, a non-null list and non-null entries. When names repeat, the later
     * value overwrites the earlier one.
     */
    public Map<? extends String, ?> getAllArgs() {
        HashMap<String,Object> map = new HashMap<>();
        for (ArgumentValue arg :  args.getArguments()) {
            map.put(arg.getName(),arg.getValue());
        }
        return map;
    }
}
