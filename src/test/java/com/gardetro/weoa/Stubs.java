package com.gardetro.weoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.gardetro.auth.LoginRequest;
import com.gardetro.auth.RegisterRequest;
import com.gardetro.auth.WorkServerRequest;
import com.gardetro.auth.response.WorkServerResponse;
import com.gardetro.weoa.ui.ContextHelper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

import stub.StubServer;

/** What the tests share: the stub backend, waiting for answers, and accounts made by register calls. */
public final class Stubs {
    private Stubs() {
    }

    public static void start() {
        try {
            StubServer.ensureStarted();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (an answer arrived and its callback ran), at most 10 s. */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("no answer within 10 s");
                }
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Registers phone/password through the app's register calls, the code read from the stub's SMS outbox;
     * returns the new user's id, as the auth login answers it.
     */
    public static long register(String phone, String password) throws Exception {
        start();
        WorkServerResponse works = WorkServerRequest.makeRequest(ContextHelper.getMac());
        String did = works.getDid(ContextHelper.getMac());
        assertEquals("0", RegisterRequest.makeRequest(works.getServers(), did, phone, false).getCode());
        assertEquals("0", RegisterRequest.makeRequest(works.getServers(), did, phone, password,
                StubServer.smsCode(phone), false).getCode());
        return Long.parseLong(LoginRequest.makeRequest(works.getServers(), did, phone, password).getAccv().getId());
    }
}
