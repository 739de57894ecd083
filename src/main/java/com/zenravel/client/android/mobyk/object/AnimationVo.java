/*
 * Builds an animation description (kind, slide direction, duration in milliseconds) either from a
 * JSON object holding a "key" and a "properties" object, or directly from values, and copies it
 * through clone. The JSON constructor maps any unknown key to no animation and any unknown slide
 * direction to the right. Only slide animations read a direction; every other kind gets the none
 * direction. A JSONException is logged, and fields not yet reached keep Java defaults: null enums
 * and zero duration.
 */
package com.zenravel.client.android.mobyk.object;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AnimationVo implements Cloneable {
    private static final String TAG = "AnimationVo";

    public enum AnimationType {
        ANIMATION_NONE, ANIMATION_SLIDE, ANIMATION_FADE;
    }

    public enum AnimationDirection {
        ANIMATION_DIRECTION_NONE, ANIMATION_DIRECTION_RIGHT, ANIMATION_DIRECTION_LEFT, ANIMATION_DIRECTION_TOP, ANIMATION_DIRECTION_BOTTOM;
    }

    protected AnimationType type;
    protected AnimationDirection direction;
    protected int duration;

    public AnimationVo(final JSONObject json) {
        try {
            final String animationKey = json.getString("key");
            final JSONObject properties = json.getJSONObject("properties");
            switch (animationKey) {
                case "slide" :
                    type = AnimationType.ANIMATION_SLIDE;
                    break;
                case "fade" :
                    type = AnimationType.ANIMATION_FADE;
                    break;
                default :
                    type = AnimationType.ANIMATION_NONE;
                    break;
            }
            // "time" is in seconds: 0.25 gives 250 ms, and the cast truncates, so 0.0015 gives 1.
            duration = (int) (properties.getDouble("time") * 1000);
            if (type == AnimationType.ANIMATION_SLIDE) {
                // Read only for slides; a missing "direction" here throws and leaves direction
                // null.
                final String direction = properties.getString("direction");
                switch (direction) {
                    case "left" :
                        this.direction = AnimationDirection.ANIMATION_DIRECTION_LEFT;
                        break;
                    case "bottom" :
                        this.direction = AnimationDirection.ANIMATION_DIRECTION_BOTTOM;
                        break;
                    case "top" :
                        this.direction = AnimationDirection.ANIMATION_DIRECTION_TOP;
                        break;
                    default :
                        // Any other value, including "right", maps to right.
                        this.direction = AnimationDirection.ANIMATION_DIRECTION_RIGHT;
                        break;
                }
            } else {
                direction = AnimationDirection.ANIMATION_DIRECTION_NONE;
            }
        } catch (JSONException e) {
            Log.e(TAG, "[AnimationVo()] Failed to build Animation, json : " + json, e);
        }
    }

    public AnimationVo(final AnimationType type, final AnimationDirection direction) {
        this.type = type;
        this.direction = direction;
        // Code-built animations get a fixed 300 ms duration.
        duration = 300;
    }

    public AnimationType getType() {
        return type;
    }

    public void setType(final AnimationType type) {
        this.type = type;
    }

    public AnimationDirection getDirection() {
        return direction;
    }

    public void setDirection(final AnimationDirection direction) {
        this.direction = direction;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(final int duration) {
        this.duration = duration;
    }

    /**
     * Returns null only if Object.clone throws, which is logged; the copied fields are an enum
     * pair and an int, so the copy shares nothing mutable.
     */
    @Override
    public Object clone() {
        AnimationVo result = null;
        try {
            result = (AnimationVo) super.clone();
        } catch (final CloneNotSupportedException e) {
            Log.e(TAG, "[clone] Failed to clone", e);
        }
        if (result != null) {
            result.type = type;
            result.direction = direction;
            result.duration = duration;
        }
        return result;
    }
}
