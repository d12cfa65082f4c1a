// Stand-in for the Facebook SDK's FacebookCallback (com.facebook.i), written from this app's calls.
package com.facebook;

public interface i<T> {
    void a(T result);
}
