/*
 * Turns the home-page response of the marketplace server into one flat list of entities for
 * display, and keeps a short-lived copy of that response in the default SharedPreferences.
 * handleGetMarketPlaceHomeResponse walks the sections in server order and hands each known section
 * type to a helper. Most helpers emit the section's header, then its items, then its footer. The
 * cache methods share three preference keys: the response JSON, the JSON of the request
 * parameters, and the save time. needToRefreshCache reads all of these to decide whether
 * saveResponse must run again or getCacheResponse can be used.
 */
package com.zenravel.application.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenravel.application.entity.CategoriesHomeSectionViewItem;
import com.zenravel.application.entity.MktPlaceCategoriesHomeSection;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.mbv_commerce_plugin.entity.CategoriesHomeSection;
import com.zenravel.mbv_commerce_plugin.entity.HomeSection;
import com.zenravel.mbv_commerce_plugin.entity.HomeSectionFooter;
import com.zenravel.mbv_commerce_plugin.entity.HomeSectionHeader;
import com.zenravel.mbv_commerce_plugin.entity.News;
import com.zenravel.mbv_commerce_plugin.entity.NewsHomeSection;
import com.zenravel.mbv_commerce_plugin.entity.Order;
import com.zenravel.mbv_commerce_plugin.entity.OrderHomeSection;
import com.zenravel.mbv_commerce_plugin.entity.PromotionalGameHomeSection;
import com.zenravel.mbv_commerce_plugin.entity.SearchHomeSection;
import com.zenravel.mbv_commerce_plugin.entity.Store;
import com.zenravel.mbv_commerce_plugin.entity.StoresHomeSection;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;
import com.zenravel.mbv_commerce_plugin.request.response.GetMarketPlaceHomeResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ManageHomeSectionDataProvided {
    //region KEYS
    final static String SHARED_PREFERENCES_KEY = "com.zenravel.chillshack.HomeSectionCache";
    /**
     * Holds the parameters the cached response was fetched with, as JSON; needToRefreshCache
     * compares them with the current request.
     */
    final static String SHARED_PREFERENCES_PARAMS_KEY = "com.zenravel.chillshack.HomeSectionCacheParameters";
    /**
     * Epoch milliseconds from Date.getTime at save; a read of 0 (the default) is treated as
     * "nothing cached".
     */
    final static String SHARED_PREFERENCES_DATE_KEY = "com.zenravel.chillshack.HomeSectionCacheDate";
    //endregion

    //region VARS
    final static long cacheExpiration = 60; //seconds
    //endregion

    //region HandleBodyData
    public static  List<IEntity> handleGetMarketPlaceHomeResponse(GetMarketPlaceHomeResponse paramGetMarketPlaceHomeResponse)
    {
        // Entities are appended in the order the sections arrive, so the display order follows the
        // server's order.
        List<IEntity> iEntityList = null;
        // A null section list yields an empty list (see the else branch), so this method never
        // returns null.
        List<? extends HomeSection> homeSectionList = paramGetMarketPlaceHomeResponse.getSections();
        if(homeSectionList != null)
        {
            iEntityList = new ArrayList<>();
            // Sections of any other type are dropped. A search section passes through as one
            // entity and categories become one wrapped section. Stores, orders and news are
            // expanded into header, items and footer.
            for(IEntity iEntity : homeSectionList)
            {
                if(iEntity instanceof  SearchHomeSection)
                {
                    iEntityList.add((SearchHomeSection)iEntity);
                }
                if(iEntity instanceof  CategoriesHomeSection)
                {
                    iEntityList.add(handleCategoriesSection((CategoriesHomeSection) iEntity));
                }
                if(iEntity instanceof  StoresHomeSection)
                {
                    iEntityList.addAll(handleStoresSection((StoresHomeSection) iEntity));
                }
                if(iEntity instanceof  OrderHomeSection)
                {
                    iEntityList.addAll(handleOrderSection((OrderHomeSection) iEntity));
                }
                if (iEntity instanceof NewsHomeSection) {
                    iEntityList.addAll(handleNewsSection((NewsHomeSection)iEntity));
                }
                if (iEntity instanceof PromotionalGameHomeSection) {
                    // Only the game's body items are added; its header and footer are not emitted.
                    iEntityList.addAll(((PromotionalGameHomeSection)iEntity).getBody());
                }
            }
        }
        else
        {
            iEntityList = new ArrayList<>();
        }
        return iEntityList;
    }

    /**
     * Emits the header, then every news item, then the footer, and skips any part that is null;
     * e.g. a header, 3 news items and no footer give 4 entities. The instanceof test fails only
     * for a null argument, which yields an empty list.
     */
    public  static  List<IEntity> handleNewsSection(NewsHomeSection paramNewsHomeSection) {
        List<IEntity> iEntityList = new ArrayList();
        if(paramNewsHomeSection instanceof NewsHomeSection)
        {
            HomeSectionHeader sectionHeader = paramNewsHomeSection.getHeader();
            if(sectionHeader != null)
            {
                iEntityList.add(sectionHeader);
            }
            List<News> newsList = paramNewsHomeSection.getBody();
            if(newsList != null)
            {
                iEntityList.addAll(newsList);
            }
            HomeSectionFooter homeSectionFooter = paramNewsHomeSection.getFooter();
            if(homeSectionFooter != null)
            {
                iEntityList.add(homeSectionFooter);
            }
        }
        return iEntityList;
    }
    /**
     * Generic so that any HomeSection can be passed, but anything that is not a StoresHomeSection
     * (including null) gives an empty list. Otherwise it follows the same header, stores, footer
     * order.
     */
    public static   <T extends HomeSection> List<IEntity> handleStoresSection(T paramHomeSection)
    {
        List<IEntity> iEntityList = new ArrayList<>();
        if(paramHomeSection instanceof StoresHomeSection)
        {
            StoresHomeSection sectionStore = (StoresHomeSection)paramHomeSection;

            HomeSectionHeader sectionHeader = sectionStore.getHeader();
            if(sectionHeader != null)
            {
                iEntityList.add(sectionHeader);
            }
            List<Store> storeList = sectionStore.getBody();
            if(storeList != null)
            {
                iEntityList.addAll(storeList);
            }
            HomeSectionFooter homeSectionFooter = sectionStore.getFooter();
            if(homeSectionFooter != null)
            {
                iEntityList.add(homeSectionFooter);
            }
        }
        return  iEntityList;
    }

    /**
     * Same header, orders, footer order as the other helpers, but with no type or null check, so
     * the argument must be non-null.
     */
    public static  List<IEntity> handleOrderSection(OrderHomeSection paramOrderHomeSection)
    {
        List<IEntity> iEntityList = new ArrayList<>();
        HomeSectionHeader sectionHeader = paramOrderHomeSection.getHeader();
        if(sectionHeader != null)
        {
            iEntityList.add(sectionHeader);
        }
        List<Order> orderList = paramOrderHomeSection.getBody();
        if(orderList != null)
        {
            iEntityList.addAll(orderList);
        }
        HomeSectionFooter homeSectionFooter = paramOrderHomeSection.getFooter();
        if(homeSectionFooter != null)
        {
            iEntityList.add(homeSectionFooter);
        }

        return  iEntityList;
    }
    /**
     * Copies the header, footer, options and type into a new MktPlaceCategoriesHomeSection. Each
     * taxonomy becomes a view item typed "taxonomy", and one extra tile comes from the footer's
     * action. E.g. 4 taxonomies plus a footer with an action give 5 items; the last one has no
     * type set.
     */
    public static  MktPlaceCategoriesHomeSection handleCategoriesSection(CategoriesHomeSection paramCategoriesHomeSection)
    {
        MktPlaceCategoriesHomeSection mktPlaceCategoriesHomeSection = new MktPlaceCategoriesHomeSection();
        mktPlaceCategoriesHomeSection.setHeader(paramCategoriesHomeSection.getHeader());
        mktPlaceCategoriesHomeSection.setFooter(paramCategoriesHomeSection.getFooter());
        mktPlaceCategoriesHomeSection.setOptions(paramCategoriesHomeSection.getOptions());
        mktPlaceCategoriesHomeSection.setType(paramCategoriesHomeSection.getType());
        List<CategoriesHomeSectionViewItem> categoriesHomeSectionViewItemList = new ArrayList<>();
        if(paramCategoriesHomeSection.getBody() != null && paramCategoriesHomeSection.getBody().size() > 0)
        {
            for (Taxonomy taxonomy : paramCategoriesHomeSection.getBody())
            {
                CategoriesHomeSectionViewItem categoriesHomeSectionViewItem = new CategoriesHomeSectionViewItem();
                categoriesHomeSectionViewItem.setCategory(taxonomy);
                categoriesHomeSectionViewItem.setImage(taxonomy.getImage());
                categoriesHomeSectionViewItem.setTitle(taxonomy.getTitle());
                categoriesHomeSectionViewItem.setAction(taxonomy.getAction());
                categoriesHomeSectionViewItem.setType("taxonomy");
                categoriesHomeSectionViewItemList.add(categoriesHomeSectionViewItem);
            }
        }

        // The footer's action becomes a trailing tile, using the action's label as its title; the
        // footer itself stays set on the section as well.
        if(mktPlaceCategoriesHomeSection.getFooter() != null &&
                mktPlaceCategoriesHomeSection.getFooter().getAction() != null)
        {
            CategoriesHomeSectionViewItem categoriesHomeSectionViewItem = new CategoriesHomeSectionViewItem();
            categoriesHomeSectionViewItem.setTitle(mktPlaceCategoriesHomeSection.getFooter().getAction().getLabel());
            categoriesHomeSectionViewItem.setImage(mktPlaceCategoriesHomeSection.getFooter().getAction().getImage());
            categoriesHomeSectionViewItem.setAction(mktPlaceCategoriesHomeSection.getFooter().getAction());
            categoriesHomeSectionViewItemList.add(categoriesHomeSectionViewItem);
        }

        // The body is always a non-null list, which is empty when there are no taxonomies and no
        // footer action.
        mktPlaceCategoriesHomeSection.setBody(categoriesHomeSectionViewItemList);
        return mktPlaceCategoriesHomeSection;

    }
    //endregion

    //region Cache Mechanism
    public static boolean needToRefreshCache(final Context context, HashMap<String, Object> params) {
        // The value is 0 when nothing was ever saved or after deleteCachedResponse.
        long dateStamp = PreferenceManager.getDefaultSharedPreferences(context).getLong(SHARED_PREFERENCES_DATE_KEY, 0);
        // A missing parameters entry reads as an empty string, and Gson turns that into null,
        // which forces a refresh.
        HashMap<String, Object> cachedParams = getCacheParams(context);

        //region if cache is empty or parameters changed, refresh
        if (dateStamp == 0 || cachedParams == null || !params.equals(cachedParams)) {
            return true;
        }
        //endregion

        //region get difference between old and new datetimes
        Date oldDate = new Date(dateStamp);
        Date newDate = new Date();

        // Elapsed wall-clock milliseconds since the last saveResponse.
        long duration = newDate.getTime() - oldDate.getTime();
        //endregion

        //region if cache is still fresh, keep it
        long difference = duration / 1000;
        // Integer division truncates toward zero. So 60,999 ms gives 60 s, which is not greater
        // than cacheExpiration, and the cache stays fresh. 61,000 ms gives 61 s and triggers a
        // refresh.
        return difference > cacheExpiration;
        //endregion
    }

    /**
     * Returns null when nothing is cached, because Gson maps the empty default string to null;
     * check needToRefreshCache first.
     */
    public static GetMarketPlaceHomeResponse getCacheResponse(final Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();

        String cachedResponse = settings.getString(SHARED_PREFERENCES_KEY, "");
        return gson.fromJson(cachedResponse, GetMarketPlaceHomeResponse.class);

    }

    /**
     * Returns null when no parameters are stored; the map's values come back as the types Gson
     * picks for plain JSON.
     */
    public static HashMap<String, Object> getCacheParams(final Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();

        String cachedParams = settings.getString(SHARED_PREFERENCES_PARAMS_KEY, "");

        // The anonymous TypeToken subclass captures the generic HashMap<String, Object> type,
        // which a plain class literal would lose.
        Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
        return gson.fromJson(cachedParams, type);
    }

    /**
     * Writes the response, the parameters and the current time through one editor, so all three
     * change together in memory. apply then persists them to disk in the background.
     */
    public static void saveResponse(final Context context, GetMarketPlaceHomeResponse response, HashMap<String, Object> parameters) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        Gson gson = new Gson();
        String stringResponse = gson.toJson(response, GetMarketPlaceHomeResponse.class);
        String stringParams = gson.toJson(parameters);
        Date date = new Date();

        editor.putString(SHARED_PREFERENCES_KEY, stringResponse);
        editor.putString(SHARED_PREFERENCES_PARAMS_KEY, stringParams);
        editor.putLong(SHARED_PREFERENCES_DATE_KEY, date.getTime()).apply();
        editor.apply();
    }

    /**
     * Each key is removed and applied on its own. Once the date key is gone, needToRefreshCache
     * reads 0 and returns true.
     */
    public static void deleteCachedResponse(final Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        settings.edit().remove(SHARED_PREFERENCES_KEY).apply();
        settings.edit().remove(SHARED_PREFERENCES_PARAMS_KEY).apply();
        settings.edit().remove(SHARED_PREFERENCES_DATE_KEY).apply();

    }
    //endregion
}
