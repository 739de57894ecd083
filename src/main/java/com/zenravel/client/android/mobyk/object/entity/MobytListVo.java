/*
 * Gathers pages of entities of one entity type into a single set and hands them back ordered by
 * each entity's sortNum. Pages arrive either as JSON or as other MobytListVo results merged
 * through pushNextPage, which also takes over the newest paging tokens and total count. Since
 * storage is a HashSet, an entity equal to one already held is not added twice, and order survives
 * only through sortNum. The list also travels between Android components as a Parcelable, writing
 * its entities as MobytVo.
 */
package com.zenravel.client.android.mobyk.object.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobytListVo implements IEntitiesResult, Parcelable {
    private static final String TAG = "MobytListFacade";
    /**
     * start is the index of the first entity of the first page; max is reset to start plus the
     * held count after adds and merges.
     */
    private int start, max, countTotal;
    private String nextToken, previousToken;
    /**
     * A HashSet keeps no insertion order; getCurrentEntities restores it by sortNum.
     */
    private Set<IEntity> entities = new HashSet<>();
    String mEntityType;

    public MobytListVo(String entityType) {
        mEntityType = entityType;
    }

    public MobytListVo(String entityType, int start) {
        mEntityType = entityType;
        this.start = start;
    }

    @Override
    public void addEntities(IEntitiesResult entitiesResult) {
        pushNextPage(entitiesResult);
    }

    public MobytListVo(String entityType, JSONObject jsonMety) {
        try {
            mEntityType = entityType;
            start = jsonMety.getInt("@start");
            countTotal = jsonMety.getInt("@numberResults");
            if (!jsonMety.isNull("@nextToken")) {
                nextToken = jsonMety.getString("@nextToken");
            }
            if (!jsonMety.isNull("@previousToken")) {
                previousToken = jsonMety.getString("@previousToken");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pushMobyts(jsonMety);
    }

    /**
     * Sort numbers follow list position, so three entities get 0, 1 and 2. An entity already held,
     * by equals, is skipped and keeps its own sortNum, yet countTotal still counts it.
     */
    public MobytListVo(List<? extends IEntity> entities) {
        this.mEntityType = null;
        this.start = 0;
        this.countTotal = 0;
        if (entities != null) {
            this.countTotal = entities.size();
            for (int i = 0; i < entities.size(); i++) {
                IEntity mobyt = entities.get(i);
                if (!this.entities.contains(mobyt)) {
                    mobyt.setSortNum(i);
                    this.entities.add(mobyt);
                }
            }
        }
    }

    /**
     * The entity keeps whatever sortNum it already has. max is refreshed, so start 20 with 5 held
     * gives max 25.
     */
    public void addMobyt(IEntity moby) {
        if (moby != null) {
            entities.add(moby);
            max = start + getCurrentSize();
        }
    }

    public void removeMobyt(IEntity moby) {
        if (entities != null) {
            entities.remove(moby);
            max--;
        }
    }

    /**
     * A page of another entity type is ignored without a log; TextUtils.equals treats two nulls as
     * equal. The incoming result must be a MobytListVo, since it is cast to read its tokens. Its
     * tokens and countTotal replace this list's, while entities are unioned with no renumbering.
     */
    public void pushNextPage(IEntitiesResult listMoby) {

        if (listMoby != null) {
            if (TextUtils.equals(mEntityType, listMoby.getEntityType())) {

                if (listMoby.getCurrentEntities() != null)
                    entities.addAll(listMoby.getCurrentEntities());
                max = start + getCurrentSize();
                MobytListVo mobytListVo = (MobytListVo) listMoby;
                nextToken = mobytListVo.getNextToken();
                previousToken = mobytListVo.getPreviousToken();
                countTotal = listMoby.getCountTotal();
            }
        } else {
            Log.e(TAG, "Error add null mobyt list");
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match createFromParcel exactly. The array is typed MobytVo, so any
     * held entity of another class makes toArray throw ArrayStoreException.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mEntityType);
        dest.writeInt(start);
        dest.writeInt(max);
        dest.writeInt(countTotal);
        dest.writeString(nextToken);
        dest.writeString(previousToken);
        dest.writeInt(entities.size());
        MobytVo[] array = new MobytVo[entities.size()];
        dest.writeTypedArray(entities.toArray(array), flags);
    }

    /**
     * Each new entity gets sortNum = start + the count held before it, so start 20 with 3 held
     * gives the next one 23. A JSON error stops the loop but keeps the entities already added.
     */
    public void pushMobyts(JSONObject jsonInput) {

        JSONArray jsonMobyts;
        try {
            jsonMobyts = jsonInput.getJSONArray("mobyts");
            for (int i = 0; i < jsonMobyts.length(); i++) {
                JSONObject mobytJson = jsonMobyts.getJSONObject(i);
                IEntity mobyt = new MobytVo(mobytJson);
                mobyt.setSortNum(start + getCurrentSize());
                entities.add(mobyt);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void pushMobyts(List<? extends IEntity> listMobyts) {

        for (IEntity mobyt : listMobyts) {
            mobyt.setSortNum(start + getCurrentSize());
            entities.add(mobyt);
        }
    }

    /**
     * Restores entities from a Parcel and assigns no sortNum here.
     */
    protected void pushMobyts(MobytVo[] list) {

        entities.addAll(Arrays.asList(list));
    }

    public int getStart() {
        return start;
    }

    public int getMax() {
        return max;
    }

    public int getCurrentSize() {
        return entities.size();
    }

    public int size() {
        return getCurrentSize();
    }

    public ArrayList<IEntity> getMobytList() {
        return getCurrentEntities();
    }

    /**
     * Returns a fresh copy sorted ascending by sortNum on every call, so changing it leaves the
     * set untouched.
     */
    @Override
    public ArrayList<IEntity> getCurrentEntities() {
        ArrayList<IEntity> arrayList = new ArrayList<>(entities);
        Collections.sort(arrayList, new Comparator<IEntity>() {
            @Override
            public int compare(final IEntity object1, final IEntity object2) {
                return Integer.compare(object1.getSortNum(), object2.getSortNum());
            }
        });
        return arrayList;
    }

    /**
     * Matches uids exactly and case-sensitively. If nothing matches in a non-empty list, the
     * entity with the lowest sortNum is returned instead; only an empty list gives null.
     */
    public IEntity getEntityByUid(String entityUid) {
        if (getCurrentSize() > 0) {
            for (IEntity mv : entities) {
                if (((mv)).getUid().equals(entityUid)) {
                    return mv;
                }
            }
            List<IEntity> entityList = getMobytList();
            if (entityList != null) {
                return entityList.get(0);
            }

        }

        return null;
    }

    public IEntity getMobytByUid(String entityUid) {
        return getEntityByUid(entityUid);
    }

    /**
     * Reads fields in the order writeToParcel wrote them, and the stored element count sizes the
     * array that readTypedArray fills.
     */
    public static final Parcelable.Creator<MobytListVo> CREATOR = new Parcelable.Creator<MobytListVo>() {
        @Override
        public MobytListVo createFromParcel(Parcel source) {
            MobytListVo vo = new MobytListVo(source.readString());
            vo.start = source.readInt();
            vo.max = source.readInt();
            vo.countTotal = source.readInt();
            vo.nextToken = source.readString();
            vo.previousToken = source.readString();
            int elements = source.readInt();
            MobytVo[] list = new MobytVo[elements];
            source.readTypedArray(list, MobytVo.CREATOR);
            vo.pushMobyts(list);
            return vo;
        }

        @Override
        public MobytListVo[] newArray(int size) {
            throw new UnsupportedOperationException();
        }

    };

    public int getCountTotal() {
        return countTotal;
    }

    public void setCountTotal(Integer totalCount) {
        this.countTotal = totalCount;
    }

    /**
     * True once the held count reaches the total; a list built from a null list has countTotal 0,
     * so it is true at once.
     */
    public boolean isPaginationEnd() {
        return getCurrentSize() >= getCountTotal();
    }

    @Override
    public boolean allMobytLoad() {
        return isPaginationEnd();
    }

    public String getNextToken() {
        return nextToken;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    public String getPreviousToken() {
        return previousToken;
    }

    public void setPreviousToken(String previousToken) {
        this.previousToken = previousToken;
    }

    @Override
    public String getEntityType() {
        return mEntityType;
    }

    /**
     * No parameters are kept, so every key gives null.
     */
    @Override
    public Object getParams(String params) {
        return null;
    }
}
