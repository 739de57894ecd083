/*
 * Static helpers that order entity collections and select entities for a request.
 * filterMobytsArray sorts by sortNum and keeps entities that pass every filter and every form. It
 * then optionally reorders them by the request's sort keys. Field values are read through a
 * PathParser over a shared content accessor. Its relative accessor is repointed at each entity
 * before "./" paths are parsed, and is left on the last entity used.
 */
package com.zenravel.client.android.mobyk.services.mobyts;

import com.zenravel.client.android.mobyk.enums.Operator;
import com.zenravel.client.android.mobyk.facade.accessor.EntityContentAccessorFacade;
import com.zenravel.client.android.mobyk.object.action.filter.FilterActionVo;
import com.zenravel.client.android.mobyk.object.action.filter.FilterValueVo;
import com.zenravel.client.android.mobyk.object.action.filter.FormActionVo;
import com.zenravel.client.android.mobyk.object.action.filter.SortActionVo;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.request.RequestParamsVo;
import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;
import com.zenravel.plugin.condition.OperationFactory;
import com.zenravel.plugin.condition.operation.IConditionOperation;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.path.parser.PathParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MobytsHelper {

    /**
     * Returns null for a null map; otherwise it returns the values in ascending sortNum order.
     */
    public static List<IEntity> castToSortedList(Map<String, IEntity> mobyts) {

        List<IEntity> result = null;

        if (mobyts != null) {
            result = new ArrayList<>(mobyts.values());
            Collections.sort(result, new Comparator<IEntity>() {
                @Override
                public int compare(IEntity p1, IEntity p2) {
                    return Integer.compare(p1.getSortNum(), p2.getSortNum());
                }
            });
        }

        return result;
    }

    /**
     * Unlike castToSortedList, a null map throws here, and a null title throws during comparison.
     */
    public static List<IEntity> sortByTitle(Map<String, IEntity> mobyts){

        List<IEntity> result = null;

        result = new ArrayList<>(mobyts.values());
        Collections.sort(result, new Comparator<IEntity>() {
            @Override
            public int compare(IEntity e1, IEntity e2) {
               return e1.getTitle().compareTo(e2.getTitle());
            }
        });

       // Rewrites sortNum to 0..n-1 in title order, so castToSortedList later reproduces this
       // order.
       int index = 0;
        for (IEntity e : result) {
            e.setSortNum(index);
            index++;
        }

        return result;
    }

    public static List<IEntity> filterMobytsArray(Collection<IEntity> mobyts, final RequestParamsVo rp, final IContentAccessor contentAccessor){

        // The initial sortNum order matters because later steps keep it. The filter loop preserves
        // order, and Collections.sort is stable, so entities that tie on every sort key stay in
        // sortNum order.
        ArrayList<IEntity> mobytsArray = new ArrayList<>(mobyts);

        Collections.sort(mobytsArray, new Comparator<IEntity>() {
            @Override
            public int compare(IEntity p1, IEntity p2) {
                return Integer.compare(p1.getSortNum(), p2.getSortNum());
            }
        });

        PathParser parser = new PathParser(contentAccessor);


        List<IEntity> mobytsFiltered = new ArrayList<>();

        for (IEntity mobyt : mobytsArray) {

            boolean result = true;
            // Must come before any "./" parse below, since those paths resolve against the current
            // relative accessor.
            contentAccessor.setRelativeAccessor( new EntityContentAccessorFacade(mobyt));
            // Filters are combined with AND: a single failing filter excludes the entity, though
            // all filters are still evaluated. A filter whose operator yields no operation is
            // ignored.
            if (rp.getRequest().getFilters() != null) {
                // filter verification
                for (FilterActionVo filter : rp.getRequest().getFilters()) {
                    IConditionOperation operation =  OperationFactory.makeOperation( Operator.getOperator( filter.getOpe() ),null);
                    if (operation != null) {
                        List<Object> param = new ArrayList<>();
                        Object obj = parser.parse("./"+ filter.getFieldEntity());

                        param.add(obj);

                        // Value1 is required; a filter without it throws NullPointerException.
                        FilterValueVo v = filter.getValue1();
                        // dynamic value -> retrieve value by path
                        if (v.getValuePath() != null) {
                            // The parameter list is built as field value, path value, radius and
                            // second value. A path that resolves to null is left out, so later
                            // entries move forward one position.
                            Object rObj = parser.parseContentPath(v.getValuePath()) ;
                            if (rObj != null) {
                                param.add(rObj);
                            }
                        }

                        // add radius

                        // dynamic value -> retrieve value by path
                        if (v.getValuePath() != null) {
                            Object rObj = parser.parseContentPath(v.getRadiusPath()) ;
                            if (rObj != null) {
                                param.add(rObj);
                            }
                        }

                        // add a second dates

                        v = filter.getValue2();
                        // Unlike the earlier values, the second value is added even when it
                        // resolves to null.
                        if( v != null && v.getValuePath() != null ) {
                            param.add( parser.parseContentPath(v.getValuePath())) ;
                        }

                        if (!operation.isTrue(contentAccessor, param)) {
                            result = false;
                        }
                    }
                }
            }

            // Forms are also combined with AND across forms. Within one form, the listed fields
            // are combined with OR.
            if (rp.getRequest().getForms() != null) {

                for (FormActionVo form : rp.getRequest().getForms()) {

                    IConditionOperation operation =  OperationFactory.makeOperation( Operator.getOperator( form.getOpe() ),null);

                    if (operation != null) {
                        boolean valide = false;
                        for (int fieldId : form.getFilterArray()) {
                            List<Object> param = new ArrayList<>();
                            Object obj = parser.parse("./"+fieldId);
                            param.add(obj);

                            // With a values array, every element follows the field value as a
                            // parameter. An element that fails to read is printed and skipped.
                            // Otherwise the single value is used.
                            if (form.values != null) {

                                for (int i = 0; i < form.values.length(); i++) {

                                    try {
                                        param.add(form.values.get(i));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                param.add(form.value);
                            }
                            if (operation.isTrue(contentAccessor, param)) {
                                valide = true;
                            }
                        }

                        // TODO verifier cette boucle
                        if (!valide && !form.getFilterArray().isEmpty()) {
                            // A form with an empty field list never excludes an entity.
                            result = false;
                        }
                    }
                }
            }

            if (result) {
                mobytsFiltered.add(mobyt);
            }
        }

        // Sort Mobyt
        if (rp.getRequest().getSorts() != null && rp.getRequest().getSorts().size() > 0) {

            // Sort keys are tried in order, and the first key that gives a non-zero comparison
            // decides.
            Collections.sort(mobytsFiltered, new Comparator<IEntity>() {
                @SuppressWarnings("ConstantConditions")
                @Override
                public int compare(IEntity m1, IEntity m2) {

                    int result = 0;

                    for (SortActionVo sort : rp.getRequest().getSorts()) {

                        // The shared relative accessor is switched to m1 and then m2, so the same
                        // path reads each entity's own field value.
                        PathParser parser1 = new PathParser(contentAccessor);
                        contentAccessor.setRelativeAccessor(new EntityContentAccessorFacade( m1 ));

                        Object obj1 = parser1.parse("./"+sort.getFieldEntity());
                        contentAccessor.setRelativeAccessor(new EntityContentAccessorFacade( m2 ));
                        Object obj2 = parser1.parse("./"+sort.getFieldEntity());


                        // Only obj1 decides between date and string comparison, and obj2 is
                        // converted the same way.
                        if (ObjectConverterUtils.checkIsDate(obj1)) {

                            Date value1 = ObjectConverterUtils.castToDate(obj1);
                            Date value2 = ObjectConverterUtils.castToDate(obj2);


                            // A non-null value ranks above null before direction is applied. Two
                            // nulls compare as 0, so the next key is tried.
                            if (value1 != null) {
                                result = value2 != null ? value1.compareTo(value2) : 1;
                            }
                            else if (value2 != null) {
                                result = -1;
                            }

                            if (result != 0) {
                                // A non-zero direction is used as the multiplier, and 0 counts as
                                // -1. For example, an earlier date gives compareTo -1; with
                                // direction 0 the result becomes 1, so the newer entity comes
                                // first.
                                return result * (sort.getDirection() != 0 ? sort.getDirection() : -1);
                            }
                        }

                        else {

                            // Strings compare lexicographically by character, so "10" sorts before
                            // "9".
                            String value1 = ObjectConverterUtils.castToString(obj1);
                            String value2 = ObjectConverterUtils.castToString(obj2);

                            if (value1 != null) {
                                result = value2 != null ? value1.compareTo(value2) : 1;
                            }
                            else if (value2 != null) {
                                result = -1;
                            }

                            if (result != 0) {
                                return result * (sort.getDirection() != 0 ? sort.getDirection() : -1);
                            }
                        }
                    }

                    // Reached only when every key ties, which leaves the two entities in their
                    // earlier relative order.
                    return result;
                }
            });
        }



        return mobytsFiltered;

    }



}
