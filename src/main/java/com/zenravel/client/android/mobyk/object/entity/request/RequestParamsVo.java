/*
 * Holds the inputs for one request run. The app id and the RequestVo are fixed at construction.
 * Paging bounds, the entity name, the field-id arrays, the event params and the result set are
 * filled in later through setters. There is no logic beyond plain get and set.
 */
package com.zenravel.client.android.mobyk.object.entity.request;

import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;

import java.util.Map;

public class RequestParamsVo {

    protected IEntitiesResult mobyts;

    protected RequestVo request;
    protected int appId;

    /**
     * Each setter stores the caller's array reference directly, so later changes to that array
     * show up here. Both stay null until setFields or setProfileFields is called.
     */
    protected Integer[] waitingMobytFieldsId;
    protected Integer[] waitingProfileFieldsId;

    protected String mEntity;
    /**
     * start and max stay 0 until set.
     */
    private int start;
    private Map<String, Object> eventParams;
    private int max;


    /**
     * Only appId and request are set here, so every other field starts as null or 0.
     */
    public RequestParamsVo(int appId, RequestVo request) {
        this.appId = appId;
        this.request = request;


    }

    public IEntitiesResult getMobyts(){
        return mobyts;
    }

    public int getAppId(){
        return appId;
    }
    public Integer[] getWaitingMobytFieldsId() {
        return waitingMobytFieldsId;
    }

    public Integer[] getWaitingProfileFieldsId() {
        return waitingProfileFieldsId;
    }

    public RequestVo getRequest() {
        return request;
    }

    public void setEntity(String entity){
        mEntity = entity;
    }
    public String getEntity(){
        return this.mEntity;
    }
    public void setFields(Integer[] fieldsId) {
        this.waitingMobytFieldsId = fieldsId;
    }
    public void setProfileFields(Integer[] fieldsId) {
        this.waitingProfileFieldsId = fieldsId;
    }

    public int getStart() {
        return start;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setMobyts(IEntitiesResult mobyts) {
        this.mobyts = mobyts;
    }

    public Map<String, Object> getEventParams() {
        return eventParams;
    }

    public void setEventParams(Map<String, Object> eventParams) {
        this.eventParams = eventParams;
    }
}
