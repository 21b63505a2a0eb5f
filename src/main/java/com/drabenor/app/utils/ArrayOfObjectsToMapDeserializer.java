/*
 * A Gson deserializer that turns a JSON object into a list of ItemModel. It expects the key given
 * to the constructor to hold an array of arrays. Each inner array becomes one ItemModel, and its
 * elements are read as MplExtensionModel values.
 */
package com.drabenor.app.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.drabenor.app.models.ItemModel;
import com.drabenor.app.models.MplExtensionModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the array of arrays stored under the given key and returns it as a list of ItemModel
 */

public class ArrayOfObjectsToMapDeserializer implements JsonDeserializer<ArrayList<ItemModel>> {

    private String arrayKey;

    public ArrayOfObjectsToMapDeserializer(String key) {
        this.arrayKey = key;
    }

    @Override
    public ArrayList<ItemModel> deserialize(JsonElement json, Type type, final JsonDeserializationContext context) {

        // An object without the key yields an empty list rather than null.
        ArrayList<ItemModel> tempList = new ArrayList<>();

        // The input must be a JSON object, and each element under the key must itself be an array,
        // because Gson's getAs methods throw on any other shape.
        JsonObject jsonObject = json.getAsJsonObject();

        JsonArray jsonArray = jsonObject.getAsJsonArray(arrayKey);

        if (jsonArray != null) {
            for (JsonElement itemList : jsonArray) {

                JsonArray innerArray = itemList.getAsJsonArray();

                // The inner array is parsed by a plain Gson instance rather than the context, so
                // custom adapters registered on the calling Gson do not apply to MplExtensionModel
                // here.
                Gson gson = new Gson();
                ItemModel item = new ItemModel();
                item.setItemsData(gson.fromJson(innerArray.toString(), new TypeToken<List<MplExtensionModel>>() {
                }.getType()));

                tempList.add(item);
            }
        }

        return tempList;
    }
}
