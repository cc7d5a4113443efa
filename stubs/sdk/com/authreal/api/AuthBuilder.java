/*
 * Stand-in for the identity-verification device SDK (package com.authreal.api), which no registry
 * serves. On a phone the SDK opens its own screens: it reads the ID card with the camera (name and
 * number by OCR, photos of both sides), takes a live photo of the face, uploads the images and
 * returns one JSON result. This stand-in has no camera and shows no UI. What the "card" in front of
 * the camera says is set through setCard(name, idNo), by a test or the operator; faceAuth then
 * delivers the result on the main thread. With no card set the result says "success":false.
 */
package com.authreal.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ID card + face check, started with faceAuth.
 */
public class AuthBuilder {
    private static volatile String cardName;
    private static volatile String cardIdNo;

    private final String orderId;
    private final String key;
    private final String notifyUrl;
    private final OnResultListener listener;

    /**
     * @param orderId   the caller's unique id for this check
     * @param key       the merchant key the app's server hands out
     * @param notifyUrl where the SDK's server would also post the result (may be empty)
     * @param listener  receives the JSON result
     */
    public AuthBuilder(String orderId, String key, String notifyUrl, OnResultListener listener) {
        this.orderId = orderId;
        this.key = key;
        this.notifyUrl = notifyUrl;
        this.listener = listener;
    }

    /**
     * Sets what the ID card held to the (absent) camera says; null for both takes the card away.
     */
    public static void setCard(String name, String idNo) {
        cardName = name;
        cardIdNo = idNo;
    }

    /**
     * Runs the check and posts one result to the main thread: id_name, id_no, url_frontcard,
     * url_backcard, url_photoliving and "success":true when a card is set, else "success":false.
     */
    public void faceAuth(Activity activity) {
        final String name = cardName;
        final String idNo = cardIdNo;
        final JSONObject result = new JSONObject();
        try {
            if (name != null && idNo != null) {
                result.put("success", true);
                result.put("order_id", orderId);
                result.put("id_name", name);
                result.put("id_no", idNo);
                // The device uploads the three captures and returns where they are kept; this
                // stand-in captures nothing, so the addresses only name the order's images.
                result.put("url_frontcard", "authreal://" + orderId + "/frontcard.jpg");
                result.put("url_backcard", "authreal://" + orderId + "/backcard.jpg");
                result.put("url_photoliving", "authreal://" + orderId + "/photoliving.jpg");
            } else {
                result.put("success", false);
                result.put("order_id", orderId);
                result.put("message", "no ID card read");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result.toString());
            }
        });
    }
}
