// Stand-in for the Facebook SDK's GraphResponse (com.facebook.GraphResponse), written from this app's calls: the callback's second argument, unread.
package com.facebook;

public final class GraphResponse {
}
