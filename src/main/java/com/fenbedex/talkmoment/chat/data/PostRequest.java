/*
 * Each post builds a fresh HttpRequest whose callback keeps the decoded body in its own reply
 * field and, once the request finishes, posts that value to the main looper.
 */
package com.fenbedex.talkmoment.chat.data;

import android.os.Handler;
import android.os.Looper;

import com.fenbedex.corelib.core.Callback;

import java.io.UnsupportedEncodingException;

import unnamed.HttpCallback;
import unnamed.HttpRequest;

/**
 * Posts a JSON body and hands the reply body to the callback on the main thread; a failed
 * request gives "".
 */
public class PostRequest {
    private final String url;

    public PostRequest(String url) {
        this.url = url;
    }

    public void post(String body, final Callback cb) {
        HttpRequest request = new HttpRequest(url);
        request.getRequestContext().addHeader("Content-Type", "application/json; charset=utf-8");
        request.setCallback(new HttpCallback() {
            // Starts as "", which is what the callback receives if onResponse never runs.
            private String reply = "";

            @Override
            public void onResponse(byte[] data) {
                try {
                    reply = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // Falls back to the platform default charset.
                    reply = new String(data);
                }
            }

            @Override
            public void onFinish() {
                if (cb == null) {
                    return;
                }
                // Copied into a final local so the posted runnable can read it.
                final String result = reply;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onCallback(result);
                    }
                });
            }
        });
        request.send(body, true, null);
    }
}
