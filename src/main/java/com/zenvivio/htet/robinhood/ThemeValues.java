package com.zenvivio.htet.robinhood;

public final class ThemeValues {

    /**
     * Whether the sign-in screen shows its bottom buttons (sign in, sign up, forgot password)
     */
    public static final boolean DEFAULT = true;
}
