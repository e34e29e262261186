package com.lordavik.salary.stub;

/**
 * Stand-in for the app's server, one area of its API: each area (launch, auth, ...) is one class
 * implementing this, listed once in StubServer.ROUTES.
 */
public interface Routes {

    /**
     * Answers a call on a path of this area, or returns null when the path is not its own.
     */
    StubServer.Reply answer(StubServer.Call call, StubState state) throws Exception;
}
