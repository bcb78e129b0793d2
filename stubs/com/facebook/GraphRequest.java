// Stand-in for the Facebook SDK's GraphRequest: the "me" request, answered from the user the access token was issued to.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers on the main looper with the fields asked for ("fields", default "id,name"). */
    public void executeAsync() {
        // The SDK sends an HTTP request off the main thread and returns a GraphRequestAsyncTask;
        // this stub makes no network call and returns nothing.
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject user = new JSONObject();
            try {
                for (String field : parameters.getString("fields", "id,name").split(",")) {
                    switch (field.trim()) {
                        case "id": user.put("id", accessToken.getUserId()); break;
                        case "name": user.put("name", accessToken.name); break;
                        case "email": user.put("email", accessToken.email); break;
                    }
                }
            } catch (JSONException e) {
                throw new FacebookException(e.getMessage());
            }
            callback.onCompleted(user, new GraphResponse(user));
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject obj, GraphResponse response);
    }
}
