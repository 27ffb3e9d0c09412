/*
 * Gson deserializer for PickupContent; deserialize ignores the JSON element, the target type and
 * the context, and returns null for every input.
 */
package com.evralix.pa.album;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.evralix.pa.album.bean.PickupContent;

import java.lang.reflect.Type;

public class PickupContentDeserializer implements JsonDeserializer<PickupContent> {
    @Override
    public PickupContent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return null;
    }
}
