// Stand-in for the PayUmoney SDK's ValidationUtils (com.payumoney.core.utils.ValidationUtils), written from the card and expiry closures' calls.
package com.payumoney.core.utils;

import java.time.YearMonth;

public final class ValidationUtils {
    public static final String CARD_NUMBER = "card_number";
    public static final String EXPIRY = "expiry";

    public static boolean isValid(String value, String rule) {
        switch (rule) {
            case CARD_NUMBER:
                return isValidCardNumber(value);
            case EXPIRY:
                return isValidExpiry(value);
            default:
                return false;
        }
    }

    // 12 to 19 digits (spaces allowed between groups) that pass the Luhn check.
    private static boolean isValidCardNumber(String value) {
        String digits = value.replace(" ", "");
        if (!digits.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    // MM/YY, not before the current month.
    private static boolean isValidExpiry(String value) {
        if (!value.matches("(0[1-9]|1[0-2])/\\d{2}")) {
            return false;
        }
        int month = Integer.parseInt(value.substring(0, 2));
        int year = 2000 + Integer.parseInt(value.substring(3));
        return !YearMonth.of(year, month).isBefore(YearMonth.now());
    }
}
