package com.zenvivio.htet.test.mock;

import com.zenvivio.htet.test.practice.PracticeTests;

/**
 * The tests of a mock test type: listed as PracticeTests lists them, from the same intent extras.
 */
public final class MockTests extends PracticeTests {
}
