package com.android.volley.pojos.parser;

import com.android.volley.pojos.result.IResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivaro.sports.modulepublic.request.HttpTransport;

/**
 * For responses whose top level is a JSON array: the array becomes the result class's
 * {@code data} field. A top-level object is parsed into the result class as it is.
 */
public class DefaultArrayParser implements IParser {

    @Override
    public IResult parse(String body, Class<? extends IResult> resultClass) throws Exception {
        JsonElement element = JsonParser.parseString(body);
        if (element.isJsonArray()) {
            JsonObject wrapper = new JsonObject();
            wrapper.add("data", element);
            element = wrapper;
        }
        return HttpTransport.gson().fromJson(element, resultClass);
    }
}
