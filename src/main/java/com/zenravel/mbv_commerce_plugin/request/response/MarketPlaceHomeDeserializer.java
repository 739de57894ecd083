/*
 * Turns the home "sections" array into a list of concrete HomeSection subclasses and writes such a
 * list back to JSON. To read, it parses each element twice: first as a plain HomeSection to learn
 * its type string, then as the subclass that string selects. To write, it picks the subclass by
 * instanceof and serializes with that class, so subclass fields are included. Both directions
 * build new Gson instances instead of using the passed context, so per-element parsing follows
 * default Gson rules and the section classes' own annotations only.
 */
package com.zenravel.mbv_commerce_plugin.request.response;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.zenravel.mbv_commerce_plugin.entity.CategoriesHomeSection;
import com.zenravel.mbv_commerce_plugin.entity.HomeSection;
import com.zenravel.mbv_commerce_plugin.entity.NewsHomeSection;
import com.zenravel.mbv_commerce_plugin.entity.OrderHomeSection;
import com.zenravel.mbv_commerce_plugin.entity.PromotionalGameHomeSection;
import com.zenravel.mbv_commerce_plugin.entity.SearchHomeSection;
import com.zenravel.mbv_commerce_plugin.entity.StoresHomeSection;
import com.zenravel.old_foodmarket.foodmarket.service.cart.utils.HomeResponseDeserializer;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MarketPlaceHomeDeserializer implements JsonDeserializer<ArrayList<? extends HomeSection>>, JsonSerializer<ArrayList<? extends HomeSection>> {

    private static final String TAG = HomeResponseDeserializer.class.getName();

    public MarketPlaceHomeDeserializer() {
        super();
    }

    @Override
    public ArrayList<? extends HomeSection> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonArray jsonArray = json.getAsJsonArray();
        // An empty array yields null, not an empty list. If the field is absent, Gson does not
        // call this method and the field stays null as well.
        if(jsonArray == null || jsonArray.size()<=0)
            return null;

        ArrayList<HomeSection> sections = new ArrayList<>();

        // Output order follows input order, minus skipped entries. For example, [store, banner,
        // news] becomes [StoresHomeSection, NewsHomeSection].
        for(JsonElement element :jsonArray){
            Gson gson = new Gson();
            String value = element.toString();
            // This first pass reads only the base HomeSection fields. It is done to get the type
            // string that chooses the class for the second parse of the same text.
            HomeSection section = gson.fromJson(value, HomeSection.class);

            String type = section.getType();
            // Entries with a missing or empty type are dropped rather than failing the whole list.
            if(type == null || type.isEmpty())
                continue;

            // Type strings must match exactly, including case. For example, "news" is re-parsed as
            // NewsHomeSection, while "News" falls through to the default branch.
            switch (type) {
                case "store": {
                    StoresHomeSection storesSection = gson.fromJson(value, StoresHomeSection.class);
                    if(storesSection != null)
                        sections.add(storesSection);
                    break;
                }

                case "category": {
                    CategoriesHomeSection categoriesHomeSection = gson.fromJson(value, CategoriesHomeSection.class);
                    if(categoriesHomeSection != null)
                        sections.add(categoriesHomeSection);
                    break;
                }

                case "order": {

                    OrderHomeSection orderHomeSection = gson.fromJson(value, OrderHomeSection.class);
                    if(orderHomeSection != null)
                        sections.add(orderHomeSection);
                    break;
                }

                case "search": {
                    SearchHomeSection searchHomeSection = gson.fromJson(value, SearchHomeSection.class);
                    if(searchHomeSection != null)
                        sections.add(searchHomeSection);
                    break;
                }
                case "news": {
                    NewsHomeSection sectionNews = gson.fromJson(value, NewsHomeSection.class);
                    if(sectionNews != null)
                        sections.add(sectionNews);
                    break;
                }
                case "game": {
                    PromotionalGameHomeSection game = gson.fromJson(value, PromotionalGameHomeSection.class);
                    if(game != null)
                        sections.add(game);
                    break;
                }
                // Unknown types such as "banner" are left out of the result.
                default: {
                    break;
                }
            }
        }


        return sections;

    }


    @Override
    public JsonElement serialize(ArrayList<? extends HomeSection> src, Type typeOfSrc, JsonSerializationContext context) {
        // Sections matching none of the six classes, and null entries (instanceof is false for
        // null), are left out of the array.
        JsonArray jArray = new JsonArray();

        // The first matching instanceof branch wins. If one section class extends another, the
        // subclass check has to come before its parent's.
        for(HomeSection s : src){
            if(s instanceof SearchHomeSection){
                SearchHomeSection section = (SearchHomeSection) s;
                String json = new Gson().toJson(section, SearchHomeSection.class);
                // Each section is written to a string with its own class, then parsed back into a
                // JsonObject so it can be added to the array.
                jArray.add(new JsonParser().parse(json).getAsJsonObject());

            }else if(s instanceof StoresHomeSection){
                StoresHomeSection section = (StoresHomeSection) s;
                String json = new Gson().toJson(section, StoresHomeSection.class);
                jArray.add(new JsonParser().parse(json).getAsJsonObject());

            }else if(s instanceof CategoriesHomeSection){
                CategoriesHomeSection section = (CategoriesHomeSection) s;
                String json = new Gson().toJson(section, CategoriesHomeSection.class);
                jArray.add(new JsonParser().parse(json).getAsJsonObject());

            }else if(s instanceof OrderHomeSection){
                OrderHomeSection section = (OrderHomeSection) s;
                String json = new Gson().toJson(section, OrderHomeSection.class);
                jArray.add(new JsonParser().parse(json).getAsJsonObject());

            }else if(s instanceof NewsHomeSection){
                NewsHomeSection section = (NewsHomeSection) s;
                String json = new Gson().toJson(section, NewsHomeSection.class);
                jArray.add(new JsonParser().parse(json).getAsJsonObject());
            }else if(s instanceof PromotionalGameHomeSection){
                String json = new Gson().toJson(s, PromotionalGameHomeSection.class);
                jArray.add(new JsonParser().parse(json).getAsJsonObject());
            }

        }



        return jArray;
    }

}
